package fr.zalvonex.ibee.swt.core.handler;

import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.core.command.ICommandHandler;
import fr.zalvonex.ibee.swt.core.dialog.SwtConfirmationDlg;
import fr.zalvonex.ibee.ui.dialog.status.OpenStatusDialogCommand;
import fr.zalvonex.ibee.ui.dialog.status.StatusDialogDesc;

import org.eclipse.swt.widgets.Shell;

/**
 * Command handler that displays a status dialog (info, warning or error message box) using SWT
 * components
 */
public class SwtOpenStatusDialogHandler implements ICommandHandler<ICommand> {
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
		StatusDialogDesc desc = ((OpenStatusDialogCommand) command).getDialog().getDialogDesc();
		Shell parent = SwtOpenPropertyDialogHandler.getParentShell();
		// Blocks until the user closes the message box.
		switch (desc.getStatusType()) {
		case Warning:
			SwtConfirmationDlg.warning(desc.getTitle(), desc.getMessage(), parent);
			break;
		case Error:
			SwtConfirmationDlg.error(desc.getTitle(), desc.getMessage(), parent);
			break;
		default:
			SwtConfirmationDlg.info(desc.getTitle(), desc.getMessage(), parent);
		}
	}
}
