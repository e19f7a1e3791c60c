/*
 * Menu item with an empty title that MenuCreator inserts between contributions of rising priority.
 */
package fr.zalvonex.ibee.ui.menu;

public class MenuSeparator extends MenuItem {


	public MenuSeparator() {
		super("");
	}
	
	

}
