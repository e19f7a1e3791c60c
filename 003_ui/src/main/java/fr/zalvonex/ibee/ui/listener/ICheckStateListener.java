package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.event.CheckStateEvent;

/** 
 *  Interface pour définir les listeners d'événement de changement d'état de la case à cocher d'un élément.
 *  
 *  @see CheckStateEvent
 */
public interface ICheckStateListener<T> {

	/**
	 * Exécutée en cas de changement de l'état de la case à cocher d'un élément.
	 * 
	 * @param event Evénement décrivant le changement d'état
	 */
	public void stateChanged(CheckStateEvent<T> event);
}
