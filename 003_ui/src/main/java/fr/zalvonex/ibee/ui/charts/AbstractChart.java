/*
 * Holds the title and the optional colour formatter that concrete charts share; subclasses read
 * both protected fields directly when they build diagrams and overlays.
 */
package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.ui.charts.formatter.IChartFormatter;

public abstract class AbstractChart implements Chart
{
    protected String title;
    protected IChartFormatter chartFormatter;

    public void setFormatter(final IChartFormatter chartFormatter)
    {
        this.chartFormatter = chartFormatter;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }
}
