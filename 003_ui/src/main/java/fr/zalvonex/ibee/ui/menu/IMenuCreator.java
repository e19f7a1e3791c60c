/*
 * Contract for an object that builds and returns a new IMenu.
 */
package fr.zalvonex.ibee.ui.menu;

public interface IMenuCreator {
	
	
	public IMenu createMenu();
	

}
