/*
 * Contract for a UI component that refreshes its page, takes a selection and exposes its
 * underlying widget object.
 */
package fr.zalvonex.ibee.ui.component;

import fr.zalvonex.ibee.core.util.Selection;

public interface IComponent {
	
	public void refreshPage();
	
	public void setSelection(Selection<Object> selection);
	
	public Object getUIComponent();
	
}
