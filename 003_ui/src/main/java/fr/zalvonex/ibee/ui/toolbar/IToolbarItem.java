/*
 * Describes one toolbar button: text, icon resource plus the class used with it, enabled, toggle
 * and selection state, tooltip, size and the click action.
 */
package fr.zalvonex.ibee.ui.toolbar;

public interface IToolbarItem {
	public boolean isToggle();
	
	public boolean isSelectable();
	
	public boolean isSelected();
	
	public void setSelected(boolean value);

	public String getIcon();

	public void setIconClass(Class<?> clazz);

	public Class<?> getIconClass();

	public String getText();

	public void click();

	public boolean isEnabled();
	
	public void setWidth(int width);
	
	public void setHeight(int height);
	
	public int getWidth();
	
	public int getHeight();
	
	public void setTooltop(String text);
	
	public String getTooltip();
}
