package fr.zalvonex.ibee.swt.core.creator;

import fr.zalvonex.ibee.swt.core.renderer.SWTMenuRenderer;
import fr.zalvonex.ibee.ui.app.UiPart;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.MenuCreator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * <p>
 * Creates the application menubar, toolbar and/or popup starting from
 * a menuId and an extension point application.menu or a local providers list
 * </p>
 * <p>
 * The following extension point is used : </br>
 * &lt;extension point="menu"> </br>
 * &lt;menu id="toplevel_menuid"> </br>
 * &lt;item id="group.id" label="aLabel" image="anImage" type="button|checkbox|combo|radio|separator|submenu" items="subitems" action="anAction"/> </br>
 * &lt;/menu> </br>
 * &lt;/extension point> </br>
 * </p>
 * 
 *
 */
public class SwtMenuCreator {

	/**
	 * Create a popup menu
	 * 
	 * @param menuId
	 *            The id of the menu to create
	 * @param part
	 *            the menu part
	 * @param parent
	 *            the control which opens the menu
	 */
	public void createPopup(String menuId, UiPart part, Control parent) {
		final String menuIdCopy = menuId;
		final UiPart partCopy = part;
		// The popup is parented to the control's shell, so it is disposed together with that
		// shell.
		Menu popup = new Menu(parent.getShell(), SWT.POP_UP);
		parent.setMenu(popup);
		popup.addMenuListener(new MenuListener() {
			@Override
			public void menuHidden(MenuEvent e) {
			}

			// Old items are disposed and the menu rebuilt on every show, so it reflects the part's
			// state at that moment.
			@Override
			public void menuShown(MenuEvent e) {
				// Clear menu
				for (MenuItem item : popup.getItems())
					item.dispose();
				// The Menu argument selects the private overload, not this public method, so there
				// is no recursion.
				createPopup(menuIdCopy, partCopy, popup);
			}
		});
	}

	/**
	 * Create a menu item
	 * 
	 * @param menuId
	 *            The id of the menu to create
	 * @param part
	 *            the menu part
	 * @param parent
	 *            the parent menu
	 */
	private void createPopup(String menuId, UiPart part, Menu parent) {
		// A new creator and renderer are made on each show.
		MenuCreator menuCreator = new MenuCreator();
		IMenu menu = menuCreator.createMenu(menuId, part);
		SWTMenuRenderer renderer = new SWTMenuRenderer(parent);
		renderer.renderMenu(menu, 0.0, 0.0);
	}

}
