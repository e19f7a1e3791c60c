/*
 * Central registry of menu contributions: named menus are stored by their own id, and for each
 * menu id a list of contributions is kept sorted by priority. The extendMenu overloads wrap a
 * contribution, or the id of a named menu, in a link and add it to that list; registered filters
 * then decide in each context whether a contribution appears. A shared instance, created on first
 * use, serves callers with no registry of their own, such as MenuCreator.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.core.app.IPart;
import fr.zalvonex.ibee.ui.app.UiPart;
import fr.zalvonex.ibee.util.misc.IFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuRegistry {
	
	
	/**
	 * Null until the first getInstance call, which creates it.
	 */
	static MenuRegistry instance = null;

	
	/**
	 * Maps a menu id to the links added to it, re-sorted by ascending priority on every insertion.
	 */
	private Map<String /*id*/, List<MenuContribution> /*extensions*/> extensions = new HashMap<String /*id*/, List<MenuContribution>>();
	
	/**
	 * Contributions registered under their own id; links made from an extension id look them up at
	 * each call.
	 */
	private Map<String, MenuContribution> menus = new HashMap<String, MenuContribution>();
	
	/**
	 * Checked in registration order; the first filter that rejects ends the check.
	 */
	private List<IFilter<MenuContext>> menuFilter = new ArrayList<IFilter<MenuContext>>();
	
	
	
	public static MenuRegistry getInstance(){
		if (instance == null){
			instance = new MenuRegistry(); 
		}
		return instance;
	}
	
	
	/**
	 * The link copies the contribution's priority at this moment, so a later change to the
	 * original's priority does not move the link.
	 */
	public MenuContribution extendMenu(String menuId, final  MenuContribution link){
		return extendMenu(menuId, link, link.getPriority());		
	}
	
	
	
	/**
	 * The link looks up the named menu at each call, so it may be added before that menu is
	 * registered. The list is sorted only on insertion, so the priority read here, 0 while the
	 * menu is missing, keeps its place until the next insertion for this menu id.
	 */
	public MenuContribution extendMenu(String menuId, final String extensionId){		
		
		MenuContribution link = new MenuContribution() {			
			@Override
			public IMenu createMenu(IMenu parent, UiPart part) {
				
				
				// Null while no menu is registered under the id, which makes MenuCreator build no
				// children.
				MenuContribution extension = getMenu(extensionId);
				if (extension != null){
					return extension.createMenu(parent,part);
				}
				return null;
			}
						
			@Override
			public String getId() {
				return extensionId;
			}
			
			@Override
			public double getPriority() {
				// Read from the target at each call rather than stored on the link.
				MenuContribution extension = getMenu(extensionId);
				if (extension == null) {
					return 0;
				}
				return extension.getPriority();
			}
			
		};	
		
		extendMenuInternal(menuId, link);
		
		return link;
	}
	
	
	
	
	/**
	 * Same lazy lookup as above, but the priority is fixed on the link instead of read from the
	 * target.
	 */
	public MenuContribution extendMenu(String menuId, final String extensionId, double priority){		
		
		MenuContribution link = new MenuContribution() {			
			@Override
			public IMenu createMenu(IMenu parent, UiPart part) {
				
				
				MenuContribution extension = getMenu(extensionId);
				if (extension == null) {
					return null;
				}
				
				return extension.createMenu(parent,part);
			}
						
			@Override
			public String getId() {
				return extensionId;
			}
			
			
			
			
		};	
		link.setPriority(priority);
		
		extendMenuInternal(menuId, link);
		
		return link;
		
	}

	
	
	/**
	 * getElide is not forwarded, so the link's elide stays false unless it is set on the returned
	 * link, which is the object MenuCreator checks.
	 */
	public MenuContribution extendMenu(String menuId, final MenuContribution extension, double priority){			
		
		
		MenuContribution link = new MenuContribution() {			
			@Override
			public IMenu createMenu(IMenu parent, UiPart part) {
				// Each call goes to the wrapped contribution, and getId forwards too, so
				// MenuCreator expands children under the wrapped contribution's id.
				return extension.createMenu(parent,part);
			}
						
			@Override
			public String getId() {
				return extension.getId();
			}
			
			
			
			
		};	
		link.setPriority(priority);
		
		extendMenuInternal(menuId, link);
		
		return link;
	}
	
	
	
	/**
	 * Appends, then sorts the whole list again; Collections.sort is stable, so equal priorities
	 * keep insertion order, e.g. adding A(1), B(0), C(1) gives B, A, C.
	 */
	private void extendMenuInternal(String menuId, MenuContribution link){
		List<MenuContribution> extensions = this.extensions.get(menuId);
		if (extensions == null){
			extensions = new ArrayList<MenuContribution>();
			this.extensions.put(menuId, extensions);
		}
		
		extensions.add(link);
		Collections.sort(extensions, new Comparator<MenuContribution>() {
			
			@Override
			public int compare(MenuContribution o1, MenuContribution o2) {
				if (o1.getPriority() < o2.getPriority()) {
					return -1;
				} else if (o1.getPriority() == o2.getPriority()) {
					return 0;
				} else {
					return 1;
				}
			}
		});
	}
	
	
	
	
	
	/**
	 * Returns the live list, or the immutable shared empty list when nothing extends the id;
	 * adding to that empty list throws.
	 */
	public List<MenuContribution> getExtensions(String id){
		List<MenuContribution> extensions = this.extensions.get(id);
		if (extensions == null){
			return Collections.EMPTY_LIST;
		}
		return extensions;		
	}
	

	
	/**
	 * A second menu with the same id replaces the first, and links made from that id use the new
	 * one on their next call.
	 */
	public void registerMenu(MenuContribution menu){
		menus.put(menu.getId(), menu);
	}
	
	
	public MenuContribution getMenu(String id){
		return menus.get(id);		
	}
	
	
	public void registerFilter(IFilter<MenuContext> filter){
		menuFilter.add(filter);
	}
	
	
	/**
	 * Retourne true si tous les filtres enregistrés acceptent la contribution
	 * dans ce contexte, false sinon.
	 */
	public boolean isFiltered(String menu, MenuContribution contribution, IPart part){
		// A new context is built on each call; with no filters registered, every contribution is
		// accepted.
		MenuContext context = new MenuContext();
		context.menu = menu;
		context.menuContribution = contribution;
		context.part = part;
		
		for (IFilter<MenuContext> filter: menuFilter){
			if (!filter.accept(context)) return false;
		}	
		
		return true;
	}

}
