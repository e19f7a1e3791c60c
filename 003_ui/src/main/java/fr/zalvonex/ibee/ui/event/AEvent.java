package fr.zalvonex.ibee.ui.event;

/**
 * Classe de base pour la gestion des événements
 */
public class AEvent {
	
	/**
	 * Starts false; doit(boolean) changes it, and whoever emitted the event can read it back.
	 */
	private boolean doit = false;

	
	public boolean doit(){
		return doit;
	};
	
	public void doit(boolean value){
		doit = value;
	};
	
}
