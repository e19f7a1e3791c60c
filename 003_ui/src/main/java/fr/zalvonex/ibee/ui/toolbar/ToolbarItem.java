/*
 * Base state shared by toolbar items: title, icon resource and class, enabled, toggle, selectable
 * and selected flags, tooltip and size. Subclasses provide click. The flags are plain fields with
 * no cross-checks; for example, setSelected works even when the item is not selectable.
 */
package fr.zalvonex.ibee.ui.toolbar;

public abstract class ToolbarItem implements IToolbarItem {

	protected Class<?> iconClass;
	protected String title;
	protected String icon = null;
	/**
	 * Items start enabled, not toggle, not selectable and not selected.
	 */
	protected boolean _isEnabled = true;
	protected boolean isToggle = false;
	protected boolean isSelectable = false;
	private boolean isSelected = false;
	private String toolTip;

	/**
	 * Width and height start at -1 until setWidth or setHeight is called.
	 */
	private int width = -1;
	private int height = -1;
	
	public ToolbarItem(String title) {
		this.title = title;
		// Defaults the icon class to the runtime subclass, such as CommandToolbarItem, until
		// setIconClass or a subclass replaces it.
		iconClass = this.getClass();
	}
	
	public ToolbarItem(String title, String icon){
		this.title = title;
		this.icon = icon;
		iconClass = this.getClass();
	}
	
	public void setIconClass(Class<?> clazz){
		iconClass = clazz;
	}
	
	public void setToggle(boolean value){
		isToggle = value;
	}
	
	@Override
	public boolean isToggle() {
		return isToggle;
	}

	public void setIcon(String res){
		this.icon = res;
	}
	
	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public String getText() {
		return title;
	}

	@Override
	public abstract void click();

	public void setTitle(String title){
		this.title = title;
	}
	@Override
	public boolean isEnabled() {
		return this._isEnabled;
	}
	
	public void setEnabled(boolean value){
		_isEnabled = value;
	}
	
	public Class<?> getIconClass(){
		return iconClass;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public boolean isSelected() {
		return this.isSelected;
	}

	@Override
	public void setSelected(boolean value) {
		this.isSelected = value;
	}

	@Override
	public void setTooltop(String text) {
		toolTip = text;
	}

	@Override
	public String getTooltip() {
		return toolTip;
	}

	public void setSelectable(boolean value) {
		isSelectable = value;
	}

	@Override
	public boolean isSelectable() {
		return isSelectable;
	}
	
}
