/*
 * The two orientations a ToolbarPanel can be built with.
 */
package fr.zalvonex.ibee.ui.toolbar;

public enum Direction {
	HORIZONTAL,
	VERTICAL
}
