package fr.zalvonex.ibee.ui.dialog.status;

import fr.zalvonex.ibee.ui.dialog.DialogDesc;

/**
 * Description d'un StatusDialog. Contient les informations requises
 * pour afficher le dialogue.
 */
public class StatusDialogDesc extends DialogDesc {

	/**
	 * Types de message possible :
	 * <ul>
	 * <li> Information
	 * <li> Alerte
	 * <li> Erreur
	 * </ul>
	 */
	public static enum StatusType {
    	/**
    	 * Declared order is Info, Warning, Error, and ordinal() follows it.
    	 */
    	Info,
    	Warning,
    	Error
    };
    
    /** Message à afficher. */
    private String message;
    
    /** Type du message à afficher. */
    private StatusType type;
    
    /**
     * Constructeur.
     * 
     * @param title Titre de la boite de dialogue
     * @param message Message à afficher
     * @param type Type du message à afficher (information, erreur...)
     */
    public StatusDialogDesc(String title, String message, StatusType type) {
    	
    	// The title is held by DialogDesc and the message and type here; none of them is checked
    	// for null.
    	super.setTitle(title); 
    	this.type = type;
    	this.message = message;
    }

    /**
     * Retourne le message à afficher.
     * 
     * @return Message à afficher
     */
    public String getMessage() {
    	
    	return message;
    }
    
    /**
     * Retourne le type du message à afficher.
     * 
     * @return Type du message à afficher
     */
    public StatusType getStatusType() {
    	
    	return type;
    }
}
