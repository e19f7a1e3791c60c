/*
 * Default IMenuItem: plain state with chaining setters, an icon given as a path plus a class, and
 * a list of click listeners. fireClick notifies the listeners in the order they were added,
 * building a SelectionEvent that carries this item and, when given, the click coordinates.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.ui.data.UiData;
import fr.zalvonex.ibee.ui.event.SelectionEvent;
import fr.zalvonex.ibee.ui.listener.SelectionListener;

import java.util.ArrayList;
import java.util.List;

public class MenuItem implements IMenuItem {
	
	
	private UiData data;
	private String title = "";	
	private String tooltipText = null;
	private boolean isEnabled = true;
	private boolean isChecked = false;
	private boolean isCheckable = false;
	private boolean isSelected = false;
	
	/**
	 * Package-visible sort key, 0 by default; this class only stores and returns it.
	 */
	double order = 0;
	
	/**
	 * Kept in order of addition; a listener added twice is called twice on each click.
	 */
	private List<SelectionListener<IMenuItem>> clickHandler = new ArrayList<SelectionListener<IMenuItem>>();
	
	private String icon;
	/**
	 * Protected so subclasses can reach the icon class directly; setIcon sets it together with the
	 * path.
	 */
	protected Class<?> iconClass;
	
	
	
	/**
	 * Only the title is set here: enabled starts true, the other flags false, and the data, icon,
	 * icon class and tooltip stay null.
	 */
	public MenuItem(String title) {
		this.title = title;
		
	}
	
	
	@Override
	public String getTitle() {
		return title;
	}
	
		
	@Override
	public boolean getEnabled() {
		return isEnabled;
	}
	
	@Override
	public IMenuItem setEnabled(boolean value) {
		this.isEnabled = value;
		return this;
	}
	
		
	@Override
	public IMenuItem setTitle(String title){
		this.title = title;
		return this;
	}
	
	@Override
	public IMenuItem setChecked(boolean value) {
		this.isChecked = value;
		return this;
	}
	
	@Override
	public boolean getChecked() {
		return isChecked;
	}
	
	
	@Override
	public boolean getCheckable() {
		return isCheckable;
	}
	
	@Override
	public IMenuItem setCheckable(boolean value){
		this.isCheckable = value;
		return this; 
		
	}
	
	@Override
	public IMenuItem setData(UiData data) {
		this.data = data;
		return this; 
	}
	
	@Override
	public UiData getData() {
		return this.data;
	}
	
	
	@Override
	public boolean isSelected() {
		return this.isSelected;
	}
	
	@Override
	public IMenuItem setSelected(boolean value) {
		this.isSelected = value;
		return this;
	}
	
	
	
	
	/**
	 * Not part of IMenuItem, so callers need the concrete MenuItem type, as MenuFactory has.
	 */
	public void setIcon(String path, Class<?> clazz){
		this.icon = path;
		this.iconClass = clazz;
		
	}
	
	
	@Override
	public String getIcon(){
		return this.icon;
	}
	
	
	@Override
	public Class<?> getIconClass() {
		return iconClass;
	}
	
	
	@Override
	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	@Override
	public String getTooltipText() {
		return tooltipText;
	}
	
	@Override	
	public IMenuItem addClickHandler(SelectionListener<IMenuItem> l){
		clickHandler.add(l);
		return this;
	}
	
	/**
	 * A new SelectionEvent is built for each listener, so one listener changing its event's fields
	 * does not affect the next; the coordinates stay 0.
	 */
	public void fireClick(){
		for (SelectionListener<IMenuItem> l: clickHandler){
			l.onSelect(new SelectionEvent<IMenuItem>(this));
		}
	}
	
	/**
	 * Same as fireClick, but every event carries the given click coordinates.
	 */
	public void fireClick(double x, double y){
		for (SelectionListener<IMenuItem> l: clickHandler){
			l.onSelect(new SelectionEvent<IMenuItem>(this, x, y));
		}
	}
	
	@Override
	public IMenuItem setOrder(double order){
		this.order = order;
		return this;
	}
	
	@Override
	public double getOrder() {
		return order;
	}
	
	
	/**
	 * Lets a chain end by placing the item, e.g.
	 * MenuFactory.createMenuItem(t).setEnabled(false).appendTo(menu).
	 */
	@Override
	public IMenuItem appendTo(IMenu menu){
		menu.addItem(this);
		return this;
	}

}
