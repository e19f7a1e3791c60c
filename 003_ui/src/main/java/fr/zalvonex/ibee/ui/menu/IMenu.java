/*
 * Contract for a list of menu items that can be read, extended or shrunk.
 */
package fr.zalvonex.ibee.ui.menu;

import java.util.List;

public interface IMenu {
	
	
	public List<IMenuItem> getItems();
	
	public IMenuItem addItem(IMenuItem item);
	
	public void addItems(List<IMenuItem> item);
	
	public boolean removeItem(IMenuItem item);


}
