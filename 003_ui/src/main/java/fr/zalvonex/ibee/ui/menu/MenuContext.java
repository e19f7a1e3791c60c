/*
 * Plain holder that isFiltered fills and passes to each filter: the menu id, the contribution
 * being checked and the part.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.core.app.IPart;

public class MenuContext {
	

	public IPart part;
	
	public String menu;
	
	public MenuContribution menuContribution;
	
	

}
