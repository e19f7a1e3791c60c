/*
 * Abstract toggle toolbar item for connecting two diagram elements: subclasses accept a start
 * element in isSource and an end element for that source in isTarget, then build the link in
 * create through the command stack.
 */
package fr.zalvonex.ibee.ui.diagram.toolbar;

import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.ui.toolbar.ToolbarItem;

public abstract class TBLineItem extends ToolbarItem {

	public TBLineItem(String title, String iconPath) {
		super(title);
		super.setIcon(iconPath);
		super.setToggle(true);
		super.setTooltop(title);
	}

	public TBLineItem(String title) {
		super(title);
		super.setToggle(true);
	}

	public abstract boolean isSource(Object element);

	public abstract boolean isTarget(Object source, Object target);

	public abstract Object create(Object source, Object target,
			CommandStack commandStack);

	@Override
	public void click() {
		// do nothing
	}

	public Group simulateLine() {
		return new Group();
	}
}
