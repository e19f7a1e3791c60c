package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.ui.menu.IMenu;

public class ToolbarFactory {
	
	public static IToolbar createToolbar(){
		ToolBar tb = new ToolBar();
		return tb;
	}
	
    public static ICommandToolbarItem createCommandToolbarItem(String title, ICommand command){
    	CommandToolbarItem item = new CommandToolbarItem(title, command);
    	return item;
    }
    
    public static ICommandToolbarItem createCommandToolbarItem(String icon, Class<?> clazz, ICommand command){
    	CommandToolbarItem item = new CommandToolbarItem(icon, clazz, command);
    	return item;
    }
    
    /**
     * Builds with the icon constructor and then sets the title, so the item has both icon and
     * text.
     */
    public static ICommandToolbarItem createCommandToolbarItem(String title, String icon, Class<?> clazz, ICommand command){
    	CommandToolbarItem item = new CommandToolbarItem(icon, clazz, command);
    	item.setTitle(title);
		return item;
    	
    }
	
	public static IPopupToolbarItem createPopupToolbarItem(String icon, Class<?> clazz, IMenu popup, Object parent){
		// Icon-only popup item with an empty title.
		PopupToolbarItem item = new PopupToolbarItem("", icon, clazz, popup, parent);
    	return item;
	}
	
	public static IPopupToolbarItem createPopupToolbarItem(String title, IMenu popup, Object parent){
		// No icon and no icon class are given, so iconClass ends up null rather than the item's
		// class.
		PopupToolbarItem item = new PopupToolbarItem(title, null, null, popup, parent);
    	return item;
	}

	/**
	 * Popup item with title, icon and icon class together.
	 */
	public static IPopupToolbarItem createPopupToolbarItem3(String title, String icon, Class<?> clazz, IMenu popup, Object parent){
		PopupToolbarItem item = new PopupToolbarItem(title, icon, clazz, popup, parent);
		return item;
	}
}
