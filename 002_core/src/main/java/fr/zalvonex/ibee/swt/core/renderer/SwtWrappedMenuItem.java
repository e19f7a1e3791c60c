package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.ui.menu.MenuItem;

import org.eclipse.swt.widgets.Menu;

/**
 * This class is used to add a configurable Menu in an SWT application.
 * The menu is shown exactly like all the others, the only difference is, that it is configured 
 * via SWT and not via the IBEE API.
 * As a result, all SWT API are accessible.
 *
 */
public abstract class SwtWrappedMenuItem extends MenuItem{

	/**
	 * The superclass gets an empty label, and the menu itself is built through SWT in createMenu.
	 */
	public SwtWrappedMenuItem() {
		super("");
	}
	
	/**
	 * This method will be called to create a drop-down menu.
	 * To attach a menu use the following snippet:<p> <pre>
		Menu subMenu = new Menu(Display.getCurrent().getActiveShell(), menu);
		menu.setMenu(subMenu);
		MenuItem searchViewItem = new MenuItem(subMenu, SWT.PUSH);
		searchViewItem.setText("Start &iBEE Search Menu");
	 * </pre>
	 * 
	 * @param menu the 'empty' Menu available for configuration
	 */
	public abstract void createMenu(Menu menu);

}
