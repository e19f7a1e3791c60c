/*
 * Fills a menu from the contributions registered for a menu id, using the registry set here or,
 * when none was set, the shared MenuRegistry instance. Contributions come sorted by ascending
 * priority; each one the filters accept builds its own part and is then expanded recursively under
 * its own id, so nested menus are built depth first.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.ui.app.UiPart;

import java.util.List;

public class MenuCreator {

	private MenuRegistry registry;
	
	
	public void setRegistry(MenuRegistry registry) {
		this.registry = registry;
	}
	
	
	
	public IMenu createMenu(String menuId, UiPart part){
		IMenu menu = MenuFactory.createMenu();
		createMenu(menuId, part, menu);
		return menu;
		
	}
	
	public void createMenu(String menuId, UiPart part, IMenu parent){
		MenuRegistry registry = this.registry;
		if (registry  == null){
			registry = MenuRegistry.getInstance();
		}
	
		List<MenuContribution> extensions = registry.getExtensions(menuId);
		
		Double priorityPrev = null;
		for (MenuContribution extension: extensions){
			
			// isFiltered returns true when every filter accepts, so a contribution that any filter
			// rejects is skipped and gets no separator.
			if (!registry.isFiltered(menuId, extension, part)) continue;
		
			double priority = extension.getPriority();
			// A separator goes in only when priority rises between two accepted contributions,
			// e.g. priorities 0, 0, 1 give one separator before the third; the first accepted
			// contribution never gets one.
			if (priorityPrev != null && priority > priorityPrev){
				parent.addItem(MenuFactory.createSeparatorItem());
			}
			priorityPrev = priority;
	
			IMenu sub_menu = extension.createMenu(parent, part);
			// A null result means no children are built; with elide the children go straight into
			// the parent, otherwise into the returned sub menu.
			if (sub_menu != null){
				if (extension.getElide()){
					createMenu(extension.getId(), part, parent);
				} else {
					createMenu(extension.getId(), part, sub_menu);
				}
			}
			
		}
		
	}
		
}
