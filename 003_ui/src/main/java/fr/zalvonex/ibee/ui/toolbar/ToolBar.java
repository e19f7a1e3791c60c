/*
 * Default IToolbar that keeps items in an ordered list. Every mutating method sets refreshNeeded,
 * so a renderer can redraw and then clear the flag with refreshNeeded(false). Selection listeners
 * are kept separately and fired through notifySelection, which nothing in this class calls.
 */
package fr.zalvonex.ibee.ui.toolbar;

import java.util.ArrayList;
import java.util.List;

public class ToolBar implements IToolbar {

	protected List<IToolbarItem> tbItems;
	protected List<SelectionListener> selectionListeners;

	private boolean refreshNeeded = false;
	
	public ToolBar() {
		this.tbItems = new ArrayList<IToolbarItem>();
	}

	@Override
	public List<IToolbarItem> getItems() {
		// Returns the live list; changes made through it do not set refreshNeeded.
		return tbItems;
	}

	@Override
	public void addItems(List<IToolbarItem> items) {
		this.tbItems.addAll(items);
		this.refreshNeeded = true;
	}

	@Override
	public void addItem(IToolbarItem item) {
		this.tbItems.add(item);
		this.refreshNeeded = true;
	}

	@Override
	public void addItem(IToolbarItem item, int index) {
		// The index must be between 0 and size inclusive, or ArrayList throws
		// IndexOutOfBoundsException.
		this.tbItems.add(index, item);
		this.refreshNeeded = true;
	}

	@Override
	public void removeItem(IToolbarItem item) {
		// refreshNeeded is set even when the item was not in the list.
		this.tbItems.remove(item);
		this.refreshNeeded = true;
	}

	@Override
	public void clear() {
		this.tbItems.clear();
		this.refreshNeeded = true;
	}

	@Override
	public void addSelectionListener(SelectionListener listener) {
		if (selectionListeners == null) selectionListeners = new ArrayList<SelectionListener>();
		selectionListeners.add(listener);

	}

	public void notifySelection(IToolbarItem it) {
		// The listener list is created lazily, so with none added this returns at once.
		if (selectionListeners == null) return;
		for (SelectionListener elt : selectionListeners) {
			elt.select(it);
		}
	}

	@Override
	public boolean refreshNeeded() {
		return this.refreshNeeded;
	}

	@Override
	public void refreshNeeded(boolean value) {
		this.refreshNeeded = value;
	}
}
