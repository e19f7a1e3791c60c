package fr.zalvonex.ibee.ui.dialog.status;

import fr.zalvonex.ibee.core.command.HandledCommand;

/** 
 * Commande ouvrant un StatusDialog
 */
public class OpenStatusDialogCommand extends HandledCommand {	

	private static final long serialVersionUID = 1L;

	/** StatusDialog à ouvrir. */
	private StatusDialog dialog;
	
	/**
	 * Fixed identifier shared by every instance, whatever dialog it carries.
	 */
	public String getId() {
		return "fr.zalvonex.ibee.ui.openstatusdialogcommand"; //$NON-NLS-1$
	}

	/**
	 * Constructeur.
	 * 
	 * @param dialog
	 *            StatusDialog à ouvrir
	 */
	public OpenStatusDialogCommand (StatusDialog dialog) {
		
		// The dialog is kept as given, with no null check.
		this.dialog = dialog;
	}

	/** 
	 * Retourne le StatusDialog à ouvrir.
	 * 
	 * @return StatusDialog à ouvrir
	 */
	public StatusDialog getDialog() {
		
		return dialog;
	}
}
