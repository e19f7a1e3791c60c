/*
 * Renders a model toolbar through SwtToolbarPanel: a command item, two toggle items, a drop-down
 * popup item, and a spinner and a button held by ZToolbarItems. It then checks the layout, a real
 * posted mouse click, toggle exclusivity, the opening of the popup, the spinner's limits and
 * value, and button clicks. The command handler factory is registered before anything renders. A
 * Show filter from SwtOpenPopupHandlerTest clicks the first item of each pop-up that opens. A
 * 5-second timer disposes the shell so that the event wait loop ends even if an event never
 * arrives.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.swt.core.handler.SwtCommandHandlerFactory;
import fr.zalvonex.ibee.swt.core.handler.SwtOpenPopupHandlerTest;
import fr.zalvonex.ibee.swt.core.panel.SwtToolbarPanel;
import fr.zalvonex.ibee.ui.event.SelectionEvent;
import fr.zalvonex.ibee.ui.listener.SelectionListener;
import fr.zalvonex.ibee.ui.toolbar.CommandToolbarItem;
import fr.zalvonex.ibee.ui.toolbar.Direction;
import fr.zalvonex.ibee.ui.toolbar.IPopupToolbarItem;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.ui.toolbar.ToolbarFactory;
import fr.zalvonex.ibee.ui.toolbar.ZToolbarItem;
import fr.zalvonex.ibee.ui.z.ZButton;
import fr.zalvonex.ibee.ui.z.ZSpinner;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

public class ToolbarRenderingTest {

	/**
	 * Builds a toggle command item whose action appends its title to ran.
	 */
	static CommandToolbarItem toggle(String title, List<String> ran) {
		CommandToolbarItem item = (CommandToolbarItem) ToolbarFactory.createCommandToolbarItem(title, () -> ran.add(title));
		item.setToggle(true);
		return item;
	}

	@Test
	public void toolbarItemsRenderAndAct() {
		new SwtCommandHandlerFactory().register();
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		List<String> ran = new ArrayList<>();
		// The returned listener is kept so finally can remove it as a Show filter.
		Listener onShow = SwtOpenPopupHandlerTest.clickFirstItemOfPopups(display);
		Runnable watchdog = shell::dispose;
		display.timerExec(5000, watchdog);
		try {
			IToolbar tb = ToolbarFactory.createToolbar();
			tb.addItem(ToolbarFactory.createCommandToolbarItem("Run", () -> ran.add("run")));
			CommandToolbarItem t1 = toggle("T1", ran), t2 = toggle("T2", ran);
			t1.setSelected(true);
			tb.addItem(t1);
			tb.addItem(t2);
			// When its first item runs, the popup's menu adds "Menu" to ran, as the later
			// assertion shows.
			IPopupToolbarItem pop = ToolbarFactory.createPopupToolbarItem("Pop", SwtOpenPopupHandlerTest.menuOf("Menu", ran), null);
			// Drop-down mode makes the SWT item carry the DROP_DOWN style, which is checked below.
			pop.isDropDown(true);
			tb.addItem(pop);
			ZSpinner zSpinner = new ZSpinner();
			// Min 150, max 300 and value 200 must reach the SWT spinner unchanged.
			zSpinner.setMin(150);
			zSpinner.setMax(300);
			zSpinner.setValue(200);
			ZToolbarItem spinnerItem = new ZToolbarItem("spin");
			spinnerItem.setZComponent(zSpinner);
			tb.addItem(spinnerItem);
			ZButton zButton = new ZButton("Go");
			zButton.addClickHandler(new SelectionListener<ZButton>() {
				@Override
				public void onSelect(SelectionEvent<ZButton> se) {
					ran.add("button");
				}
			});
			ZToolbarItem buttonItem = new ZToolbarItem("btn");
			buttonItem.setZComponent(zButton);
			tb.addItem(buttonItem);
			// The toolbar's selection listener runs after the item's own action, giving the order
			// "run", then "selected Run".
			tb.addSelectionListener(item -> ran.add("selected " + item.getText()));

			shell.setLayout(new FillLayout());
			new SwtToolbarPanel(shell, Direction.HORIZONTAL).getToolbarRenderer().renderToolBar(tb);
			// Packing sizes the shell to the toolbar so that every tool item has real bounds.
			shell.pack();
			shell.open();
			shell.layout(true, true);

			// The spinner and the button hold their own places after the items, overlapping none
			ToolBar bar = (ToolBar) shell.getChildren()[0];
			ToolItem[] items = bar.getItems();
			assertEquals(6, items.length);
			assertFalse(tb.refreshNeeded());
			for (int i = 0; i < items.length; i++) {
				for (int j = i + 1; j < items.length; j++) {
					assertFalse(items[i].getBounds().intersects(items[j].getBounds()));
				}
			}
			assertSame(zSpinner.getUIObject(), items[4].getControl());
			assertSame(zButton.getUIObject(), items[5].getControl());
			// Each control fills exactly the bounds of its tool item.
			assertEquals(items[4].getBounds(), items[4].getControl().getBounds());
			assertEquals(items[5].getBounds(), items[5].getControl().getBounds());
			// A real click on the first item runs it
			Rectangle first = items[0].getBounds();
			// Display.post takes display coordinates, so the item's centre is converted from the
			// toolbar's coordinates.
			Point centre = bar.toDisplay(first.x + first.width / 2, first.y + first.height / 2);
			for (int type : new int[] { SWT.MouseMove, SWT.MouseDown, SWT.MouseUp }) {
				Event e = new Event();
				e.type = type;
				e.x = centre.x;
				e.y = centre.y;
				// A move carries no button; a down or an up carries button 1.
				e.button = type == SWT.MouseMove ? 0 : 1;
				display.post(e);
			}
			// Posted events arrive only through the event loop, so the test dispatches until both
			// entries appear or the watchdog has disposed the shell.
			while (ran.size() < 2 && !shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
			assertEquals(List.of("run", "selected Run"), ran);

			assertTrue((items[1].getStyle() & SWT.CHECK) != 0);
			assertTrue(items[1].getSelection());
			// Selecting T2 turns T1 off in both the model and the SWT item: the two toggles
			// exclude each other.
			items[2].notifyListeners(SWT.Selection, new Event());
			assertTrue(t2.isSelected() && items[2].getSelection());
			assertFalse(t1.isSelected() || items[1].getSelection());

			assertTrue((items[3].getStyle() & SWT.DROP_DOWN) != 0);
			ran.clear();
			items[3].notifyListeners(SWT.Selection, new Event());
			// Opening the popup records the SWT tool item as the popup item's UI parent.
			assertSame(items[3], pop.getUiParent());
			assertEquals(List.of("selected Pop", "Menu"), ran);

			Spinner spinner = (Spinner) zSpinner.getUIObject();
			assertEquals(150, spinner.getMinimum());
			assertEquals(300, spinner.getMaximum());
			assertEquals(200, spinner.getSelection());
			spinner.setSelection(250);
			// setSelection notifies nothing, so the explicit Selection event is what copies 250
			// into the ZSpinner.
			spinner.notifyListeners(SWT.Selection, new Event());
			assertEquals(250, zSpinner.getValue());

			ran.clear();
			((Button) zButton.getUIObject()).notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("button"), ran);
		} finally {
			// A delay of -1 cancels the watchdog, and removing the filter stops pop-ups from being
			// auto-clicked after this test.
			display.timerExec(-1, watchdog);
			display.removeFilter(SWT.Show, onShow);
			shell.dispose();
		}
	}
}
