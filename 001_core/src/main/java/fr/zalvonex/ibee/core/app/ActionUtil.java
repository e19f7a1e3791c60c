package fr.zalvonex.ibee.core.app;

/**
 * Utilitaire pour les actions liées à une partie d'application
 * 
 *
 */
public class ActionUtil {

	/**
	 * Execute une action liée à une partie d'application
	 * 
	 * @param action action à déclencher
	 * @param part partie déclenchant l'action
	 */
	public static void execute(IAction action, IPart part) {
		// The action must not be null; the part is passed on unchanged.
		action.execute(part);
	}
}
