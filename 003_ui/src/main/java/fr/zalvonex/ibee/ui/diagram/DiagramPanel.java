/*
 * Abstract diagram viewer that keeps the view state (zoom, translation, centering flags, paper
 * size, grid) and converts between client pixels and diagram coordinates; subclasses supply the
 * platform parts: contents, cursor, scrollbars, client size, renderer, toolbar panels and menu
 * renderer. Subclasses feed input into the protected event methods, which record the cursor, run
 * node actions and then call listener lists that are created on their first add. paintDiagram
 * hands the view state to the renderer, rebuilds the grid and paper groups inside the diagram,
 * repaints, and finally composes and paints the overlay. create must run before the toolbars are
 * rendered, because it builds the toolbar panels they draw into.
 */
package fr.zalvonex.ibee.ui.diagram;

import fr.zalvonex.ibee.core.command.ExecutionException;
import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.NodeActions;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.util.Selection;
import fr.zalvonex.ibee.ui.component.IComponent;
import fr.zalvonex.ibee.ui.diagram.renderer.IDiagramRenderer;
import fr.zalvonex.ibee.ui.listener.IDiagramPaintListener;
import fr.zalvonex.ibee.ui.listener.IKeyPressedListener;
import fr.zalvonex.ibee.ui.listener.IKeyReleaseListener;
import fr.zalvonex.ibee.ui.listener.IMouseClickedListener;
import fr.zalvonex.ibee.ui.listener.IMouseDblClickListener;
import fr.zalvonex.ibee.ui.listener.IMouseDownListener;
import fr.zalvonex.ibee.ui.listener.IMouseMoveListener;
import fr.zalvonex.ibee.ui.listener.IMouseScrollListener;
import fr.zalvonex.ibee.ui.listener.IMouseTraverseListener;
import fr.zalvonex.ibee.ui.listener.IMouseUpListener;
import fr.zalvonex.ibee.ui.listener.IResizedListener;
import fr.zalvonex.ibee.ui.menu.IMenuProvider;
import fr.zalvonex.ibee.ui.menu.IMenuRenderer;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.ui.toolbar.IToolbarProvider;
import fr.zalvonex.ibee.ui.toolbar.ToolbarFactory;
import fr.zalvonex.ibee.ui.toolbar.ToolbarPanel;
import fr.zalvonex.ibee.util.math.Frame;

import java.util.ArrayList;
import java.util.List;

import jsinterop.annotations.JsMethod;

/**
 * Diagram viewer that can contain a toolbar and be scrollable.
 * Provides dedicated interaction, translation and zoom methods for diagrams.
 */
