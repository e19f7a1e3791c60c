/*
 * Contract for producing a list of menu items.
 */
package fr.zalvonex.ibee.ui.menu;

import java.util.List;

public interface IMenuProvider {
	

	public List<IMenuItem> create();

}
