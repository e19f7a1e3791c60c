/*
 * Base for contributions to a menu: subclasses build their content and give an id. The priority
 * decides their place among the contributions to the same menu, and elide makes MenuCreator put
 * the contribution's children into the parent menu instead of the returned sub menu.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.ui.app.UiPart;

public abstract class MenuContribution {
	
	
	private boolean elide = false;
	private double priority = 0;
 
	
	public abstract IMenu createMenu(IMenu parent, UiPart part);
	
	
	public abstract String getId();
	
	
	public void setPriority(double value){
		this.priority = value;
	}
	
	
	public double getPriority(){
		return priority;
	}
	
	public void setElide(boolean value){
		this.elide = value;
	}
	
	public boolean getElide() {
		return elide;
	}
	
	
	


}