public abstract class DiagramPanel
implements IComponent {

	/**
	 * NONE adds no paper node; the other values size a rectangle at the origin in inches times
	 * DPI, and the landscape values swap width and height.
	 */
	public enum PAPERSIZE {
		NONE, DIN_A4, DIN_A3, DIN_A4_LANDSCAPE, DIN_A3_LANDSCAPE
	}

	/**
	 * Reused on every createPaper call: it is cleared and refilled each time and inserted into the
	 * diagram's groups only when absent, so repaints never stack copies.
	 */
	Group paperSizeGroup = null;
	/**
	 * Reused by createGrid in the same way. Because paintDiagram calls createGrid before
	 * createPaper and both insert at index 0, the first paint leaves the paper group ahead of the
	 * grid group in the list.
	 */
	Group gridGroup = null;
	/**
	 * Last cursor passed to showCursor. Because it starts as ARROW, a first setCursor(ARROW) never
	 * reaches showCursor.
	 */
	protected CURSOR lastCursor = CURSOR.ARROW;
	/**
	 * Each listener list stays null until its add method is first called, and the dispatch methods
	 * treat null as having no listeners.
	 */
	protected List<IMouseDownListener> mouseDownListeners;
	protected List<IMouseUpListener> mouseUpListeners;
	protected List<IMouseMoveListener> mouseMoveListeners;
	protected List<IMouseScrollListener> mouseScrollListeners;
	protected List<IMouseClickedListener> mouseClickedListeners;
	protected List<IKeyPressedListener> keyPressedListeners;
	protected List<IKeyReleaseListener> keyReleasedListeners;
	protected List<IResizedListener> resizedListeners;
	protected List<IMouseTraverseListener> traverseListeners;
	protected List<IMouseDblClickListener> mouseDblClickListeners;
	protected List<IDiagramPaintListener> repaintListeners;
	
	/**
	 * Providers whose toolbars renderToolbar1 and renderToolbar2 merge into toolbar1 and toolbar2.
	 */
	protected List<IToolbarProvider> toolbarProviders1;
	protected List<IToolbarProvider> toolbarProviders2;
	/**
	 * Asked for a fresh group on every paintOverlay.
	 */
	protected List<OverlayProvider> overlayProviders;
	protected List<IMenuProvider> menuProviders;
	
	/**
	 * The two scrollbar flags decide whether adaptScrollBars calls setHorizontalScroll and
	 * setVerticalScroll; toolbarEnabled is read by create and the renderToolbar methods.
	 */
	private boolean horizontalScrollbarEnabled = false;
	private boolean verticalScrollbarEnabled = false;
	private boolean toolbarEnabled = false;
	private boolean contextMenuEnabled = false;
	/**
	 * When set, this replaces the diagram's own size as the base of getDiagramFrame.
	 */
	protected Frame scrollableFrame = null;

	protected Diagram diagram;

	protected List<Group> overlays;
	protected ToolbarPanel toolbarPanel1;
	protected ToolbarPanel toolbarPanel2;
	protected IToolbar toolbar1;
	protected IToolbar toolbar2;

	/**
	 * A negative bound means no limit, since setZoomX and setZoomY clamp only when the bound is 0
	 * or more. Example: minZoom 0.5 and setZoom(0.2) store 0.5.
	 */
	double minZoom = -1;
	double maxZoom = -1;
	/**
	 * Diagram units per inch, used to size the paper: at 100, DIN_A4 becomes 827 by 1169 units.
	 */
	protected Point dpi = new Point(100, 100);
	/**
	 * Client pixels per diagram unit on each axis; translateX/Y divide by these and detranslateX/Y
	 * multiply by them.
	 */
	protected double zoomX = 1;
	protected double zoomY = 1;
	/**
	 * Diagram coordinate shown at the client centre when the matching centering flag is on,
	 * otherwise at the client's left or top edge.
	 */
	protected double translateX = 0;
	protected double translateY = 0;
	protected boolean tanslateToCenterX = true;
	protected boolean tanslateToCenterY = true;
	protected PAPERSIZE paperSize = PAPERSIZE.NONE;
	protected Color paperColor = Color.WHITE;
	protected Color backgroundColor = Color.WHITE;
	
	/**
	 * Client coordinates of the last mouse down or click; move, up and double-click do not update
	 * it.
	 */
	protected Point cursorPos = new Point();
	
	/**
	 * gridWidth is the base spacing that createGrid rounds its line distance to.
	 */
	protected boolean gridActivated = false;
	protected int gridWidth = 1;
	protected int gridHeight = 1;

	protected abstract void createContents();
	protected abstract void showCursor(CURSOR cursor);
	protected abstract void setVerticalScroll(double current, double max);
	protected abstract void setHorizontalScroll(double current, double max);
	public abstract double getClientWidth();
	public abstract double getClientHeight();
	public abstract IDiagramRenderer getDiagramRenderer();
	public abstract ToolbarPanel createToolbarPanel1();
	public abstract ToolbarPanel createToolbarPanel2();
	public abstract IMenuRenderer getMenuRenderer();

	/**
	 * Contents are created first. The toolbar panels are built before renderToolbar1/2 run,
	 * because those methods draw into toolbarPanel1 and toolbarPanel2.
	 */
	public void create(){
		createContents();
		if(getToolbarEnabled()){
			toolbarPanel1 = createToolbarPanel1();
			toolbarPanel2 = createToolbarPanel2();
			renderToolbar1();
			renderToolbar2();
		}
	}

	public void addMouseDownListener(IMouseDownListener listener){
		if(mouseDownListeners==null){
			mouseDownListeners = new ArrayList<IMouseDownListener>();
		}
		mouseDownListeners.add(listener);
	}

	protected void mouseDown(double x, double y, MouseButton btn){
		// Stored before the listeners run, so a listener that calls getCursorPos sees this press.
		cursorPos = new Point(x,y);
		if(mouseDownListeners==null){
			return;
		}
		for(IMouseDownListener listener: mouseDownListeners ){
			listener.mouseDown(x,y,btn);
		}
	}

	public void addMouseClickListener(IMouseClickedListener listener){
		if(mouseClickedListeners==null){
			mouseClickedListeners = new ArrayList<IMouseClickedListener>();
		}
		mouseClickedListeners.add(listener);
	}
	
	public void mouseClick(double x, double y, MouseButton btn){
		cursorPos = new Point(x,y);
		// The right button maps to the right-click action and every other button to the plain
		// click action; the node action runs before the listeners.
		runNodeAction(x, y, btn==MouseButton.RIGHT ? NodeActions.EVT_MOUSE_RIGHT_CLICK : NodeActions.EVT_MOUSE_CLICK);
		if(mouseClickedListeners==null){
			return;
		}
		for(IMouseClickedListener listener: mouseClickedListeners ){
			listener.mouseClicked(x,y,btn);
		}
	}

	public void addMouseUpListener(IMouseUpListener listener){
		if(mouseUpListeners==null){
			mouseUpListeners = new ArrayList<IMouseUpListener>();
		}
		mouseUpListeners.add(listener);
	}

	/**
	 * Unlike mouseDown, this does not update cursorPos.
	 */
	protected void mouseUp(double x, double y, MouseButton btn){
		if(mouseUpListeners==null){
			return;
		}
		for(IMouseUpListener listener: mouseUpListeners ){
			listener.mouseUp(x,y,btn);
		}
	}

	public void addMouseMoveListener(IMouseMoveListener listener) {
		if (mouseMoveListeners == null) {
			mouseMoveListeners = new ArrayList<IMouseMoveListener>();
		}
		mouseMoveListeners.add(listener);
	}

	protected void mouseMove(double x, double y) {
		if (mouseMoveListeners == null) {
			return;
		}
		for (IMouseMoveListener listener : mouseMoveListeners) {
			listener.mouseMove(x, y);
		}
	}
	
	public void addMouseTraverseListener(IMouseTraverseListener listener) {
		if (traverseListeners == null) {
			traverseListeners = new ArrayList<IMouseTraverseListener>();
		}
		traverseListeners.add(listener);
	}

	protected void mouseTraverseIn() {
		if (traverseListeners == null) {
			return;
		}
		for (IMouseTraverseListener listener : traverseListeners) {
			listener.movedIn();
		}
	}

	protected void mouseTraverseOut() {
		if (traverseListeners == null) {
			return;
		}
		for (IMouseTraverseListener listener : traverseListeners) {
			listener.movedOut();
		}
	}


	public void addMouseScrollListener(IMouseScrollListener listener){
		if(mouseScrollListeners==null){
			mouseScrollListeners = new ArrayList<IMouseScrollListener>();
		}
		mouseScrollListeners.add(listener);
	}

	/**
	 * The scroll count is passed on unchanged; this class does not zoom or translate on scroll.
	 */
	protected void mouseScroll(int count){
		if(mouseScrollListeners==null){
			return;
		}
		for(IMouseScrollListener listener: mouseScrollListeners ){
			listener.mouseScroll(count);
		}
	}

	public void addKeyPressedListener(IKeyPressedListener listener){
		if(keyPressedListeners==null){
			keyPressedListeners = new ArrayList<IKeyPressedListener>();
		}
		keyPressedListeners.add(listener);
	}

	protected void keyPress(int keycode){
		if(keyPressedListeners==null){
			return;
		}
		for(IKeyPressedListener listener: keyPressedListeners ){
			listener.keyPressed(keycode);
		}
	}

	public void addKeyReleaseListener(IKeyReleaseListener listener){
		if(keyReleasedListeners==null){
			keyReleasedListeners = new ArrayList<IKeyReleaseListener>();
		}
		keyReleasedListeners.add(listener);
	}

	protected void keyRelease(int keycode){
		if(keyReleasedListeners==null){
			return;
		}
		for(IKeyReleaseListener listener: keyReleasedListeners ){
			listener.keyReleased(keycode);
		}
	}

	public void addDiagramPaintListener(IDiagramPaintListener l){
		if (repaintListeners == null) {
			repaintListeners = new ArrayList<IDiagramPaintListener>();
		}
		repaintListeners.add(l);
	}

	public void addResizedListener(IResizedListener listener){
		if(resizedListeners==null){
			resizedListeners = new ArrayList<IResizedListener>();
		}
		resizedListeners.add(listener);
	}

	public void addDoubleClickListener(IMouseDblClickListener listener){
		if(mouseDblClickListeners==null){
			mouseDblClickListeners = new ArrayList<IMouseDblClickListener>();
		}
		mouseDblClickListeners.add(listener);
	}

	/**
	 * The button only reaches the listeners; the node action is the same double-click event for
	 * any button.
	 */
	public void doubleClick(double x, double y, MouseButton button) {
		runNodeAction(x, y, NodeActions.EVT_MOUSE_DBLCLICK);
		if(mouseDblClickListeners==null){
			return;
		}
		for(IMouseDblClickListener listener: mouseDblClickListeners ){
			listener.doubleClicked(x,y,button);
		}
	}

	/**
	 * Runs the command that the node under the client pixel holds for this mouse event, if any;
	 * a failing command is logged.
	 */
	protected void runNodeAction(double x, double y, String action){
		// The client pixel is first converted to diagram coordinates with the current zoom and
		// translation, so the hit test matches what is on screen.
		Node node = DiagramUtil.getSelectedNode(diagram, translateX(x), translateY(y));
		ICommand command = node==null ? null : node.getAction(action);
		if(command!=null){
			try {
				command.execute();
			} catch (ExecutionException e) {
				// The failure is logged and not rethrown, so the click and double-click listeners
				// still run.
				Logger.log(e);
			}
		}
	}

	protected void resized(double width, double height){
		if(resizedListeners==null){
			return;
		}
		for(IResizedListener listener: resizedListeners ){
			listener.resized(width, height);
		}
	}
	
	public void setZoom(double value) {
		setZoomX(value);
		setZoomY(value);
	}

	/**
	 * Example: with maxZoom 4, setZoomX(10) stores 4; with both bounds negative any value is
	 * stored.
	 */
	public void setZoomX(double value) {
		if(minZoom>=0 && value<minZoom){
			value = minZoom;
		}
		if(maxZoom>=0 && value>maxZoom){
			value = maxZoom;
		}
		this.zoomX = value;
	}

	public void setZoomY(double value) {
		if(minZoom>=0 && value<minZoom){
			value = minZoom;
		}
		if(maxZoom>=0 && value>maxZoom){
			value = maxZoom;
		}
		this.zoomY = value;
	}

	public void setTranslateX(double value) {
		this.translateX = value;
	}

	public void setTranslateY(double value) {
		this.translateY = value;
	}

	public double getZoomX() {
		return this.zoomX ;
	}

	/**
	 * Here both getZoomX and getZoomXIntern return the same field.
	 */
	public double getZoomXIntern() {
		return this.zoomX ;
	}

	public double getZoomYIntern() {
		return this.zoomY ;
	}

	public double getZoomY() {
		return this.zoomY ;
	}

	public double getTranslateX() {
		return this.translateX ;
	}

	public double getTranslateY() {
		return this.translateY ;
	}

	/**
	 * Only stores the diagram; nothing is shown until refreshPage or paintDiagram runs.
	 */
	@JsMethod
	public void setDiagram(Diagram diagram) {
		this.diagram=diagram;
	}

	/**
	 * Puts the paper group into the diagram once, then rebuilds its single node from paperSize,
	 * paperColor and the DPI.
	 */
	public void createPaper() {
		if(diagram==null){
			return;
		}
		if(paperSizeGroup==null){
			paperSizeGroup = new Group();
		}
		// The contains check keeps the group from being inserted again on later paints.
		if(diagram.getGroups().isEmpty()){
			diagram.addGroup(paperSizeGroup);
		}else if(!diagram.getGroups().contains(paperSizeGroup)){
			diagram.getGroups().add(0, paperSizeGroup);
		}
		// Cleared before the NONE check, so switching to NONE removes the earlier paper node.
		paperSizeGroup.clear();
		if(paperSize==PAPERSIZE.NONE){
			return;
		}

		
		// At most one value matches paperSize, so the group holds at most one node.
		for (PAPERSIZE size : PAPERSIZE.values()) {
			if(paperSize==size){
				Node node = new Node();
				node.setX(0);
				node.setY(0);
				//add paper Size
				if (size == PAPERSIZE.DIN_A4)
				{								
					// Example: at the default 100 DPI this gives 827 by 1169 units.
					node.setWidth(8.27 * getDPI().getX());
					node.setHeight(11.69 * getDPI().getY());
				}	
				else if (size == PAPERSIZE.DIN_A3)
				{
					node.setWidth(11.69 * getDPI().getX());
					node.setHeight(16.53 * getDPI().getY());
				}					
				else if (size == PAPERSIZE.DIN_A4_LANDSCAPE)
				{
					node.setWidth(11.69 * getDPI().getX());
					node.setHeight(8.27 * getDPI().getY());
				}											
				else if (size == PAPERSIZE.DIN_A3_LANDSCAPE)
				{
					node.setWidth(16.53 * getDPI().getX());
					node.setHeight(11.69 * getDPI().getY());
				}					
				node.setForeColor(Color.BLACK);
				node.setSymbol(new Rect());
				node.setBackColor(paperColor);
				paperSizeGroup.addNode(node);	
			}	
		}		
	}	
	
	/**
	 * Draws grid lines over the visible area plus a one-step margin; the step grows as the view
	 * zooms out.
	 */
	public void createGrid() {
		if(diagram==null){
			return;
		}
		if(gridGroup==null){
			gridGroup = new Group();
		}
		if(diagram.getGroups().isEmpty()){
			diagram.addGroup(gridGroup);
		}else if(!diagram.getGroups().contains(gridGroup)){
			diagram.getGroups().add(0, gridGroup);
		}
		gridGroup.clear();
		if(!gridActivated){
			return;
		}
		// The visible frame is in diagram coordinates, so the limits below are in diagram units.
		Frame visible_frame = getVisibleFrame();
		double x_min = visible_frame.getX();
		double x_max = visible_frame.getX()+visible_frame.getWidth();
		double y_min = visible_frame.getY();
		double y_max = visible_frame.getY()+visible_frame.getHeight();
		
		double zoomX = getZoomX();
		
		// The step is gridWidth/zoom rounded down to a multiple of gridWidth and never below
		// gridWidth. Example with gridWidth 10: zoom 0.3 gives 33, then 30; zoom 0.25 gives 40;
		// zoom 2 gives 5, then 0, then 10.
		int width = (int)(gridWidth/zoomX);
		width -= width % gridWidth;
		if(width<gridWidth){
			width = gridWidth;
		}
		int height = width;
		
		// y_min is snapped down to a multiple of the step and one more step is subtracted; y_max
		// is snapped and one step is added. Example with step 40: 95 becomes 40 and 305 becomes
		// 320; Java's % keeps the sign, so -95 becomes -120.
		double rest = y_min % height;
		y_min = y_min - rest - height;
		rest = y_max % height;
		y_max = y_max - rest + height;
		
		

		// create vertical lines
		int i;
		// Vertical lines at every non-negative multiple of the step below x_max; the line at 0 is
		// drawn here, which is why the next loop starts at -1.
		for(i=0; i*width<x_max; i++){
			List<Point> points = new ArrayList<>();
			Point point1 = new Point(i*width,y_min);
			Point point2 = new Point(i*width,y_max);
			points.add(point1);
			points.add(point2);
			Edge edge = new Edge();
			edge.setPoints(points);
			edge.setForeColor(Color.GRAY);
			edge.setBackColor(Color.GRAY);
			gridGroup.addEdge(edge);
		}
		// Negative multiples of the step, walking left while they stay above x_min.
		for(i=-1; i*width>x_min; i--){
			List<Point> points = new ArrayList<>();
			Point point1 = new Point(i*width,y_min);
			Point point2 = new Point(i*width,y_max);
			points.add(point1);
			points.add(point2);
			Edge edge = new Edge();
			edge.setPoints(points);
			edge.setForeColor(Color.GRAY);
			edge.setBackColor(Color.GRAY);
			gridGroup.addEdge(edge);
			
		}
		
		// create horizontal lines
		for(i=0; i*width<y_max; i++){
			List<Point> points = new ArrayList<>();
			Point point1 = new Point(x_min, i*width);
			Point point2 = new Point(x_max, i*width);
			points.add(point1);
			points.add(point2);
			Edge edge = new Edge();
			edge.setPoints(points);
			edge.setForeColor(Color.GRAY);
			edge.setBackColor(Color.GRAY);
			gridGroup.addEdge(edge);
		}
		for(i=-1; i*width>y_min; i--){
			List<Point> points = new ArrayList<>();
			Point point1 = new Point(x_min, i*width);
			Point point2 = new Point(x_max, i*width);
			points.add(point1);
			points.add(point2);
			Edge edge = new Edge();
			edge.setPoints(points);
			edge.setForeColor(Color.GRAY);
			edge.setBackColor(Color.GRAY);
			gridGroup.addEdge(edge);
		}
	}

	
	/**
	 * The view state is set first so the renderer and getVisibleFrame agree. Grid and paper are
	 * rebuilt on every paint because the grid follows the visible frame and zoom; the overlay is
	 * painted last, after the post listeners.
	 */
	public void paintDiagram() {
		getDiagramRenderer().setTranslate(translateX, translateY);
		getDiagramRenderer().setZoomX(zoomX);
		getDiagramRenderer().setZoomY(zoomY);
		getDiagramRenderer().translateToCenterX(tanslateToCenterX) ;
		getDiagramRenderer().translateToCenterY(tanslateToCenterY) ;
		Frame visibleFrame = getVisibleFrame();
		getDiagramRenderer().setVisibleFrame(visibleFrame);

		if(repaintListeners!=null){
			for(IDiagramPaintListener listener: repaintListeners ){
				listener.repaintDiagramPre(diagram);
			}
		}

		createGrid();
		createPaper();
		
		getDiagramRenderer().setBackgroundColor(backgroundColor);
		getDiagramRenderer().repaintDiagram(diagram);
		

		if(repaintListeners!=null){
			for(IDiagramPaintListener listener: repaintListeners ){
				listener.repaintDiagramPost(diagram);
			}
		}
		paintOverlay();
	}

	/**
	 * Adding a group twice keeps both entries; removeOverlay takes out one occurrence per call.
	 */
	public void addOverlay(Group group){
		if(overlays==null){
			overlays = new ArrayList<Group>();
		}
		overlays.add(group);
	}

	public void removeOverlay(Group group){
		if(overlays==null){
			return;
		}
		overlays.remove(group);
	}

	public void paintOverlay() {
		// A new container group is made on each paint: provider groups first, then the fixed
		// overlays, skipping nulls.
		Group overlay = new Group();

		if(overlayProviders!=null){
			for(OverlayProvider provider: overlayProviders){
				Group group = provider.paintOverlay(diagram);
				if(group!=null){
					overlay.addGroup(group);
				}
			}
		}

		if(overlays!=null){
			for(Group group: overlays){
				if(group!=null){
					overlay.addGroup(group);
				}
			}
		}

		if(repaintListeners!=null){
			for(IDiagramPaintListener listener: repaintListeners ){
				listener.repaintOverlayPre(overlay);
			}
		}
		
		getDiagramRenderer().paintOverlay(overlay);

		if(repaintListeners!=null){
			for(IDiagramPaintListener listener: repaintListeners ){
				listener.repaintOverlayPost(overlay);
			}
		}
	}

	/**
	 * Maps diagram coordinates to client pixels and undoes translateX. Example: client width 800,
	 * translateX 100, zoom 2: diagram x 150 gives 50*2+400 = 500, and translateX(500) gives
	 * (500-400)/2+100 = 150.
	 */
	public double detranslateX(double x) {
		if(tanslateToCenterX){
			double clientWidth = getClientWidth();
			return (x-translateX)*zoomX +clientWidth/2;
		}else{
			return (x-translateX)*zoomX ;
		}
	}

	public double detranslateY(double y) {
		if(tanslateToCenterY){
			double clientHeight = getClientHeight();
			return (y-translateY)*zoomY +clientHeight/2;
		}else{
			return (y-translateY)*zoomY ;
		}
	}

	/**
	 * Maps a client pixel to a diagram coordinate; with centering on, the client centre maps to
	 * translateX.
	 */
	public double translateX(double x) {
		if(tanslateToCenterX){
			double clientWidth = getClientWidth();
			return (x-clientWidth/2)/zoomX +translateX;
		}else{
			return x/zoomX +translateX;
		}
	}

	public double translateY(double y) {
		if(tanslateToCenterY){
			double clientHeight = getClientHeight();
			return (y-clientHeight/2)/zoomY +translateY;
		}else{
			return y/zoomY +translateY;
		}
	}

	/**
	 * The origin goes through the full mapping; width and height are only divided by the zoom,
	 * because sizes do not depend on translation.
	 */
	public Frame translate(Frame frame){
		return new Frame(
				translateX(frame.x),
				translateY(frame.y),
				frame.width/zoomX,
				frame.height/zoomY
		);
	}

	public Diagram getDiagram() {
		return diagram;
	}
	
	@JsMethod @Override
	public void refreshPage(){
		paintDiagram();
	}

	/**
	 * The renderer is left untouched when it already holds an equal list; otherwise a shown
	 * diagram is repainted so the highlight shows at once.
	 */
	@Override
	public void setSelection(Selection<Object> selection) {
		// List equality means the same elements in the same order count as no change.
		List<Object> selectedElements = selection.getElements();
		if (getDiagramRenderer().getSelectedElements().equals(selectedElements)) {
			return;
		}
		getDiagramRenderer().setSelectedElements(selectedElements);
		if (diagram != null)
			paintDiagram();
	}

	/**
	 * Repeated calls with the same cursor do not reach showCursor.
	 */
	public void setCursor(CURSOR cursor){
		if(lastCursor==cursor){
			return;
		}
		lastCursor = cursor;
		showCursor(cursor);
	}
	
	public boolean translateToCenterX(){
		return tanslateToCenterX;
	}
	
	public boolean translateToCenterY(){
		return tanslateToCenterY;
	}

	public void translateToCenterX(boolean value){
		tanslateToCenterX = value;
	}
	
	public void translateToCenterY(boolean value){
		tanslateToCenterY = value;
	}
	
	/**
	 * Clamps the translation into the diagram frame and passes scroll position and extent, scaled
	 * by the zoom, to the subclass. With correct false, only the values sent to the scrollbars are
	 * clamped. Example: frame x 0 to 1000, translateX 1200, zoom 0.5: currentX becomes 1000, so
	 * 500 and 500 are sent.
	 */
	public void adaptScrollBars(boolean correct){
		Frame frame = getDiagramFrame();
		if(frame==null){
			return;
		}

		double minx = frame.x;
		double maxx = frame.x+frame.width;
		double miny = frame.y;
		double maxy = frame.y+frame.height;
		// A negative width or height collapses to a single position instead of an inverted range.
		if(maxx<minx){
			maxx = minx;
		}
		if(maxy<miny){
			maxy = miny;
		}

		double currentX = getTranslateX();
		double currentY = getTranslateY();

		// With correct true, the max check below reads the translation already written by this
		// branch.
		if(getTranslateX()<minx){
			currentX = minx;
			if(correct){
				setTranslateX(minx);
			}
		}
		if(getTranslateX()>maxx){
			currentX = maxx;
			if(correct){
				setTranslateX(maxx);
			}
		}
		if(getTranslateY()<miny){
			currentY = miny;
			if(correct){
				setTranslateY(miny);
			}
		}
		if(getTranslateY()>maxy){
			currentY = maxy;
			if(correct){
				setTranslateY(maxy);
			}
		}
		
		if(horizontalScrollbarEnabled){
			double scrollXCurrent = (currentX - minx) * getZoomX();
			double scrollXWidth = (maxx - minx) * getZoomX();
			setHorizontalScroll(scrollXCurrent, scrollXWidth);
		}		
		if(verticalScrollbarEnabled){
			double scrollYCurrent = (currentY-miny) * getZoomY();
			double scrollYWidth = (maxy-miny) * getZoomY();
			setVerticalScroll(scrollYCurrent, scrollYWidth);
		}
	}
	
	public void setScrollableFrame(Frame frame){
		this.scrollableFrame = frame;
	}

	@JsMethod
	public void setHorizontalScrollbarEnabled(boolean value){
		this.horizontalScrollbarEnabled = value;
	}

	public boolean getHorizontalScrollbarEnabled(){
		return this.horizontalScrollbarEnabled;
	}

	@JsMethod
	public void setVerticalScrollbarEnabled(boolean value){
		this.verticalScrollbarEnabled = value;
	}

	public boolean getVerticalScrollbarEnabled(){
		return this.verticalScrollbarEnabled;
	}

	@JsMethod
	public void setToolbarEnabled(boolean value){
		this.toolbarEnabled = value;
	}

	public boolean getToolbarEnabled(){
		return this.toolbarEnabled;
	}
	
	public void setContextMenuEnabled(boolean value){
		this.contextMenuEnabled = value;
	}
	
	public boolean getContextMenuEnabled(){
		return this.contextMenuEnabled;
	}

	public Point getDPI(){
		return dpi;
	}
	
	public void setDPI(Point poseDPI){
		dpi = poseDPI;
	}
	
	/**
	 * To be overridden where a renderer knows its display resolution.
	 */
	public Point getDisplayDPI(){
		return new Point(253.99986284007406, 253.99986284007406);
	}
	
	/**
	 * Starts from scrollableFrame, else the diagram's size, else an empty Frame, and then expands
	 * it to include the paper rectangle at the origin, so the paper stays reachable by scrolling
	 * and fitting.
	 */
	public Frame getDiagramFrame() {
		
		Frame frame = scrollableFrame;
		if(scrollableFrame==null && diagram!=null){
			frame = diagram.getSize(false);
		}
		if(frame==null){
			frame = new Frame();
		}
		if (paperSize == PAPERSIZE.DIN_A3) {					
			Point dpi = getDPI();
			frame.expand(new Frame(0,0,11.69 * dpi.getX(),16.53 * dpi.getY()));
			
		}
		if (paperSize == PAPERSIZE.DIN_A4) {					
			Point dpi = getDPI();
			frame.expand(new Frame(0,0,8.27 * dpi.getX(),11.69 * dpi.getY()));
			
		}	
		if (paperSize == PAPERSIZE.DIN_A3_LANDSCAPE) {					
			Point dpi = getDPI();
			frame.expand(new Frame(0,0,16.53 * dpi.getX(),11.69 * dpi.getY()));
			
		}
		if (paperSize == PAPERSIZE.DIN_A4_LANDSCAPE) {					
			Point dpi = getDPI();
			frame.expand(new Frame(0,0,11.69 * dpi.getX(),8.27 * dpi.getY()));
			
		}
		return frame;
	}

	/**
	 * Converts the client's top-left and bottom-right corners into diagram coordinates and clears
	 * m_invalid. Example: no centering, zoom 2, translation 0, client 800x600 gives 0,0 and size
	 * 400x300.
	 */
	public Frame getVisibleFrame() {
		Frame frame = new Frame();
		frame.x = translateX(0);
		frame.y = translateY(0);
		frame.width = translateX(getClientWidth())-frame.x;
		frame.height = translateY( getClientHeight())-frame.y;
		frame.m_invalid = false;
		return frame;
	}

	/**
	 * Only sets the translation; the point is at the client centre only while the centering flags
	 * are on.
	 */
	public void center(double diagramX, double diagramY) {
		translateX = diagramX;
		translateY = diagramY;
	}

	public void resetZoom(){
		setZoom(1);
	}
	
	/**
	 * Fits the diagram frame to the client area by setting the zoom directly. This bypasses the
	 * min/max limits in setZoomX and leaves the translation unchanged. Each side is at least 100
	 * units, so an empty diagram cannot cause a huge zoom or a division by zero. Example: client
	 * width 800 and frame width 400 give zoomX 2. With keepRatio both axes take the smaller zoom.
	 */
	public void center(boolean keepRatio){
		Frame diagramFrame = getDiagramFrame();

		if(diagramFrame==null){
			return;
		}

		Frame frame = new Frame();
		frame.copy(diagramFrame);

		if(frame.height<100){
			frame.height=100;
		}
		if(frame.width<100){
			frame.width=100;
		}
		zoomX = getClientWidth()/frame.width; 
		zoomY = getClientHeight()/frame.height; 
		if(keepRatio){
			// Example: client 800x600 and frame 400x600 give zoomX 2 and zoomY 1, and both become
			// 1.
			zoomX = zoomY = Math.min(zoomX, zoomY);
		}
	}
	
	/**
	 * Rebuilds toolbar1 from every provider on each call; null provider results are skipped. It
	 * returns early, leaving the toolbar as it was, when toolbars are disabled or no provider was
	 * added.
	 */
	public void renderToolbar1(){
		if(!getToolbarEnabled()){
			return;
		}
		if(toolbarProviders1==null){
			return;
		}

		if(toolbar1==null){
			toolbar1 = ToolbarFactory.createToolbar();
		}else{
			toolbar1.clear();
		}

		for(IToolbarProvider provider: toolbarProviders1){
			IToolbar next = provider.create();
			if(next!=null){
				toolbar1.addItems(next.getItems());
			}
		}
		toolbarPanel1.getToolbarRenderer().renderToolBar(toolbar1);
	}

	/**
	 * Same as renderToolbar1, for the second toolbar, its providers and toolbarPanel2.
	 */
	public void renderToolbar2(){
		if(!getToolbarEnabled()){
			return;
		}
		if(toolbarProviders2==null){
			return;
		}

		if(toolbar2==null){
			toolbar2 = ToolbarFactory.createToolbar();
		}else{
			toolbar2.clear();
		}

		for(IToolbarProvider provider: toolbarProviders2){
			IToolbar next = provider.create();
			if(next!=null){
				toolbar2.addItems(next.getItems());
			}
		}
		toolbarPanel2.getToolbarRenderer().renderToolBar(toolbar2);
	}

	public void addToolbarProvider1(IToolbarProvider provider){
		if(toolbarProviders1==null){
			toolbarProviders1 = new ArrayList<IToolbarProvider>();
		}
		toolbarProviders1.add(provider);
	}

	public void addToolbarProvider2(IToolbarProvider provider){
		if(toolbarProviders2==null){
			toolbarProviders2 = new ArrayList<IToolbarProvider>();
		}
		toolbarProviders2.add(provider);
	}

	public void addMenuProvider(IMenuProvider provider){
		if(menuProviders==null){
			menuProviders = new ArrayList<IMenuProvider>();
		}
		menuProviders.add(provider);
	}

	public void addOverlayProvider(OverlayProvider provider){
		if(overlayProviders==null){
			overlayProviders = new ArrayList<OverlayProvider>();
		}
		overlayProviders.add(provider);
	}

	/**
	 * Creates the toolbar on first use. This is the same instance that renderToolbar1 later clears
	 * and refills.
	 */
	public IToolbar getToolbar1(){
		if(toolbar1==null){
			toolbar1 = ToolbarFactory.createToolbar();
		}
		return toolbar1;
	}
	
	public IToolbar getToolbar2(){
		if(toolbar2==null){
			toolbar2 = ToolbarFactory.createToolbar();
		}
		return toolbar2;
	}
	
	/**
	 * In client mode the stored point itself is returned; in diagram mode a new point is built
	 * with the current zoom and translation.
	 */
	public Point getCursorPos(boolean inDiagramCoord){
		
		if(inDiagramCoord){
			return new Point(translateX(cursorPos.getX()), translateY(cursorPos.getY()));
		}else{
			return cursorPos;
		}
	}
	
	public void setPaperSize(PAPERSIZE size){
		this.paperSize = size;
	}

	public PAPERSIZE getPaperSize() {
		return paperSize;
	}
	
	/**
	 * Turning the grid off also resets both spacings to 1.
	 */
	public void setGrid(boolean activate) {
		if(!activate){
			setGridWidth(1);
			setGridHeight(1);
		}
		gridActivated = activate;
	}
	public boolean getGrid(){
		return gridActivated;
	}	
	public void setGridWidth(int width) {
		this.gridWidth = width;
	}
	public int getGridWidth(){
		return gridWidth;
	}
	public void setGridHeight(int height) {
		this.gridHeight = height;
	}		
	public int getGridHeight(){
		return gridHeight;
	}	
	
	public void setPaperColor(Color color) {
		this.paperColor = color;
	}	
	public Color getPaperColor() {
		return paperColor;
	}
	
	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * The bound applies only to later setZoom calls: the current zoom is not clamped again, and
	 * center(boolean) ignores it.
	 */
	public void setMaxZoom(double value) {
		maxZoom = value;
	}
	public void setMinZoom(double value) {
		minZoom = value;
	}
	public double getMinZoom() {
		return minZoom;
	}
	public double getMaxZoom() {
		return maxZoom;
	}
}
