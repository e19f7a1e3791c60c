/*
 * Turns a menu model into SWT items inside one existing SWT menu, sorted by order, with cascades
 * built recursively for submenus. renderMenu first disposes the old items when auto-clear is on,
 * then builds the new ones, then tidies the result by dropping empty submenus and stray
 * separators. Clicking a plain or check item updates the selected and checked state of the model
 * items, then runs the item's command or fires its click.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.core.command.ExecutionException;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.swt.core.image.ImageUtil;
import fr.zalvonex.ibee.ui.data.UiData;
import fr.zalvonex.ibee.ui.menu.ICommandMenuItem;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.IMenuItem;
import fr.zalvonex.ibee.ui.menu.IMenuRenderer;
import fr.zalvonex.ibee.ui.menu.MenuSeparator;
import fr.zalvonex.ibee.ui.menu.SubMenuItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SWTMenuRenderer implements IMenuRenderer {

	/**
	 * Defaults to true, so each render replaces the previous items; when false, new items are
	 * added after the ones already there.
	 */
	boolean autoClear = true;
	
	private Menu swtMenu;
	
	public SWTMenuRenderer(Menu swtMenu)
	{	
		this.swtMenu = swtMenu;
	}

	private void createContextMenu(Menu swtMenu, IMenu ibeeMenu) {
		List<IMenuItem> items = ibeeMenu.getItems();
		
		// Sorts whatever list getItems returns in place, in ascending order; Collections.sort is
		// stable, so items with equal order keep their list order.
		Collections.sort(items, new Comparator<IMenuItem>() {

			@Override
			public int compare(IMenuItem o1, IMenuItem o2) {
				if (o1.getOrder() == o2.getOrder()) return 0;
				if (o1.getOrder() < o2.getOrder()) return -1;
				return 1;
			}
		});
		
		for (final IMenuItem ibeeItem : items) {
			if (ibeeItem instanceof MenuSeparator) {
				new MenuItem(swtMenu, SWT.SEPARATOR);
			} else if (ibeeItem instanceof SwtWrappedMenuItem) {
				((SwtWrappedMenuItem)ibeeItem).createMenu(swtMenu);
			} else if (ibeeItem instanceof SubMenuItem) {
				// Cascade item with its own drop-down menu, filled recursively from the submenu's
				// model.
				final MenuItem swtItem = new MenuItem(swtMenu, SWT.CASCADE);
				swtItem.setText(ibeeItem.getTitle());
				Menu subMenu = new Menu(swtMenu);
				swtItem.setMenu(subMenu);
				createContextMenu(subMenu, ((SubMenuItem)ibeeItem).getMenu());
			} else  {
				MenuItem swtItem;
				if (ibeeItem.getCheckable()) {
					swtItem = new MenuItem(swtMenu, SWT.CHECK);
				} else {
					swtItem = new MenuItem(swtMenu, SWT.PUSH);
				}

				if (ibeeItem.getTitle() != null)
					swtItem.setText(ibeeItem.getTitle());
				if (ibeeItem.getTooltipText() != null)
					swtItem.setToolTipText(ibeeItem.getTooltipText());
				if (ibeeItem.getChecked())
					swtItem.setSelection(true);
				swtItem.setEnabled(ibeeItem.getEnabled());

				String imagePath = ibeeItem.getIcon();
				if (imagePath != null) {
					Image img = ImageUtil.getImage(imagePath, ibeeItem.getIconClass(), 16, 16);
					swtItem.setImage(img);
				}
				installAccelerator(swtItem, ibeeItem);
				swtItem.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// Only items of this same menu level are marked: the clicked one becomes
						// selected and its siblings unselected.
						for (IMenuItem next : items)
							next.setSelected(next == ibeeItem);
						// A check item takes the tick that the click has left on the SWT item.
						if (ibeeItem.getCheckable())
							ibeeItem.setChecked(swtItem.getSelection());
						
						if (ibeeItem instanceof ICommandMenuItem) {
							try {
								((ICommandMenuItem)ibeeItem).getCommand().execute();
							} catch (ExecutionException e1) {
								Logger.log(e1);
							}
						} else
						((fr.zalvonex.ibee.ui.menu.MenuItem)ibeeItem).fireClick(0, 0);
					}
				});
			}
		}
	}
	
	/**
	 * Installs nothing unless the item's data is an AcceleratorData with a non-zero key stroke.
	 */
	private void installAccelerator(MenuItem swtItem, IMenuItem ibeeItem) {
		UiData data = ibeeItem.getData();
		if (data instanceof AcceleratorData) {
			AcceleratorData acceleratorData = (AcceleratorData) data;
			int keyStroke = acceleratorData.getKeyStroke();
			if (keyStroke != 0) {
				swtItem.setAccelerator(keyStroke);
			}
		}
	}

	/**
	 * Removes cascade items whose submenu ended up empty, collapses runs of separators to one, and
	 * trims a leading and a trailing separator. The continue after disposing an empty cascade
	 * leaves lastWasSeparator unchanged, so in separator, empty submenu, separator the second
	 * separator is dropped too.
	 */
	private void cleanMenu(Menu menu) {
		boolean lastWasSeparator = false;
		for (MenuItem item : menu.getItems()) {
			Menu subMenu = item.getMenu();
			if (subMenu != null) {
				cleanMenu(subMenu);
				if (subMenu.getItemCount() == 0) {
					item.dispose();
					continue;
				}
			}
			boolean isSeparator = item.getStyle() == SWT.SEPARATOR;
			if (lastWasSeparator && isSeparator) {
				item.dispose();
			}
			lastWasSeparator = isSeparator;
		}
		// Checked after the loop, since collapsing runs can still leave one separator at either
		// end.
		if (menu.getItemCount() > 0) {
			MenuItem first = menu.getItem(0);
			if (first.getStyle() == SWT.SEPARATOR) {
				first.dispose();
			}
		}
		if (menu.getItemCount() > 0) {
			MenuItem last = menu.getItem(menu.getItemCount() - 1);
			if (last.getStyle() == SWT.SEPARATOR) {
				last.dispose();
			}
		}
	}
	
	@Override
	public void renderMenu(IMenu menu, double x, double y) {
		// Cleaning runs over the whole menu, so with auto-clear off it also tidies items left from
		// earlier renders.
		if (this.autoClear)
			clear();
		
		createContextMenu(swtMenu, menu);
		cleanMenu(swtMenu);
	}

	@Override
	public void setAutoClear(boolean value) {
		this.autoClear = value;
	}

	public void clear()
	{
		// SWT's getItems returns a fresh array, so each item can be disposed inside the loop.
		for(MenuItem item : swtMenu.getItems())
		{
			item.dispose();
		}
	}
	
}
