package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.IDiagramData;
import fr.zalvonex.ibee.core.iml.model.IElement;

/**
 * One chart data point: a label, a Y value, an optional model element and an optional colour.
 */
public class YChartElement implements IDiagramData
{

    private String label = "";
    private double y = 0;
    /**
     * May be null; charts copy it onto nodes and edges unchanged.
     */
    private IElement element = null;
    /**
     * Null leaves the chart's own colour in use; only TimelineChart reads it.
     */
    private Color backcolor = null;

    /**
     * creates chart data without iml-instance connection
     * 
     * @param label
     *            name of elements
     * @param y
     *            course of elements
     */
    public YChartElement(final String label, final double y)
    {
        this.label = label;
        this.y = y;
    }

    /**
     * @param label
     * @param y
     * @param instance
     *            instance maybe null if no representation in model is needed.
     */
    public YChartElement(final String label, final double y, final IElement instance)
    {
        this.label = label;
        this.y = y;
        this.element = instance;
    }


    public double getYValue()
    {
        return y;
    }

    public String getLabel()
    {
        return label;
    }

    public IElement getElement()
    {
        return element;
    }

    public void setBackColor(final Color color)
    {
        this.backcolor = color;
    }

    public Color getBackColor()
    {
        return backcolor;
    }

}
