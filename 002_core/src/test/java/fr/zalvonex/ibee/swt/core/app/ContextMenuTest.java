/*
 * Checks that menus contributed through the menu registry and through widget context-menu
 * providers become SWT popup menus with the expected items, order, accelerators, submenus and
 * click behaviour. The static helpers build the fixtures and read the result: item wraps one menu
 * item as a contribution, show fires the menu's Show event, and texts lists the item titles. The
 * first test extends the menu id "cm", filters one contribution out and gives its part the same
 * id. The second gives a widget two providers and checks how a check item's tick follows clicks
 * and re-showing.
 */
package fr.zalvonex.ibee.swt.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import fr.zalvonex.ibee.swt.core.handler.SwtCommandHandlerFactory;
import fr.zalvonex.ibee.swt.core.renderer.AcceleratorData;
import fr.zalvonex.ibee.ui.app.UiPart;
import fr.zalvonex.ibee.ui.event.SelectionEvent;
import fr.zalvonex.ibee.ui.listener.SelectionListener;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.IMenuItem;
import fr.zalvonex.ibee.ui.menu.MenuContribution;
import fr.zalvonex.ibee.ui.menu.MenuFactory;
import fr.zalvonex.ibee.ui.menu.MenuRegistry;
import fr.zalvonex.ibee.ui.menu.SubmenuExtension;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ContextMenuTest {

	/** A contribution adding one item to the menu it extends. */
	static MenuContribution item(String id, IMenuItem item, double priority) {
		// The contribution only adds the given item to the parent menu it is handed and returns
		// null instead of a menu of its own.
		MenuContribution c = new MenuContribution() {
			@Override
			public IMenu createMenu(IMenu parent, UiPart part) {
				parent.addItem(item);
				return null;
			}

			@Override
			public String getId() {
				return id;
			}
		};
		c.setPriority(priority);
		return c;
	}

	static Menu show(Control control) {
		// Sends the Show event the menu's listeners react to and returns that same menu, so
		// calling it twice shows the menu twice, as the last assertion of the first test does.
		control.getMenu().notifyListeners(SWT.Show, new Event());
		return control.getMenu();
	}

	static List<String> texts(Menu menu) {
		List<String> texts = new ArrayList<>();
		// Separators carry no text, so each is written as "-" to keep the expected lists readable.
		for (MenuItem item : menu.getItems())
			texts.add((item.getStyle() & SWT.SEPARATOR) != 0 ? "-" : item.getText());
		return texts;
	}

	@Test
	public void registryMenuIsBuiltIntoThePartPopup() {
		// The SWT command handler factory is registered before any menu is built or clicked.
		new SwtCommandHandlerFactory().register();
		List<String> ran = new ArrayList<>();
		MenuRegistry registry = MenuRegistry.getInstance();
		IMenuItem save = MenuFactory.createCommandMenuItem("Save", () -> ran.add("save"));
		// The accelerator MOD1+S is attached as item data and read back from the SWT item at index
		// 2.
		save.setData(new AcceleratorData(SWT.MOD1 | 'S'));
		IMenuItem plain = MenuFactory.createMenuItem("Plain");
		plain.addClickHandler(new SelectionListener<IMenuItem>() {
			@Override
			public void onSelect(SelectionEvent<IMenuItem> e) {
				ran.add("plain:" + e.item.getTitle());
			}
		});
		// Priorities are 5 for Save, 0 for Plain and Hidden, and 9 for the More submenu; the
		// expected order Plain, Save, More follows them, with separators between the entries.
		registry.registerMenu(item("cm.save", save, 5));
		registry.registerMenu(item("cm.hidden", MenuFactory.createMenuItem("Hidden"), 0));
		registry.extendMenu("cm", "cm.save");
		registry.extendMenu("cm", item("cm.plain", plain, 0));
		registry.extendMenu("cm", "cm.hidden");
		// The submenu extension titled More takes its content from the menu id "cm.more", which
		// the next line fills with the single item Sub.
		registry.extendMenu("cm", new SubmenuExtension("More", "cm.more"), 9);
		registry.extendMenu("cm.more", item("cm.sub", MenuFactory.createMenuItem("Sub"), 0));
		List<Object> parts = new ArrayList<>();
		// The filter records the part of each context it sees and rejects only the contribution
		// with id "cm.hidden", so Hidden never reaches the popup.
		registry.registerFilter(ctx -> {
			parts.add(ctx.part);
			return !ctx.menuContribution.getId().equals("cm.hidden");
		});

		Shell shell = new Shell(Display.getDefault());
		try {
			// The part's id "cm" is the menu id the contributions above extend.
			SwtPart part = new SwtPart() {
				@Override
				protected Control createContents(Composite parent) {
					return new Label(parent, SWT.NONE);
				}

				@Override
				public boolean refreshRequired() {
					return false;
				}

				@Override
				public void refreshPart() {
				}

				@Override
				public String getId() {
					return "cm";
				}
			};
			Control control = part.create(shell);
			part.createPopup(control);
			Menu menu = show(control);

			assertEquals(List.of("Plain", "-", "Save", "-", "More"), texts(menu));
			assertSame(part, parts.get(0));
			assertEquals(SWT.MOD1 | 'S', menu.getItem(2).getAccelerator());
			assertEquals(List.of("Sub"), texts(menu.getItem(4).getMenu()));
			menu.getItem(2).notifyListeners(SWT.Selection, new Event());
			menu.getItem(0).notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("save", "plain:Plain"), ran);
			// Showing the menu a second time still gives 5 items, so a repeated Show does not add
			// the entries twice.
			assertEquals(5, show(control).getItemCount());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void widgetContextMenuShowsItsProviders() {
		SwtWidget widget = new SwtWidget() {
			@Override
			public void refresh() {
			}
		};
		IMenuItem a = MenuFactory.createMenuItem("A");
		// A has order 2 and B none, and the test expects B before A; the separator after A does
		// not appear in the built menu.
		a.setOrder(2);
		widget.addContextMenuProvider(() -> List.of(a, MenuFactory.createSeparatorItem()));
		IMenuItem b = MenuFactory.createMenuItem("B");
		b.setCheckable(true);
		widget.addContextMenuProvider(() -> List.of(b));
		Shell shell = new Shell(Display.getDefault());
		try {
			widget.createContextMenu(shell);
			assertEquals(List.of("B", "A"), texts(show(shell)));
			// A click on a check item toggles its tick, as SWT does, and the item keeps it
			for (boolean ticked : new boolean[] { true, false }) {
				MenuItem check = shell.getMenu().getItem(0);
				// notifyListeners does not change the selection, so the tick is flipped by hand
				// before the event is sent.
				check.setSelection(!check.getSelection());
				check.notifyListeners(SWT.Selection, new Event());
				assertEquals(ticked, b.getChecked());
				// Re-showing the menu builds its items again, and the new check item takes its
				// tick from b.
				assertEquals(ticked, show(shell).getItem(0).getSelection());
			}
		} finally {
			shell.dispose();
		}
	}
}
