package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.util.math.Frame;
import fr.zalvonex.ibee.util.math.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class TimelineChart extends AbstractChart
{

    /**
     * Upper and lower margins take 40 of the fixed height of 100, leaving 60 for the strokes.
     */
    private int MARGIN_TEXT_UPPER = 20;
    private int MARGIN_TEXT_LOWER = 20;
    private int MARGIN_TEXT_LEFT = 0;
    private int MARGIN_TEXT_RIGTH = 20;
    private boolean vertical = false;
    private String unit = "";
    private boolean showYLabel = true;
    private boolean showXLabel = true;
    private Color barColor = Color.BLACK;

    private List<XYChartElement> elements = new ArrayList<XYChartElement>();

    /**
     * adds an element to this timeline chart
     * 
     * @param element
     */
    public void addElement(final XYChartElement element)
    {
        elements.add(element);
    }

    /**
     * Whether the timeline should be drawn vertically. Currently only horizontal timelines are drawn.
     * 
     * @param vertical
     */
    public void setVertical(final boolean vertical)
    {
        this.vertical = vertical;
    }

    public boolean isVertical()
    {
        return vertical;
    }

    public void setUnit(final String unit)
    {
        this.unit = unit;
    }

    public void setBarColor(Color color)
    {
        this.barColor = color;
    }

    /**
     * Toggles the text beside each stroke, which shows the element's label, not its value.
     */
    public void showValue(boolean showValue)
    {
        this.showYLabel = showValue;
    }

    /**
     * Toggles the text under the axis, which shows the rounded X value plus the unit.
     */
    public void showLabel(boolean showLabel)
    {
        this.showXLabel = showLabel;
    }

    @Override
    public Diagram createDiagram()
    {
        double minTime = 0;
        double maxTime = 0;
        for (final XYChartElement element : elements) {
            if (element.getXValue() < minTime) {
                minTime = element.getXValue();
            }
            if (element.getXValue() > maxTime) {
                maxTime = element.getXValue();
            }
        }

        double minValue = 0;
        double maxValue = 0;
        for (final XYChartElement element : elements) {
            if (element.getYValue() < minValue) {
                minValue = element.getYValue();
            }
            if (element.getYValue() > maxValue) {
                maxValue = element.getYValue();
            }
        }

        // Callers get null when vertical is set.
        if (!isVertical()) {
            return getDiagramHorizontal(minTime, maxTime, minValue, maxValue);
        } else {
            // vertical timelines are not drawn
            return null;
        }
    }

    /**
     * Creates a diagram that orients its bars horizontally.
     * 
     * @param minTime
     * @param maxTime
     * @param minValue
     * @param maxValue
     * @return the diagram
     */
    private Diagram getDiagramHorizontal(final double minTime, final double maxTime, final double minValue, final double maxValue)
    {

        final Diagram diagram = new Diagram();

        final Group root = new Group();
        diagram.addGroup(root);

        final Group nodeGroup = new Group();
        root.addGroup(nodeGroup);

        final Group edgeGroup = new Group();
        root.addGroup(edgeGroup);

        // 30% extra width past the time range. Example: times -10..100 give 110 * 1.3 = 143.
        final double widthDiagram = (maxTime - minTime) * 1.3;
        final double heightDiagram = 100 - MARGIN_TEXT_UPPER - MARGIN_TEXT_LOWER;

        final double scaleX = 1;
        // Example: values 0..30 give 60 / 30 = 2 per unit. No elements or all values zero give 0.
        final double scaleY = maxValue > minValue ? heightDiagram / (maxValue - minValue) : 0;

        // Shifts X so minTime lands at MARGIN_TEXT_LEFT. Example: minTime -10 gives 10.
        final double centerX = MARGIN_TEXT_LEFT - minTime * scaleX;
        // Y of value 0. Example: 20 + 30 * 2 = 80.
        final double centerY = MARGIN_TEXT_UPPER + maxValue * scaleY;

        // create horizontal line
        final Edge edge = new Edge();
        root.addEdge(edge);
        final List<Point> points = new ArrayList<Point>();
        final Point left = new Point();
        points.add(left);
        left.setX(MARGIN_TEXT_LEFT);// x-value of minTime
        left.setY(centerY);// y-value of timeline
        final Point right = new Point();
        points.add(right);
        // The axis starts where minTime sits and ends past the widened width.
        // Example: 0 + 143 + 20 = 163.
        right.setX(MARGIN_TEXT_LEFT + widthDiagram + MARGIN_TEXT_RIGTH);
        right.setY(centerY);
        edge.setPoints(points);
        edge.setForeColor(Color.BLACK);
        edge.doAntiScaleX(true);
        edge.doAntiScaleY(true);

        for (final XYChartElement chartElement : elements) {

            // create vertical lines
            final Edge edge1 = new Edge();
            edgeGroup.addEdge(edge1);
            final List<Point> points1 = new ArrayList<Point>();
            final Point lower = new Point();
            points1.add(lower);
            // Example: time 50 gives 10 + 50 = 60; a value of 15 then gives a stroke from Y 80 up
            // to 80 - 30 = 50.
            lower.setX(centerX + chartElement.getXValue() * scaleX);// x-value of points
            lower.setY(centerY);// y-value of timeline

            final Point upper = new Point();
            points1.add(upper);
            upper.setX(lower.getX());// x-value of points
            upper.setY(centerY - chartElement.getYValue() * scaleY);// y-value of upper point of diagram

            edge1.setPoints(points1);

            // set bar color
            if (chartElement.getBackColor() != null) {
                // An element's own colour takes precedence over barColor.
                edge1.setForeColor(chartElement.getBackColor());
            } else {
                edge1.setForeColor(barColor);
            }

            // store values in chart
            edge1.setData(chartElement);
            // store element in edge
            edge1.setElement(chartElement
                    .getElement());
            edge1.doAntiScaleX(true);
            edge1.doAntiScaleY(true);

            // add arrow end
            edge1.setArrowType(Edge.ArrowType.ARROW_TARGET);

            // show label
            if (showXLabel) {
                // All X labels share the bottom margin line (Y 80), pushed 20 further down.
                showX(upper.getX(), 100 - MARGIN_TEXT_LOWER, chartElement, nodeGroup);
            }
            // show value
            if (showYLabel) {
                // The label sits at the middle of the stroke, 10 to the right.
                showY(upper.getX(), (upper.getY() + lower.getY()) / 2, chartElement, nodeGroup);
            }
        }

        // Always 100 high; width matches the axis end. Example: 163.
        diagram.setSize(new Frame(0, 0, widthDiagram + MARGIN_TEXT_LEFT + MARGIN_TEXT_RIGTH, 100));

        return diagram;
    }


    /**
     * creates text (label in x direction) that will be shown in diagram
     * 
     * @param x
     * @param y
     * @param chartElement
     * @param parent
     */
    private void showX(final double x, final double y,
            final XYChartElement chartElement,
            final Group parent)
    {

        final Text text = new Text();
        text.doAntiScaleX(true);
        text.doAntiScaleY(true);
        text.setX(x);
        text.setY(y);
        text.setDeltaScreenX(0);
        text.setDeltaScreenY(20);
        text.setTextAlign(Text.TextAlign.CENTER);
        text.setForeColor(Color.BLACK);
        text.setText(NumberUtil.roundTo2Decimals(chartElement.getXValue()) + unit);
        parent.addText(text);
    }

    /**
     * creates text (value in y direction) that will be shown in diagram
     * 
     * @param x
     * @param y
     * @param chartElement
     * @param parent
     */
    private void showY(final double x, final double y,
            final XYChartElement chartElement,
            final Group parent)
    {

        final Text text = new Text();
        text.setX(x);
        text.setDeltaScreenX(10);
        text.setDeltaScreenY(0);
        text.setY(y);
        text.doAntiScaleX(true);
        text.doAntiScaleY(true);
        text.setForeColor(Color.BLACK);
        text.setTextAlign(Text.TextAlign.LEFT);
        text.setText(chartElement.getLabel());
        parent.addText(text);
    }

    @Override
    public Group getChartOverlay(OverlayPaintingContext context)
    {
        // timeline chart has no overlay
        return null;
    }
}
