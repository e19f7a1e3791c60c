/*
 * Static helpers that create the concrete menu types, so callers work with the interfaces.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.core.command.ICommand;

public class MenuFactory {
	
	
	public static ICommandMenuItem createCommandMenuItem(String title, ICommand command){
		return new CommandMenuItem(title, command);
	}
	
	public static IMenuItem createMenuItem(String title){
		return new MenuItem(title);
	}
	
	
	/**
	 * Icon-only item: the title is the empty string.
	 */
	public static IMenuItem createMenuItem(String iconPath, Class<?> iconClass){
		return createMenuItem("", iconPath, iconClass);		
	}
	
	
	public static IMenuItem createMenuItem(String title, String iconPath, Class<?> iconClass){
		MenuItem item = new MenuItem(title);
		item.setIcon(iconPath, iconClass);
		return item;
	}
	
	
	
	public static IMenu createMenu(){
		return new Menu();
	}
	
	
	/**
	 * Returns the concrete MenuSeparator type, a MenuItem with an empty title.
	 */
	public static MenuSeparator createSeparatorItem(){
		return new MenuSeparator();
	}
	
	public static ISubMenuItem  createSubMenuItem(String title){
		return new SubMenuItem(title);
	}

}
