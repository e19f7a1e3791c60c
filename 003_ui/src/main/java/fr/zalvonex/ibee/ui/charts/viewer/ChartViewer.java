package fr.zalvonex.ibee.ui.charts.viewer;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.IDiagramData;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.ui.charts.Chart;
import fr.zalvonex.ibee.ui.charts.OverlayPaintingContext;
import fr.zalvonex.ibee.ui.charts.XYChartElement;
import fr.zalvonex.ibee.ui.charts.YChartElement;
import fr.zalvonex.ibee.ui.diagram.MouseButton;
import fr.zalvonex.ibee.ui.diagram.viewer.IDiagramViewer;
import fr.zalvonex.ibee.ui.listener.IDiagramPaintListener;
import fr.zalvonex.ibee.ui.listener.IMouseDownListener;
import fr.zalvonex.ibee.ui.listener.IMouseMoveListener;
import fr.zalvonex.ibee.ui.listener.IMouseUpListener;
import fr.zalvonex.ibee.ui.listener.IResizedListener;
import fr.zalvonex.ibee.util.math.Frame;
import fr.zalvonex.ibee.util.math.NumberUtil;

/**
 * This class is the charts viewer, a kind of view which manages the representation of a given Chart.
 * /!Warning: For now, not more than one chart can be visualizes and viewed. Do not force the viewer
 * to represent more than one chart.
 * However, this class does not contains explicit code for only allowing one chart to be viewed.
 */
public class ChartViewer {
	
	/**
	 * Margin applied in both directions to the inner viewer.
	 */
	private int MARGIN_DFAULT = 30;
	
	// the chart viewed by the viewer.
	private Chart chart;
	
	// true if the mouse is down on the panel, false otherwise.
	private boolean down = false;

	// the current diagram viewer viewing the chart
	private IDiagramViewer viewer;
	
	// the group which contains the highlighted chart element and its values.
	private Group chartElementOverlay;
	
	// the group which contains the information for the axis of the chat
	private Group axisOverlay;
	
	// the default overlay color
	private Color overlayColor = Color.EMBLUE;
	
	
	/**
	 * Creates a new chart viewer for a given diagram viewer.
	 * @param viewer the initial viewer of the chart.
	 */
	public ChartViewer(IDiagramViewer viewer){
		this.viewer = viewer;
		this.chartElementOverlay = new Group();
		this.axisOverlay = new Group();
		
		// Set before create() so the first layout already uses it.
		viewer.setMargin(MARGIN_DFAULT, MARGIN_DFAULT);
	}
	
	/**
	 * Set the color to use for the overlay.
	 * @param color the color to use.
	 */
	public void setOverlayColor(Color color){
		this.overlayColor = color;
	}
	
