package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.ui.toolbar.IToolbarItem;

/**
 * Defines a toolbar item that wraps another toolbar item. 
 */
public interface IWrappedToolbarItem {

	/**
	 * Gets the wrapped item.
	 * @return wrapped item
	 */
	IToolbarItem getWrappedItem();
}
