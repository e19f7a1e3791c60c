package fr.zalvonex.ibee.ui.charts.formatter;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.ui.charts.YChartElement;

/**
 * This interface define all the methods which must be implemented by any formatter used to paint
 * the different element of the charts.
 * This interface defines all the different method which MUST be implemented by any painters added to the chart.

 */
public interface IChartFormatter {
	
	/**
	 * This method return the color for a XY element.
	 * @param xyElement the incoming xy element.
	 * @return the color representing the xy element.
	 */
	public Color getColor(YChartElement xyElement);
}