	/**
	 * Creates the chart viewer and its internals diagram viewer.
	 */
	public void create(){
		viewer.create();
		// Both overlay groups are added only once here. They are later cleared and refilled but
		// never replaced, so the panel keeps valid references.
		viewer.getDiagramPanel().addOverlay(axisOverlay);
		viewer.getDiagramPanel().addOverlay(chartElementOverlay);

	
		
		// listen for any change of size of the current panel
		viewer.getDiagramPanel().addResizedListener(new IResizedListener() {
			
			@Override
			public void resized(double width, double height) {
				// The refresh repaints the overlay, which rebuilds the axes for the new visible
				// frame.
				viewer.refresh();
			}
		});
		
		
		// mouse down listener
		viewer.getDiagramPanel().addMouseDownListener(new IMouseDownListener(){
			@Override
			public void mouseDown(double x, double y, MouseButton btn){
				// Without a chart, presses leave the down flag untouched.
				if (chart == null){
					return;
				}
				
				down = true;
			}
		});
		
		viewer.getDiagramPanel().addMouseUpListener(new IMouseUpListener() {
			
			@Override
			public void mouseUp(double x, double y, MouseButton btn) {
				// Released even without a chart, so a chart cleared while held keeps no pressed flag.
				down = false;
			}
		});
		
		viewer.getDiagramPanel().addMouseMoveListener(new IMouseMoveListener() {
			
			@Override
			public void mouseMove(double x, double y) {
				if (chart == null){
					// if there is no chart only clear the overlay
					chartElementOverlay.clear();
					return;
				}
				
				
				// While a button is held, the highlight is left as it was.
				if (down){
					// if the mouse is down do nothing
					return;
				}
				
				
				
				
				// translate the position of the mouse in the diagram
				x = viewer.getDiagramPanel().translateX(x);
				// Hit testing compares against node coordinates, so the mouse position is
				// converted to diagram space first.
				y = viewer.getDiagramPanel().translateY(y);
				
				
				// Zoom is passed so node screen offsets and widths can be converted to diagram
				// units.
				DElement e = getSelectedNode(viewer.getDiagram(), x, y, viewer.getDiagramPanel().getZoomX(), viewer.getDiagramPanel().getZoomY());
				
				
				// Cleared on every move, so at most one highlight shows and none remains when
				// nothing is hit.
				chartElementOverlay.clear();
				
				if(e != null && e instanceof Node){
					IDiagramData data = e.getData();
					
					// create a new node identical to the node on which the mouse cursor
					// is
					Node marked =  new Node();
					Node node = (Node) e;
					marked.setX(node.getX());
					marked.setY(node.getY());
					// The copy is 4 units larger and shifted 3 screen units up and left, so the
					// colour shows as a border around the node.
					marked.setWidth(node.getWidth()+4);
					marked.setHeight(node.getHeight()+4);
					marked.doAntiScaleX(node.doAntiScaleX());
					marked.doAntiScaleY(node.doAntiScaleY());
					marked.setBackColor(overlayColor);
					marked.setForeColor(overlayColor);
					marked.setDeltaScreenX(node.getDeltaScreenX()-3);
					marked.setDeltaScreenY(node.getDeltaScreenY()-3);
					marked.setPositioning(node.getPositioning());
					marked.setSymbol(node.getSymbol());
					
					chartElementOverlay.addNode(marked);
					
				
					// The value texts go into their own subgroup inside the highlight overlay.
					Group secondGroup = new Group();
					chartElementOverlay.addGroup(secondGroup);
					
					
					// prints the data of the element on which the mouse cursor is.
					if(data instanceof XYChartElement){
						XYChartElement chartElement = (XYChartElement) data;
						String s = "x: "+NumberUtil.roundTo2Decimals(chartElement.getXValue()) +" t.u";
						Text text = new Text();
						text.setX(x);
						text.setY(y);
						text.setTextSize(12);
						text.setText(s);
						text.setForeColor(Color.GRAY);
						
						text.doAntiScaleX(true);
						text.doAntiScaleY(true);
						
						text.setDeltaScreenX(15);
						text.setDeltaScreenY(5);
						
						text.setFontStyle(Text.FontStyle.ITALIC);
						text.setFontType(Text.FontType.OPENSANS);
						
	
						secondGroup.addText(text);
					}
					
					if(data instanceof YChartElement){
						YChartElement chartElement = (YChartElement) data;
						
						String s = "y: "+NumberUtil.roundTo2Decimals(chartElement.getYValue())+"%";
						
						Text text = new Text();
						text.setX(x);
						text.setY(y);
						text.setTextSize(12);
						text.setText(s);
						text.setForeColor(Color.GRAY);
					
						text.doAntiScaleX(true);
						text.doAntiScaleY(true);
						
						text.setDeltaScreenX(15);
						text.setDeltaScreenY(25);
						
						text.setFontStyle(Text.FontStyle.ITALIC);
						text.setFontType(Text.FontType.OPENSANS);
						

						secondGroup.addText(text);
					}
				}
				
				
				// Only the overlay is repainted; the diagram itself is not redrawn.
				viewer.paintOverlay();
				
			}
		});

		viewer.getDiagramPanel().addDiagramPaintListener(new IDiagramPaintListener() {
			
			@Override
			public void repaintOverlayPre(Group overlay) {
				
				// Cleared before the null check, so the axes disappear once the chart is removed.
				axisOverlay.clear();
				
				// if there is no chart do not do anything
				if(chart == null){
					return;
				}
				
				// sets the current context of painting for the chart.
				OverlayPaintingContext context = new OverlayPaintingContext();
				// The visible frame lets the chart place its axes to follow panning and zooming.
				context.setVisibleScreen(viewer.getDiagramPanel().getVisibleFrame());
				context.setViewer(viewer);
				
				// ask for the overlay part for the current chart.
				Group group = chart.getChartOverlay(context);
				
				// A chart may return null to draw no axes.
				if(group != null){
					axisOverlay.addGroup(group);
				}
				
			}
			
			@Override
			public void repaintDiagramPost(Diagram diagram) {
			}
			
			@Override
			public void repaintDiagramPre(Diagram diagram) {
			}
			
			@Override
			public void repaintOverlayPost(Group overlay) {
			
			}
		});
	}
	
