package fr.zalvonex.ibee.ui.charts.axis;

/**
 * Direction of the axis.
 *
 */
public enum AxisDirection {
	/**
	 * Formatters treat every direction other than HORIZONTAL as vertical.
	 */
	HORIZONTAL,
	VERTICAL;
}
