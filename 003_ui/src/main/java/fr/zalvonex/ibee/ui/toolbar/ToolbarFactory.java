/*
 * Static entry points that create toolbars and toolbar items, returned behind their interfaces.
 */
package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.ui.menu.IMenu;

public class ToolbarFactory {
	
	public static IToolbar createToolbar(){
		return new ToolBar();
	}
	
    public static ICommandToolbarItem createCommandToolbarItem(String title, ICommand command){
    	return new CommandToolbarItem(title, command);
    }
    
    /**
     * Icon-only command item whose title is empty.
     */
    public static ICommandToolbarItem createCommandToolbarItem(String icon, Class<?> clazz, ICommand command){
    	return new CommandToolbarItem(icon, clazz, command);
    }
    
    public static ICommandToolbarItem createCommandToolbarItem(String title, String icon, Class<?> clazz, ICommand command){
    	// The icon constructor leaves the title empty, so setTitle afterwards gives an item with
    	// both icon and text.
    	CommandToolbarItem item = new CommandToolbarItem(icon, clazz, command);
    	item.setTitle(title);
		return item;
    	
    }
	
	public static IPopupToolbarItem createPopupToolbarItem(String icon, Class<?> clazz, IMenu popup, Object parent){
		// Popup item with an empty title, showing only the icon.
		return new PopupToolbarItem("", icon, clazz, popup, parent);
	}
	
	public static IPopupToolbarItem createPopupToolbarItem(String title, IMenu popup, Object parent){
		// Text-only popup with a null icon and null class. The null class replaces the default
		// icon class that ToolbarItem's constructor sets to the item's own class.
		return new PopupToolbarItem(title, null, null, popup, parent);
	}

	public static IPopupToolbarItem createPopupToolbarItem(String title, String icon, Class<?> clazz, IMenu popup, Object parent){
		return new PopupToolbarItem(title, icon, clazz, popup, parent);
	}
}
