/*
 * Renders a toolbar with one disabled and one enabled item through a SwtToolbarPanel's renderer,
 * then renders a three-item menu into an SWT pop-up, and reads the enabled and selection state
 * back from the SWT widgets. Together these show that both renderers carry the model's enabled
 * flag and that the menu renderer carries the checked flag of checkable items.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.swt.core.panel.SwtToolbarPanel;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.MenuFactory;
import fr.zalvonex.ibee.ui.menu.MenuItem;
import fr.zalvonex.ibee.ui.toolbar.Direction;
import fr.zalvonex.ibee.ui.toolbar.ToolBar;
import fr.zalvonex.ibee.ui.toolbar.ToolbarItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SwtItemStateRendererTest {

	@Test
	public void disabledToolAndMenuItemsAreGreyedAndCheckedMenuItemsShowTheirCheck() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ToolBar toolbar = new ToolBar();
			// The click bodies are empty because only the rendered state is checked.
			ToolbarItem undo = new ToolbarItem("Undo") {
				public void click() {
				}
			};
			undo.setEnabled(false);
			toolbar.addItem(undo);
			toolbar.addItem(new ToolbarItem("Redo") {
				public void click() {
				}
			});
			SwtToolbarRenderer renderer = (SwtToolbarRenderer) new SwtToolbarPanel(shell, Direction.HORIZONTAL).getToolbarRenderer();
			renderer.renderToolBar(toolbar);
			// The SWT items follow the order in which the model items were added, so index 0 is
			// Undo.
			assertFalse(renderer.getToolbar().getItem(0).getEnabled());
			assertTrue(renderer.getToolbar().getItem(1).getEnabled());

			Menu swtMenu = new Menu(shell, SWT.POP_UP);
			IMenu menu = MenuFactory.createMenu();
			// The MenuItem setters return the item, so they chain inside addItem.
			menu.addItem(new MenuItem("Remove").setEnabled(false));
			menu.addItem(new MenuItem("Grid").setCheckable(true).setChecked(true));
			menu.addItem(new MenuItem("Paper").setCheckable(true));
			new SWTMenuRenderer(swtMenu).renderMenu(menu, 0, 0);
			// One SWT item per model item, in order.
			assertEquals(3, swtMenu.getItemCount());
			assertFalse(swtMenu.getItem(0).getEnabled());
			assertTrue(swtMenu.getItem(1).getEnabled());
			assertTrue(swtMenu.getItem(1).getSelection());
			// A checkable item that was never set checked renders unselected.
			assertFalse(swtMenu.getItem(2).getSelection());
		} finally {
			shell.dispose();
		}
	}
}
