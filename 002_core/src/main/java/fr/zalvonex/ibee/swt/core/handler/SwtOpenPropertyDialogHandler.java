package fr.zalvonex.ibee.swt.core.handler;

import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.core.command.ICommandHandler;
import fr.zalvonex.ibee.core.registry.IbeeRegistry;
import fr.zalvonex.ibee.swt.core.SwtConstants;
import fr.zalvonex.ibee.swt.core.dialog.SwtPropertyDlg;
import fr.zalvonex.ibee.ui.dialog.OpenPropertyDialogCommand;
import fr.zalvonex.ibee.ui.dialog.PropertyDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Command handler that display a dialog window using SWT components
 */
public class SwtOpenPropertyDialogHandler implements ICommandHandler<ICommand> {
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
		OpenPropertyDialogCommand dlgCmd = (OpenPropertyDialogCommand) command;
		PropertyDialog propertyDlg = dlgCmd.getPropertyDialog();
		if (propertyDlg == null) {
			// The provider is consulted only when no dialog is set, and it must then be non-null.
			propertyDlg = dlgCmd.getPropertyDialogProvider().getDialog();
		}
		if (propertyDlg == null) {
			return;
		}
		// reset dialog valid state
		propertyDlg.setValid(false);
		SwtPropertyDlg dlg = new SwtPropertyDlg(propertyDlg, getParentShell());
		dlg.center();
		dlg.show();
	}

	/**
	 * The parent of the dialogs: the Shell stored in IbeeRegistry under IBEE_PARENT_SHELL
	 * 
	 * @return the parent shell
	 */
	static Shell getParentShell() {
		Shell parent = null;
		Object object = IbeeRegistry.getInstance().getValue(SwtConstants.IBEE_PARENT_SHELL);
		if (object instanceof Shell) {
			parent = (Shell) object;
		}
		if (parent == null) {
			// Used when the registry holds no parent or holds a value that is not a Shell.
			parent = new Shell();
		}
		return parent;
	}
}
