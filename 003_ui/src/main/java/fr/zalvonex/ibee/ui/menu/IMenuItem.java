/*
 * Contract for a menu entry: title, enabled, checked, checkable and selected flags, attached data,
 * icon, tooltip, sort order and click listeners. Most setters return the item so calls can be
 * chained; setTooltipText returns nothing and so ends a chain.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.ui.data.UiData;
import fr.zalvonex.ibee.ui.listener.SelectionListener;

public interface IMenuItem {
	
	
	public String getTitle();
	
	public IMenuItem setTitle(String title);
	
	public boolean getEnabled();
	
	public IMenuItem setEnabled(boolean value);
		
	public IMenuItem setChecked(boolean value);
	
	public boolean getChecked();
	
	public boolean getCheckable();
	
	public IMenuItem setCheckable(boolean value);
	
	public IMenuItem setData(UiData data);
	
	public UiData getData();
	
	public boolean isSelected();
	
	public IMenuItem setSelected(boolean value);
	
	public String getIcon();
	
	public Class<?> getIconClass();
	
	public void setTooltipText(String tooltipText);
	
	public String getTooltipText();
	
	public IMenuItem addClickHandler(SelectionListener<IMenuItem> listener);

	public IMenuItem setOrder(double value);
	
	public double getOrder();

	/**
	 * In MenuItem this adds the item to the menu and returns it, so a chain of setters can end by
	 * placing the item.
	 */
	public IMenuItem appendTo(IMenu menu);
	
	
}
