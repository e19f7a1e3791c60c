package fr.zalvonex.ibee.swt.core;

import fr.zalvonex.ibee.core.app.Action;
import fr.zalvonex.ibee.core.app.IPart;
import fr.zalvonex.ibee.core.command.ExecutionException;
import fr.zalvonex.ibee.swt.core.app.ISwtPart;

import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Overrides an action implementing the observer pattern (of the MVC design pattern)
 * to provide a SWT-based UI
 * </p>
 * 
 *
 */
public abstract class SwtAction extends Action implements ISwtAction {

	// Shell
	private Shell shell;

	/**
	 * Execute the action on a SWT part
	 * @param component
	 *            The component in charge
	 */
	public abstract void execute(ISwtPart component);

	/**
	 * Execute the action
	 * @param component
	 *            The component in charge
	 * @throws the
	 *             execution exception which occurred
	 */
	@Override
	public final void execute(IPart component) throws ExecutionException {
		// The shell is captured only once, from the first SWT part seen; a shell already set
		// through setShell is kept and never replaced here.
		if (shell == null && component instanceof ISwtPart)
			this.shell = ((ISwtPart) component).getShell();
		// The cast is unconditional, so callers must pass an ISwtPart; any other part throws
		// ClassCastException, while a null component reaches execute as null.
		this.execute((ISwtPart) component);
	}

	/**
	 * Return the shell encapsulating the menu to use as parent of a dialog, ...
	 * 
	 * @return the shell encapsulating the menu to use as parent of a dialog, ...
	 */
	public Shell getShell() {
		return shell;
	}

	/**
	 * Set the shell encapsulating the menu to use as parent of a dialog, ...
	 * 
	 * @param shell
	 *            the shell encapsulating the menu to use as parent of a dialog, ...
	 */
	public void setShell(Shell shell) {
		this.shell = shell;
	}
}
