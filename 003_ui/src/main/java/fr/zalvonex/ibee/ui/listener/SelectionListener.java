/*
 * Abstract callback that takes a SelectionEvent; MenuItem.fireClick calls it once for each click.
 */
package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.event.SelectionEvent;

public abstract class SelectionListener<T> {
	
	

	
	abstract public void onSelect(SelectionEvent<T> se);
	
	

}
