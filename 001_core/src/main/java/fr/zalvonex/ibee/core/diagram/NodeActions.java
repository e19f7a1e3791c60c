/*
 * String keys under which Node stores actions for mouse click, double-click and right-click.
 */
package fr.zalvonex.ibee.core.diagram;

/**
 * Node mouse actions. 
 *
 */
public class NodeActions {
	public static String EVT_MOUSE_CLICK = "mouseClick";
	public static String EVT_MOUSE_DBLCLICK = "mouseDblClick";
	public static String EVT_MOUSE_RIGHT_CLICK = "mouseRightClick";

}
