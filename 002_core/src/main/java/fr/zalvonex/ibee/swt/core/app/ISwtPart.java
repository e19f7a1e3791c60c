package fr.zalvonex.ibee.swt.core.app;

import fr.zalvonex.ibee.ui.app.UiPart;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Interface for any part of an application using GUI.
 * A part is in charge of displaying a view and updating a model.
 * </p>
 * 
 *
 */
public interface ISwtPart extends UiPart {
	
	/**
	 * Create the contents of this component
	 * @param parent 
	 * @return SWT control
	 */
	public Control create(Composite parent);

	/**
	 * Get the shell of this part
	 * @return the shell
	 */
	public Shell getShell();

	/**
	 * Get the control for this part
	 * @return the control
	 */
	public Control getControl();
}
