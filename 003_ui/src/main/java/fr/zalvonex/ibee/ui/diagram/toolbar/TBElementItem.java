/*
 * Abstract toggle toolbar item for placing diagram elements: its click does nothing. Subclasses
 * check a target with canCreate and isEnabled, then build the element at x, y in create.
 */
package fr.zalvonex.ibee.ui.diagram.toolbar;

import fr.zalvonex.ibee.ui.toolbar.ToolbarItem;

public abstract class TBElementItem extends ToolbarItem {

	
	public TBElementItem(String title, String iconPath) {
		super(title);
		super.setIcon(iconPath);
		super.setToggle(true);
		super.setTooltop(title);
	}

	public TBElementItem(String title) {
		super(title);
		super.setToggle(true);
	}

	
	@Override
	public void click() {
		// do nothing
	}

	public abstract Object create(Object target, double x, double y);

	public abstract boolean canCreate(Object target);

	public abstract boolean isEnabled(Object target);

	
}
