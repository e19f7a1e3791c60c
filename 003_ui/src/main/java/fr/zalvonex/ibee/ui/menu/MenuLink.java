/*
 * Class with only an empty constructor and no state.
 */
package fr.zalvonex.ibee.ui.menu;

public class MenuLink {


	public MenuLink() {}

}
