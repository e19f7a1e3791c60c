package fr.zalvonex.ibee.swt.core.app;

import fr.zalvonex.ibee.ui.app.IWidget;

import org.eclipse.swt.widgets.Control;

/**
 * <p>
 * Interface for widget of a part
 * </p>
 * 
 *
 */
public interface ISwtWidget extends IWidget {

	/**
	 * Create the context menu for this widget
	 * 
	 * @param parent
	 *            the parent component
	 */
	public void createContextMenu(Control parent);
}
