package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.core.iml.model.IElement;

/**
 * Adds an X coordinate to a single-valued chart element.
 */
public class XYChartElement extends YChartElement
{

    /**
     * Public and mutable; getXValue reads it at draw time.
     */
    public double x = 0;

    /**
     * creates chart data without iml-instance connection
     * 
     * @param label
     * @param x
     * @param y
     */
    public XYChartElement(final String label, final double x, final double y)
    {
        super(label, y);
        this.x = x;
    }

    /**
     * @param label
     * @param x
     * @param y
     * @param instance
     *            instance maybe null if no representation in model is needed.
     */
    public XYChartElement(final String label, final double x, final double y, final IElement instance)
    {
        super(label, y, instance);
        this.x = x;
    }

    public double getXValue()
    {
        return x;
    }
}
