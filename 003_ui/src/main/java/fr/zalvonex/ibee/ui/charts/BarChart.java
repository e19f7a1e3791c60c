/*
 * Turns a list of single-value elements into a bar diagram. createDiagram scans the values for a
 * range that always includes zero, then hands it to one of two builders chosen by the vertical
 * flag. Each builder adds one Rect node per element in insertion order. A node is green for
 * non-negative values and red for negative ones, unless a formatter is set, in which case the
 * formatter picks the colour. The element is stored on the node, and a value label with the unit
 * appended is added. The builder that lays bars out along x also joins successive bars with blue
 * edges. This chart has no overlay.
 */
package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.core.diagram.Symbol;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.util.math.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends AbstractChart
{

    /**
     * Thickness of each bar in diagram units; bars step by this plus 10, so each step is 30.
     */
    private int BAR_WIDTH = 20;

    /**
     * Subtracted from 100 to get the span the value range is scaled onto. In the x-laid layout it
     * also pushes the zero baseline down by the same amount.
     */
    private int MARGIN_TEXT = 40;
    private boolean vertical = false;
    /**
     * Appended to every value label; the empty default shows the number alone.
     */
    private String unit = "";

    /**
     * Each element becomes one bar, drawn in insertion order.
     */
    private List<YChartElement> elements = new ArrayList<YChartElement>();

    /**
     * adds an element to this bar chart
     * 
     * @param element
     */
    public void addElement(final YChartElement element)
    {
        // There is no null check, so a null element here makes createDiagram throw a
        // NullPointerException when it calls getYValue.
        elements.add(element);
    }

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

    @Override
    public Diagram createDiagram()
    {
        // Both bounds start at zero, so the range always spans zero. Values 5 and 20 give 0..20,
        // not 5..20, and an empty list leaves both bounds at 0.
        double minValue = 0;
        double maxValue = 0;
        for (final YChartElement element : elements) {
            if (element.getYValue() < minValue) {
                minValue = element.getYValue();
            }
            if (element.getYValue() > maxValue) {
                maxValue = element.getYValue();
            }
        }

        if (isVertical()) {
            return getDiagramVertical(minValue, maxValue);
        } else {
            return getDiagramHorizontal(minValue, maxValue);
        }
    }

    /**
     * Creates a diagram that orients its bars horizontally.
     * 
     * @param minValue
     * @param maxValue
     * @return the diagram
     */
    private Diagram getDiagramHorizontal(final double minValue, final double maxValue)
    {

        final Diagram diagram = new Diagram();

        final Group root = new Group();
        diagram.addGroup(root);

        // The int 60 (100 - 40) is divided by a double, so the scale is fractional. Example:
        // values -10..50 give 60 / 60 = 1. All values zero give 0: flat bars on the baseline.
        final double scaleY = maxValue > minValue ? (100 - MARGIN_TEXT) / (maxValue - minValue) : 0;
        // Baseline y for zero. Example: for values -10..50 the scale is 1, so centerY is 50 + 40 =
        // 90. A bar of 50 gets y 40 and height 50 and ends at 90; a bar of -10 starts at 90 with
        // height 10.
        final double centerY = maxValue * scaleY + MARGIN_TEXT;
        // The x position advances by BAR_WIDTH + 10 per element, so bars sit at 0, 30, 60 and so
        // on.
        double x = 0;

        final Group nodeGroup = new Group();
        root.addGroup(nodeGroup);

        // The edges get their own group, added after the nodes.
        final Group edgeGroup = new Group();
        root.addGroup(edgeGroup);

        // These hold the previous bar and the y where its connecting edge ended; last is null
        // until the first bar is placed, so no edge is drawn for it.
        Node last = null;
        double lastY = 0;
        for (final YChartElement chartElement : elements) {
            // create node
            final Node node = new Node();
            node.setX(x);
            // A negative bar starts at the baseline and grows by its height. A positive bar starts
            // value × scale before the baseline, so it ends exactly on it.
            node.setY(chartElement.getYValue() < 0 ? centerY : centerY - chartElement.getYValue() * scaleY);
            node.setWidth(BAR_WIDTH);
            // The absolute value keeps the height non-negative for negative values.
            node.setHeight(Math.abs(chartElement.getYValue()) * scaleY);
            node.setForeColor(Color.BLACK);
            node.setBackColor(Color.GREEN);
            if (chartElement.getYValue() < 0) {
                node.setBackColor(Color.RED);
            }
            // A formatter, when set, overrides the sign-based colour for every bar.
            if (chartFormatter != null) {
                node.setBackColor(chartFormatter.getColor(chartElement));
            }
            final Symbol rect = new Rect();
            node.setSymbol(rect);
            nodeGroup.addNode(node);

            // store values in chart
            node.setData(chartElement);
            // store element in node
            node.setElement(chartElement.getElement());

            // The edge anchor is the bar's outer end: its y for positive values, y + height for
            // negative ones. In the example above, -10 gives 90 + 10 = 100.
            double value = node.getY();
            if (chartElement.getYValue() < 0) {
                value = value + node.getHeight();
            }

            // create Edge
            if (last != null) {
                final Edge edge = new Edge();
                edgeGroup.addEdge(edge);
                edge.setForeColor(Color.BLUE);

                final List<Point> points = new ArrayList<Point>();
                // The edge runs between the horizontal centres of the previous and current bars.
                points.add(new Point(last.getX() + last.getWidth() / 2, lastY));
                points.add(new Point(node.getX() + node.getWidth() / 2, value));
                edge.setPoints(points);
            }
            // These are updated only after the edge is built, so each edge links the previous bar
            // to this one.
            lastY = value;
            last = node;

            // text with value
            showValue(x, node.getY() - 10, chartElement, nodeGroup);

            // prepare position for the next element
            x = x + BAR_WIDTH + 10;

        }
        return diagram;
    }

    /**
     * Creates a diagram that orients its bars vertically.
     * 
     * @param minValue
     * @param maxValue
     * @return the diagram
     */
    public Diagram getDiagramVertical(final double minValue, final double maxValue)
    {
        final Diagram diagram = new Diagram();

        final Group root = new Group();
        diagram.addGroup(root);

        // Same scaling as the x-laid builder, applied along x instead. Equal bounds give 0, so
        // every bar has width 0.
        final double scaleX = maxValue > minValue ? (100 - MARGIN_TEXT) / (maxValue - minValue) : 0;
        // Example: for values -10..50 the scale is 1 and centerX is -10. Value 50 gets x -10 and
        // width 50; value -10 gets x -20 and width 10.
        final double centerX = minValue * scaleX;
        double y = 0;

        final Group nodeGroup = new Group();
        root.addGroup(nodeGroup);

        for (final YChartElement chartElement : elements) {
            // create node
            final Node node = new Node();
            node.setY(y);
            // Positive values start at centerX. Zero or negative ones start value × scale to its
            // left, so zero yields x = centerX with width 0.
            node.setX(chartElement.getYValue() > 0 ? centerX : centerX + chartElement.getYValue() * scaleX);
            node.setHeight(BAR_WIDTH);
            node.setWidth(Math.abs(chartElement.getYValue()) * scaleX);
            node.setForeColor(Color.BLACK);
            node.setBackColor(Color.GREEN);
            if (chartElement.getYValue() < 0) {
                node.setBackColor(Color.RED);
            }
            if (chartFormatter != null) {
                node.setBackColor(chartFormatter.getColor(chartElement));
            }
            final Symbol rect = new Rect();
            node.setSymbol(rect);
            nodeGroup.addNode(node);

            // store values in chart
            node.setData(chartElement);
            // store element in node
            node.setElement(chartElement
                    .getElement());

            // text with value
            showValue(node.getX() + node.getWidth() + 10, y + BAR_WIDTH / 2, chartElement, nodeGroup);

            // Rows step down by BAR_WIDTH + 10 = 30.
            y = y + BAR_WIDTH + 10;
        }
        return diagram;
    }

    /**
     * creates text with value that will be shown in diagram
     * 
     * @param x
     * @param y
     * @param chartElement
     * @param parent
     */
    private void showValue(final double x, final double y,
            final YChartElement chartElement,
            final Group parent)
    {

        final Text text = new Text();
        text.setX(x);
        text.setY(y);
        text.doAntiScaleX(true);
        text.doAntiScaleY(true);
        text.setForeColor(Color.BLACK);
        // The label is the value rounded by NumberUtil followed by the unit string.
        text.setText(NumberUtil.roundTo2Decimals(chartElement.getYValue()) + unit);
        parent.addText(text);
    }

    /**
     * Callers of getChartOverlay must accept null from this chart.
     */
    @Override
    public Group getChartOverlay(final OverlayPaintingContext context)
    {
        // bar chart has no overlay
        return null;
    }
}
