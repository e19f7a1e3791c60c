/*
 * Serializable IMenu backed by an ArrayList, so items keep insertion order and the same item may
 * appear more than once.
 */
package fr.zalvonex.ibee.ui.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Menu implements IMenu, Serializable {
	
	
	private static final long serialVersionUID = 1L;
	private List<IMenuItem> items = new ArrayList<IMenuItem>();
	
	

	@Override
	public List<IMenuItem> getItems() {
		// Returns the live list rather than a copy, so changes made through it change this menu.
		return items;
	}
	
	

	@Override
	public IMenuItem addItem(IMenuItem item) {
		items.add(item);
		return item;
	}
	
	
	
	@Override
	public void addItems(List<IMenuItem> item) {
		items.addAll(item);
	}
	
	

	@Override
	public boolean removeItem(IMenuItem item) {
		// Removes only the first occurrence of an item added twice, and returns false without
		// change when the item is absent.
		if (items.contains(item)){
			items.remove(item);
			return true;
		}
		return false;
	}
	
	
	
	

}
