/*
 * Plots XY elements as circle markers, optionally joined by lines, and builds an overlay with the
 * title and axes. createDiagram finds x and y ranges, each anchored at zero, and stores a frame
 * sized from them and the margins. It then places one marker per element at its x offset from minX
 * and its negated y, and links consecutive markers in insertion order when connectPoints is set.
 * getChartOverlay works separately. It stores the painting context, starts a new overlay group,
 * and fills it with the title and any axis made through createXAxis or createYAxis.
 */
package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Symbol;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.core.diagram.primitives.PCircle;
import fr.zalvonex.ibee.ui.charts.axis.Axis;
import fr.zalvonex.ibee.ui.charts.axis.AxisDirection;
import fr.zalvonex.ibee.util.math.Frame;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends AbstractChart
{

    /**
     * Rebuilt on every createDiagram by calcDiagramFrame and applied as the diagram size.
     */
    private Frame diagramFrame;

    public static class LargeCircle extends Symbol
    {
        private static final long serialVersionUID = 1L;

        public LargeCircle()
        {
            super();
            final PCircle c = new PCircle(0.5, 0.5, 0.25);
            super.addPrimitive(c);
        }

    }

    /**
     * All margins are zero, so the frame matches the data extent exactly.
     */
    private int MARGIN_TEXT_UPPER = 0;
    private int MARGIN_TEXT_LOWER = 0;
    private int MARGIN_TEXT_LEFT = 0;
    private int MARGIN_TEXT_RIGHT = 0;
    private boolean vertical = false;
    private boolean connectPoints = false;
    private boolean showBars = false;

    /**
     * The line colour is used for the connecting edges and the blob colour for the marker nodes;
     * the setters only affect diagrams built afterwards.
     */
    private Color lineColor = Color.RED;
    private Color blobColor = Color.EMORANGE;

    /**
     * The overlay group and context are replaced on every getChartOverlay call. The create*Overlay
     * methods read both, so they depend on that call setting them first.
     */
    private Group overlayGroup;
    private OverlayPaintingContext overlayContext;
    /**
     * Set by getDiagramHorizontal and filled by createValueNode, which needs it set beforehand.
     */
    private Group nodeGroup;
    /**
     * The axes stay null until createXAxis or createYAxis is called, and the overlay skips any
     * null axis.
     */
    private Axis xAxis;
    private Axis yAxis;

    private List<XYChartElement> elements = new ArrayList<XYChartElement>();

    /**
     * adds an element to this line chart
     * 
     * @param element
     */
    public void addElement(final XYChartElement element)
    {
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


    public void setShowBars(final boolean value)
    {
        showBars = value;
    }

    public void setLineColor(final Color color)
    {
        lineColor  = color;
    }

    public void setBlobColor(final Color color)
    {
        blobColor  = color;

    }

    public void setShowArrows(final boolean showArrows)
    {
    }

    public void setConnectPoints(final boolean connectPoints)
    {
        this.connectPoints = connectPoints;
    }


    /**
     * Each call replaces the previous x axis; the returned axis is the one the overlay will paint.
     */
    public Axis createXAxis()
    {
        xAxis = new Axis(AxisDirection.HORIZONTAL);
        return xAxis;
    }

    public Axis createYAxis()
    {
        yAxis = new Axis(AxisDirection.VERTICAL);
        return yAxis;
    }

    @Override
    public Diagram createDiagram()
    {
        // Both bounds start at zero, so the range always spans zero. Example: x values 5..20 give
        // minTime 0 and maxTime 20.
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

        // This must run before the builder, which sets the diagram size from the frame.
        calcDiagramFrame(minTime, maxTime, minValue, maxValue);

        return getDiagramHorizontal(minTime, maxTime, minValue, maxValue);

    }
 
    private void calcDiagramFrame(final double minX, final double maxX, final double minY, final double maxY)
    { 

        // Points are placed at negated y, so the highest value sits at -maxY. Example: with zero
        // margins, x 0..20 and y -10..50 give (0, -50, 20, 60).
        diagramFrame = new Frame(-MARGIN_TEXT_LEFT, -maxY - MARGIN_TEXT_UPPER,
                maxX - minX + MARGIN_TEXT_LEFT + MARGIN_TEXT_RIGHT, maxY - minY + MARGIN_TEXT_LOWER + MARGIN_TEXT_UPPER);

    }

    /**
     * Creates a horizontally oriented diagram of the chart points.
     * 
     * @param minX
     * @param maxX
     * @param minY
     * @param maxY
     * @return the diagram
     */
    private Diagram getDiagramHorizontal(final double minX, final double maxX, final double minY, final double maxY)
    {

        final Diagram diagram = new Diagram();

        final Group root = new Group();
        diagram.addGroup(root);

        nodeGroup = new Group();
        root.addGroup(nodeGroup);

        final Group edgeGroup = new Group();
        root.addGroup(edgeGroup);

        // With unit scales and zero offsets, diagram coordinates equal data values shifted by minX
        // on x and negated on y.
        final double scaleX = 1;
        final double scaleY = 1;
        final double offsetX = 0;
        final double offsetY = 0;

        double lastX = 0, lastY = 0;
        boolean first = true;

        for (final XYChartElement chartElement : elements) {
            // Example: x 15, y 30 and minX 0 give the point (15, -30).
            final double xValue = offsetX + (chartElement.getXValue() - minX) * scaleX;
            final double yValue = offsetY - chartElement.getYValue() * scaleY;

            if (connectPoints) {
                // The first element only records its position. Each later element draws an edge
                // from the recorded point to itself.
                if (first) {
                    first = false;
                } else {
                    final Edge connectionEdge = new Edge();
                    edgeGroup.addEdge(connectionEdge);
                    connectionEdge.setForeColor(lineColor);

                    final List<Point> points = new ArrayList<Point>();
                    points.add(new Point(lastX, lastY));
                    points.add(new Point(xValue, yValue));
                    connectionEdge.setPoints(points);
                    connectionEdge.doAntiScaleX(true);
                    connectionEdge.doAntiScaleY(true);
                }

                // The previous point is tracked only when connectPoints is set, since nothing else
                // reads it.
                lastX = xValue;
                lastY = yValue;
            }

            // A marker is created for every element, whether or not points are connected.
            createValueNode(xValue, yValue, chartElement);
        }

        // The size comes from the frame computed in createDiagram.
        diagram.setSize(diagramFrame);

        return diagram;
    }

    private void createValueNode(final double xValue, final double yValue, final XYChartElement chartElement)
    {

        // create node
        final Node node = new Node();
        nodeGroup.addNode(node);
        node.setSymbol(new LargeCircle());
        node.setForeColor(blobColor);
        node.setBackColor(blobColor);
        node.setX(xValue);
        node.setY(yValue);
        // The delta offsets of -7 are half of this 14-unit size; they shift the node back by half
        // its extent so the data point sits at its middle.
        node.setWidth(14);
        node.setHeight(14);
        node.doAntiScaleX(true);
        node.doAntiScaleY(true);

        // store values in chart
        node.setData(chartElement);

        node.setDeltaScreenX(-7);
        node.setDeltaScreenY(-7);
    }

    protected void createTitleOverlay()
    {
        final String title = super.getTitle();
        // With no title set, the overlay gets no title text.
        if (title == null) {
            return;
        }
        final Text text = new Text();
        // The title is placed at the horizontal middle of the visible frame and at the frame's y,
        // with a screen delta of 15.
        text.setX(overlayContext.getVisibleScreen().x + overlayContext.getVisibleScreen().width / 2);
        text.setY(overlayContext.getVisibleScreen().y);
        text.setDeltaScreenY(15);
        text.doAntiScaleX(true);
        text.doAntiScaleY(true);
        text.setForeColor(Color.BLACK);
        text.setTextAlign(Text.TextAlign.CENTER);
        text.setText(title);
        text.setFontStyle(Text.FontStyle.ITALIC);
        text.setFontType(Text.FontType.OPENSANS);
        text.setTextSize(16);

        overlayGroup.addText(text);

    }


    protected void createXAxisOverlay()
    {
        // Nothing is added if the axis was never created or if paintAxis returns null.
        if (xAxis == null) {
            return;
        }
        // create axis overlay as a group and add to overlay.
        final Group xAxisOverlay = xAxis.paintAxis(overlayContext);
        if (xAxisOverlay != null) {
            overlayGroup.addGroup(xAxisOverlay);
        }
    }

    protected void createYAxisOverlay()
    {
        if (yAxis == null) {
            return;
        }
        // create axis overlay as a group and add to overlay.
        final Group yAxisOverlay = yAxis.paintAxis(overlayContext);
        if (yAxisOverlay != null) {
            overlayGroup.addGroup(yAxisOverlay);
        }
    }

    private void createAxisOverlays()
    {
        // The x axis group is added before the y axis group.
        createXAxisOverlay();
        createYAxisOverlay();
    }

    /**
     * The chart overlay for this line chart shows the title text
     * and axis graphics. All this is drawn wrt the diagram and the
     * currently visible screen area.
     * 
     * @param overlayContext references the viewer model after applying zoom and pan.   
     * @return overlay group covering the visible screen area.
     */
    @Override
    public Group getChartOverlay(final OverlayPaintingContext overlayContext)
    {
        // The context is stored before the create methods run because they read it. The new group
        // means each call rebuilds the overlay for the current view.
        this.overlayContext  = overlayContext;
        this.overlayGroup = new Group();
        createTitleOverlay();
        createAxisOverlays();

        return overlayGroup;
    }

}
