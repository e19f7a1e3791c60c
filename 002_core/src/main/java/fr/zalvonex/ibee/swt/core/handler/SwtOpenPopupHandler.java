package fr.zalvonex.ibee.swt.core.handler;

import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.core.command.ICommandHandler;
import fr.zalvonex.ibee.swt.core.renderer.SWTMenuRenderer;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.OpenPopupCommand;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Command handler that display a popup menu on screen using SWT components
 */
public class SwtOpenPopupHandler implements ICommandHandler<ICommand> {
	/**
	 * Serialization id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Execute specified command
	 * 
	 * @param command the command to execute
	 */
	@Override
	public void execute(ICommand command) {
		// Any command other than OpenPopupCommand fails this cast; the factory creates this
		// handler only for that type.
		OpenPopupCommand cmd = (OpenPopupCommand) command;
		IMenu menu = cmd.getMenu();
		if (menu == null) {
			return;
		}
		double x;
		double y;
		Control control;
		Object object = cmd.getUiParent();
		x = cmd.getX();
		y = cmd.getY();
		if (object instanceof ToolItem) {
			ToolItem toolItem = (ToolItem) object;
			control = toolItem.getParent();
		} else {
			// A UI parent that is neither a ToolItem nor a Control fails this cast.
			control = (Control) object;
		}
		// For a tool item, the command's coordinates are replaced so the menu opens under the
		// item. Example: items 24 and 30 wide before it in a toolbar 28 high give (54, 28).
		if (object instanceof ToolItem) {
			ToolItem toolItem = (ToolItem) object;
			Point offset = getOffset(toolItem.getParent(), toolItem);
			x = offset.x;
			y = offset.y;
		}

		Menu swtMenu = new Menu(control);
		SWTMenuRenderer renderer = new SWTMenuRenderer(swtMenu);
		renderer.renderMenu(menu, x, y);
		// Coordinates are relative to the control; fractions are truncated before conversion to
		// screen positions.
		Point p = control.toDisplay((int) x, (int) y);
		swtMenu.setLocation(p.x, p.y);
		swtMenu.setVisible(true);

		// Pumps events until the menu is hidden or disposed, so execute blocks until the popup
		// closes.
		while (!swtMenu.isDisposed() && swtMenu.isVisible()) {
			if (!control.getDisplay().readAndDispatch()) {
				control.getDisplay().sleep();
			}
		}
		swtMenu.dispose();
	}

	/**
	 * Get the offset of specified toolItem in the toolBar
	 * 
	 * @param toolBar toolbar containing the toolItem
	 * @param toolItem ToolItem to find 
	 * @return the offset position of the toolItem in the toolBar
	 */
	private Point getOffset(ToolBar toolBar, ToolItem toolItem) {
		int width = 0;
		int height = 0;
		for (ToolItem item : toolBar.getItems()) {
			if (item == toolItem) {
				break;
			}
			width += item.getWidth();
		}
		height = toolBar.getBounds().height;
		return new Point(width, height);
	}
}
