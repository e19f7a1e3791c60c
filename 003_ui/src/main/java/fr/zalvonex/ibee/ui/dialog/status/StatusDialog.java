package fr.zalvonex.ibee.ui.dialog.status;

import fr.zalvonex.ibee.ui.dialog.Dialog;

/** Boite de dialogue d'affichage de messages de statut (info, avertissement,
 * erreur...).
 */
public class StatusDialog extends Dialog {

	/** 
	 * Constructeur.
	 * 
	 * @param title Titre du dialogue
	 * @param message Message à afficher
	 * @param type Type du message à afficher (information, avertissement,
	 * erreur...).
	 */
	public StatusDialog(String title, String message, StatusDialogDesc.StatusType type) {
		
		// Every StatusDialog is built on a StatusDialogDesc, which the cast in getDialogDesc
		// relies on.
		super(new StatusDialogDesc(title, message, type));
	}
	
	/** 
	 * Ouvre le dialogue.
	 */
	public void open() {
		
		// Exécution de la commande d'ouverture du dialogue
		OpenStatusDialogCommand cmd = new OpenStatusDialogCommand(this);
		// Each call creates a new command; this class displays nothing itself.
		cmd.execute();
	}
	
	/**
	 * Retourne la description du dialogue.
	 * 
	 * @return Description du dialogue (de type StatusDialogDesc)
	 */
	public StatusDialogDesc getDialogDesc() {
		
		return (StatusDialogDesc)dialogDesc;
	}
}
