package fr.zalvonex.ibee.ui.diagram.editor;

/**
 * Possible modes of the diagram editor.
 */
public enum MODE {
	/**
	 * Reordering these constants changes their ordinal() and compareTo results.
	 */
	NONE, SELECTION, SELECTION_MOVING_READY, SELECTION_MOVING, SELECTION_MARK_MULTIPLE, CREATE_NODE, CREATE_NODE2, CREATE_EDGE1, CREATE_EDGE2, EDGE_NODE_INSERT_READY, EDGE_NODE_INSERT, MOVE_EDGE_NODE, MOVE_PAGE
}
