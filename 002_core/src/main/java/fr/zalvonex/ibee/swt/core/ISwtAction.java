package fr.zalvonex.ibee.swt.core;

import fr.zalvonex.ibee.core.app.IAction;

import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Overrides an action implementing the observer pattern (of the MVC design pattern)
 * to provide a SWT-based UI
 * </p>
 * 
 *
 */
public interface ISwtAction extends IAction {

	/**
	 * Return the shell encapsulating the menu to use as parent of a dialog, ...
	 * 
	 * @return the shell encapsulating the menu to use as parent of a dialog, ...
	 */
	public Shell getShell();
}
