package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.ui.toolbar.IToolbarItem;

/**
 * Listens to mode switches in the editor.
 */
public interface ModeListener {
	
	/**
	 * Method called when the editor mode is switched.
	 * @param item the newly selected toolbar item
	 */
	void modeSwitched(IToolbarItem item);
}
