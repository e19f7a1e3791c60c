package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.ui.diagram.MouseButton;
import fr.zalvonex.ibee.ui.listener.IMouseClickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract panel with a fixed orientation that collects mouse-click listeners. It forwards each
 * click position and button to all of them in the order they were added. Subclasses supply the
 * toolbar renderer.
 */
public abstract class ToolbarPanel {

    protected List<IMouseClickedListener>	mouseClickedListeners;
    protected Direction						direction;

	public abstract IToolbarRenderer getToolbarRenderer();
	public ToolbarPanel(Direction direction){
		this.direction = direction;
	}
	

    /**
     * The direction argument is not used; the panel keeps the one given to its constructor.
     */
    public void addMouseClickListener(final IMouseClickedListener listener, 
    							final Direction direction) {
        if (mouseClickedListeners == null) mouseClickedListeners = new ArrayList<IMouseClickedListener>();
        mouseClickedListeners.add(listener);
    }
    
    /**
     * Does nothing until a listener is added, because the list is created lazily.
     */
    public void mouseClick(final double X, final double Y, final MouseButton button) {
        if (mouseClickedListeners == null)
            return;
        for (IMouseClickedListener o : mouseClickedListeners)
            o.mouseClicked(X, Y, button);
    }
	
}
