package fr.zalvonex.ibee.swt.core.app;

import fr.zalvonex.ibee.swt.core.renderer.SWTMenuRenderer;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.IMenuProvider;
import fr.zalvonex.ibee.ui.menu.MenuFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * <p>
 * Implements a widget able to build a context menu
 * </p>
 * 
 *
 */
public abstract class SwtWidget implements ISwtWidget {

	// Extension points for popup menu
	private List<IMenuProvider> popupProviders;

	/**
	 * Add a menu provider
	 * 
	 * @param provider
	 *            the menu provider
	 */
	public void addContextMenuProvider(IMenuProvider provider) {
		// The list is created lazily, and a provider already present (by equals) is not added
		// again, so each contributes once.
		if (popupProviders == null)
			popupProviders = new ArrayList<>();
		if (!popupProviders.contains(provider)) {
			popupProviders.add(provider);
		}
	}

	/**
	 * Remove a menu provider
	 * 
	 * @param provider
	 *            the menu provider
	 */
	public void removeContextMenuProvider(IMenuProvider provider) {
		if (popupProviders == null)
			return;
		popupProviders.remove(provider);
	}

	public void createContextMenu(Control parent) {
		final Menu swtMenu = new Menu(parent);
		parent.setMenu(swtMenu);
		swtMenu.addMenuListener(new MenuListener() {

			@Override
			public void menuShown(MenuEvent e) {
				// If no provider was ever added, the menu stays empty.
				if (popupProviders == null)
					return;
				// The menu is rebuilt from every provider each time it is shown, in the order the
				// providers were added.
				IMenu menu = MenuFactory.createMenu();
				// Add extension point items
				for (IMenuProvider provider : popupProviders) {
					menu.addItems(provider.create());
				}
				SWTMenuRenderer renderer = new SWTMenuRenderer(swtMenu);
				renderer.setAutoClear(true);
				renderer.renderMenu(menu, 0.0, 0.0);
			}

			@Override
			public void menuHidden(MenuEvent e) {
			}
		});
	}
}