	/*
	 * Creates and returns a no data diagram.
	 */
	private Diagram createNoDataDiagram() {
		Diagram diagram = new Diagram();
		diagram.setSize(new Frame(0.0, 0.0, 100.0, 100.0));
		Group root = new Group();
		diagram.addGroup(root);
		Text text = new Text();
		root.addText(text);
		text.setText("No data");
		text.setTextAlign(Text.TextAlign.CENTER);
		
		text.doAntiScaleX(true);
		text.doAntiScaleY(true);
		text.setX(50);
		text.setY(50);
		text.setForeColor(Color.BLACK);
	
		return diagram;
	}
	
	/**
	 * Returns the inner IDiagramViewer of this ChartViewer.
	 * @return the inner IDiagramViewer of this ChartViewer.
	 */
	public IDiagramViewer getViewer(){
		return this.viewer;
	}
	
	/**
	 * Returns the current chart viewed by the viewer.
	 * @return the current chart viewed by the viewer.
	 */
	public Chart getChart(){
		return this.chart;
	}
	
	/**
	 * Sets a new chart to view to the viewer.
	 * @param chart the new chart to view.
	 */
	public void viewChart(Chart chart){
		// Stored before the null check so the listeners see null and skip their work.
		this.chart = chart;
				
		// no chart to display
		if(chart == null){
			// Placeholder diagram of 100 by 100 with a centred "No data" text.
			viewer.setDiagram(createNoDataDiagram());
			if(chartElementOverlay != null){
				chartElementOverlay.clear();
			}
			viewer.refresh();
			return;
		}
		
		
	
		// Display the data with axe
		Diagram diagram = chart.createDiagram();
		viewer.setDiagram(diagram);
		viewer.refresh();
	}
	
	/*
	 * Returns the selected node for a given diagram.
	 */
	public static Node getSelectedNode(Diagram diagram, double x, double y, double zoomX, double zoomY){
		// Returns the first match in group order, searched depth first; a null diagram gives null.
		if(diagram==null){
			return null;
		}
		
		for(Group g : diagram.getGroups()){
			Node test = getSelectedNode(g, x, y, zoomX, zoomY);
			if(test != null){
				return test;
			}
		}
		
		return null;
	}
	
	/*
	 * Returns the selected node for a given group
	 */
	public static Node getSelectedNode(Group group, double x, double y, double zoomX, double zoomY){
		// Only x is tested, so any node whose horizontal span covers x matches, whatever y is.
		for(Node n : group.getNodes()){
			// The screen offset becomes diagram units by dividing by zoom: -3 at zoom 2 gives
			// -1.5. The width is converted the same way.
			double offsetX = n.getDeltaScreenX()/zoomX;
			
			if(x>n.getX() + offsetX  
					&& x<n.getX()+offsetX+n.getWidth()/zoomX){
				
				// Nodes with neither element nor data are passed over, and the search continues.
				if(n.getElement()!= null || n.getData() != null){
					return n;
				}
				
				continue;
			}
		}
		
		// A group's own nodes are checked before its subgroups.
		for(Group g : group.getGroups()){
			Node test = getSelectedNode(g, x, y, zoomX, zoomY);
			
			if(test != null){
				return test;
			}
		}
		
		return null;
	}
}
