/*
 * Contract for drawing a menu at an x, y position, with an auto-clear switch.
 */
package fr.zalvonex.ibee.ui.menu;

public interface IMenuRenderer {
	

	public void setAutoClear(boolean value);
	
	public void renderMenu(IMenu menu, double x, double y);

}
