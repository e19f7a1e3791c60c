package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.ui.diagram.MouseButton;

/**
 * Abstract editor mode. Provide a framework for user interactions. 
 */
public abstract class EditorMode {
	
	/**
	 * Associated editor
	 */
	protected DiagramEditor editor;

	/**
	 * Constructor
	 * @param editor
	 */
	public EditorMode(DiagramEditor editor) {
		// The editor is stored as given, without checks; subclasses read this protected field
		// directly when handling mouse events.
		this.editor = editor;
	}

	/**
	 * Initializes the mode.
	 * <br>Called when the mode is selected.
	 */
	public abstract void init();
	
	/**
	 * Defines what to do when the mouse moves.
	 * @param x X position of the mouse in the canvas
	 * @param y Y position of the mouse in the canvas
	 * @return true if an ongoing action is associated to the mouse cursor 
	 */
	public abstract boolean mouseMove(double  x, double y);

	/**
	 * Defines what to do when the mouse button is pressed.
	 * @param x X position of the mouse in the canvas
	 * @param y Y position of the mouse in the canvas
	 * @param btn Pressed button
	 * @return true if an ongoing action is associated to the mouse cursor
	 */
	public abstract boolean mouseDown(double  x, double y, MouseButton btn);

	/**
	 * Defines what to do when the mouse button is released.
	 * @param x X position of the mouse in the canvas
	 * @param y Y position of the mouse in the canvas
	 * @param btn Released button
	 * @return true if an ongoing action is associated to the mouse cursor
	 */
	public abstract boolean mouseUp(double  x, double y, MouseButton btn);
	
	/**
	 * Defines what to do when a mouse click occurs.
	 * <br>The default implementation does nothing.
	 * @param x X position of the mouse in the canvas
	 * @param y Y position of the mouse in the canvas
	 * @param btn Clicked button
	 */
	public boolean mouseClick(double  x, double y, MouseButton btn) {
		// Unlike the other mouse callbacks, this one is optional to override; the default reports
		// no ongoing action after a click, so subclasses override it only when a click needs
		// handling.
		return false;
	}

	/**
	 * Dispose the mode. 
	 * <br>Called when the mode is unselected.
	 */
	public abstract void dispose();

}
