package fr.zalvonex.ibee.ui.diagram;

/**
 * Cursor that can be used in the diagram
 */

public enum CURSOR {

	/**
	 * DEFAULT has ordinal zero, so values() always lists it first.
	 */
	DEFAULT, ARROW, HAND, CROSS, ERROR, RESIZE_V, RESIZE_H, RESIZE_D_L, RESIZE_D_R

}
