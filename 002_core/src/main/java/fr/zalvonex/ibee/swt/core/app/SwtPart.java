package fr.zalvonex.ibee.swt.core.app;

import fr.zalvonex.ibee.core.app.Event;
import fr.zalvonex.ibee.core.app.IPart;
import fr.zalvonex.ibee.core.app.Part;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.swt.core.creator.SwtMenuCreator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Implements a part of an application using GUI.
 * A part is in charge of displaying a view and updating a model.
 * </p>
 * 
 *
 */
public abstract class SwtPart extends Part implements ISwtPart {

	// Last event fired asynchronously
	private Event lastAsyncEvent = null;

	/**
	 * True while a refresh is queued and has not yet run; further non-forced refreshes are dropped
	 * until it runs.
	 */
	private boolean refreshStored = false;

	// The shell
	private Shell shell;

	// The parent
	private Composite parent;

	// The composite
	private Control control;

	/**
	 * Build contents and add it to the list of created contents
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected abstract Control createContents(Composite parent);

	/**
	 * Add a sub-part
	 * 
	 * @param part
	 *            The part to add
	 */
	@Override
	public void addPart(IPart part) {
		super.addPart(part);
	}

	/**
	 * Create the contents of this component
	 * 
	 * @param parent
	 *            The parent components
	 * @return the control created
	 */
	@Override
	public Control create(Composite parent) {
		// This must run before fireEventAsync or refresh, which both dereference the cached shell.
		this.parent = parent;
		this.shell = parent.getShell();
		this.control = createContents(parent);
		return control;
	}

	/**
	 * Broadcast an event to the registered listeners asynchronously.
	 * 
	 * @param event
	 *            The event to broadcast
	 */
	public synchronized void fireEventAsync(final Event event) {
		// Check last fired event
		if (lastAsyncEvent == null || !event.equals(lastAsyncEvent))
			lastAsyncEvent = event;
		else {
			// An event equal to the one still queued is dropped, so back-to-back duplicates result
			// in a single dispatch.
			Logger.log("[" + getId() + "] ignore fireEventAsync event " + event.getId(), LogLevel.DEBUG); //$NON-NLS-1$ $NON-NLS-2$
			return;
		}
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				// The marker is cleared before dispatch, so an equal event fired by a listener is
				// queued again instead of dropped.
				synchronized (SwtPart.this) {
					lastAsyncEvent = null;
				}
				fireEvent(event);
			}
		});
	}

	/**
	 * Broadcast a refresh asynchronously
	 * 
	 * @param force
	 *            the force
	 */
	@Override
	public synchronized void refresh(final boolean force) {
		if (refreshStored && !force)
			return;

		// The flag is set before the disposed check, so once the shell is disposed it stays true
		// and later non-forced refreshes return at once.
		refreshStored = true;
		if (shell.isDisposed())
			return;
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				synchronized (SwtPart.this) {
					refreshStored = false;
				}
				// The inherited refresh runs on the UI thread.
				SwtPart.super.refresh(force);
			}
		});
	}

	/**
	 * Get the shell of this part
	 * 
	 * @return the shell
	 */
	public Shell getShell() {
		// This asks the parent for its current shell instead of using the one cached in create; it
		// returns null before create.
		if (parent != null) {
			return parent.getShell();
		}
		return null;
	}

	/**
	 * Get the control for this part
	 * 
	 * @return the control
	 */
	public Control getControl() {
		return this.control;
	}

	/**
	 * Create a context menu for this component
	 * 
	 * @param parent
	 *            the control
	 */
	public void createPopup(Control parent) {
		String menuId = this.getId();
		createPopup(menuId, parent);
	}

	/**
	 * Create a context menu for this component
	 * 
	 * @param menuId
	 *            menu id
	 * @param parent
	 *            control
	 */
	public void createPopup(String menuId, Control parent) {
		SwtMenuCreator creator = new SwtMenuCreator();
		creator.createPopup(menuId, this, parent);
	}

}
