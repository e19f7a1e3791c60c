/*
 * Checks that an OpenPopupCommand opens a menu on a control and that a popup toolbar item opens
 * its menu under a tool item. A display filter on Show clicks the first item of each popup and
 * then hides it, so the handler's popup loop ends without a user. A 5 s watchdog disposes the
 * shell should a popup never show, and the finally block removes both the timer and the filter.
 */
package fr.zalvonex.ibee.swt.core.handler;

import static org.junit.Assert.assertEquals;

import fr.zalvonex.ibee.ui.event.SelectionEvent;
import fr.zalvonex.ibee.ui.listener.SelectionListener;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.IMenuItem;
import fr.zalvonex.ibee.ui.menu.MenuFactory;
import fr.zalvonex.ibee.ui.menu.OpenPopupCommand;
import fr.zalvonex.ibee.ui.toolbar.ToolbarFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

public class SwtOpenPopupHandlerTest {

	/** Clicks the first item of every popup shown on the display, then closes the popup. */
	public static Listener clickFirstItemOfPopups(Display display) {
		// The filter sees Show events of every widget on the display, so anything that is not a
		// Menu is skipped.
		Listener onShow = e -> {
			if (!(e.widget instanceof Menu))
				return;
			Menu menu = (Menu) e.widget;
			menu.getItem(0).notifyListeners(SWT.Selection, new Event());
			// Hiding is queued with asyncExec, so it runs after the Show event has been handled.
			display.asyncExec(() -> menu.setVisible(false));
		};
		display.addFilter(SWT.Show, onShow);
		return onShow;
	}

	/** A menu of one item whose clicks are written to the given list. */
	public static IMenu menuOf(String title, List<String> clicks) {
		IMenu menu = MenuFactory.createMenu();
		// addItem returns the added item, which lets the click handler be chained on it.
		menu.addItem(MenuFactory.createMenuItem(title)).addClickHandler(new SelectionListener<IMenuItem>() {
			@Override
			public void onSelect(SelectionEvent<IMenuItem> e) {
				clicks.add(e.item.getTitle());
			}
		});
		return menu;
	}

	@Test
	public void popupOpensOnAControlAndUnderAToolItem() {
		new SwtCommandHandlerFactory().register();
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		List<String> clicks = new ArrayList<>();
		Listener onShow = clickFirstItemOfPopups(display);
		// should a popup never show, the shell's disposal ends the handler's loop
		Runnable watchdog = shell::dispose;
		display.timerExec(5000, watchdog);
		try {
			ToolItem toolItem = new ToolItem(new ToolBar(shell, SWT.NONE), SWT.PUSH);
			shell.open();
			// The popup is opened on the shell at the point 5, 5, and its click is recorded as
			// "Open".
			new OpenPopupCommand(menuOf("Open", clicks), shell, 5, 5).execute();
			ToolbarFactory.createPopupToolbarItem("Tool", menuOf("Tool", clicks), toolItem).click();
			assertEquals(List.of("Open", "Tool"), clicks);
		} finally {
			// A negative delay cancels the pending watchdog timer.
			display.timerExec(-1, watchdog);
			display.removeFilter(SWT.Show, onShow);
			shell.dispose();
		}
	}
}
