package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.core.util.Selection;

/**
 * Listens to selection changed events.
 */
public interface SelectionListener {

	/**
	 * Method called when the diagram editor selection changed.
	 * @param selection selected elements
	 */
	public void selectionChanged(Selection<Object> selection);
}
