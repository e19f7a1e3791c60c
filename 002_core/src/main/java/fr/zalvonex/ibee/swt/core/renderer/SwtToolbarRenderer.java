/*
 * Builds an SWT ToolBar from an IToolbar's items and wires each widget back to its model item.
 * renderToolBar creates the bar on its first call and only empties it on later calls, then adds
 * one ToolItem per item. Items wrapping a ZSpinner or ZButton get their control hosted in a
 * separator item instead. Toggle items share the toggleButtons map, which their selection listener
 * uses so that only one toggle stays selected. A click updates selection, hands popup items their
 * widget, calls click() on the item and notifies the model toolbar, which must be a
 * fr.zalvonex.ibee.ui.toolbar.ToolBar for that cast to succeed.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.swt.core.image.ImageUtil;
import fr.zalvonex.ibee.ui.diagram.editor.DiagramEditor.WrapperToolbarItem;
import fr.zalvonex.ibee.ui.toolbar.IPopupToolbarItem;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.ui.toolbar.IToolbarItem;
import fr.zalvonex.ibee.ui.toolbar.IToolbarRenderer;
import fr.zalvonex.ibee.ui.toolbar.ZToolbarItem;
import fr.zalvonex.ibee.ui.z.ZButton;
import fr.zalvonex.ibee.ui.z.ZSpinner;
import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SwtToolbarRenderer implements IToolbarRenderer {
	
	private Composite parent;

	/**
	 * Default icon size in pixels, used when an item reports a width or height of zero or less;
	 * setImageSize changes it.
	 */
	private int imgWidth = 24;
	private int imgHeight = 24;
	private int spacing = 3;
	private boolean vertical = false;
	
	/**
	 * Null until the first renderToolBar call, which is the only place it is created.
	 */
	private ToolBar bar;

	private boolean enableText = true;
	
	/**
	 * Maps each toggle item to its widget for the current render; the selection listener walks it
	 * to clear every other toggle in the group.
	 */
	private Map<IToolbarItem, ToolItem> toggleButtons = new HashMap<IToolbarItem, ToolItem>();
	
	public SwtToolbarRenderer(Composite parent) {
		this.parent = parent;
	}

	public void setVertical(boolean value) {
		this.vertical = value;
	}
	
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * @return the bar
	 */
	public ToolBar getToolbar() {
		return bar;
	}
	
	/**
	 * Only the first call creates the bar, so setVertical and setSpacing have no effect once it
	 * exists. Later calls dispose the bar's items and child controls, such as spinner or button
	 * composites, before rebuilding.
	 */
	public void renderToolBar(IToolbar toolbar) {
		// The bar is reused, so its old items and hosted controls are disposed to stop the new
		// render from adding to the old one.
		if (bar != null) {
			for (ToolItem i : bar.getItems()) {
				i.dispose();
			}
			for (Control c : bar.getChildren()) {
				if (!c.isDisposed()) {
					c.dispose();
				}
			}
		}
		else {
			int style = SWT.NONE;
			
			if (vertical) {
				style |= SWT.VERTICAL;
			}
			
			bar = new ToolBar(parent, style);
			RowLayout rowLayout = new RowLayout();
			rowLayout.spacing = spacing;
			rowLayout.wrap = true;
			rowLayout.center = true;
			rowLayout.pack = true;
			bar.setLayout(rowLayout);
			bar.setData("org.eclipse.e4.ui.css.CssClassName", "button");
		}
		
		// The old entries point at widgets that were just disposed.
		toggleButtons.clear();
		
		for (final IToolbarItem item : toolbar.getItems()) {
			IToolbarItem unwrapped = item;
			
			// The wrapped item is used only to choose the rendering path; the wrapper itself stays
			// the key for listeners and the toggle map.
			if (item instanceof WrapperToolbarItem) {
				unwrapped = ((WrapperToolbarItem)item).getWrappedItem();
			}	
			
			if (unwrapped instanceof ZToolbarItem) {
				renderZToolbarItem((ZToolbarItem)unwrapped);
			}
			else {			
				int style = (item.isToggle() || item.isSelectable()) ? SWT.CHECK : SWT.NONE;
				
				// A drop-down item gets SWT.DROP_DOWN in place of SWT.CHECK, even if it is also a
				// toggle.
				if (isDropDown(item) ) style = SWT.DROP_DOWN;

				style |= SWT.FLAT;
				
				final ToolItem swtItem = new ToolItem(bar, style);	
				swtItem.setData("org.eclipse.e4.ui.css.CssClassName", "button");
				swtItem.setEnabled(item.isEnabled());
				
				String tooltip = item.getTooltip();
				// Falls back to the item text when no tooltip is set; with neither, no tooltip is
				// shown.
				if ( tooltip == null) tooltip = item.getText();
				if (tooltip != null) {
					swtItem.setToolTipText(tooltip);
				}
				
				String imagePath = item.getIcon();
				
				if (imagePath != null)
				{
					// For example, an item reporting width 0 and height 32 gets a 24 by 32 image
					// with the defaults, and the ToolItem is made 24 wide.
					int imgWidth = item.getWidth(); if (imgWidth <= 0) imgWidth = this.imgWidth;
					int imgHeight =item.getHeight(); if (imgHeight <= 0) imgHeight = this.imgHeight;
					Image img = ImageUtil.getImage(imagePath, item.getIconClass(), imgWidth, imgHeight);
					swtItem.setImage(img);
					swtItem.setWidth(imgWidth);
				}
		
				// item text
				String text =  item.getText();
				// Text is always shown on items without an icon; on items with an icon it is shown
				// only while enableText is on.
				if ( (imagePath==null || enableText) && text != null) { swtItem.setText(text); }
				
				if (item.isToggle()) {
					toggleButtons.put(item, swtItem);
					
					if (item.isSelected()) {
						swtItem.setSelection(true);
					}
				}
				else if (item.isSelectable() && item.isSelected()) {
					swtItem.setSelection(true);
				}
				
				swtItem.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						// Toggles behave like radio buttons: the clicked item becomes selected,
						// every other toggle is deselected, and each widget is synced with its
						// model.
						if (item.isToggle()) {		
							for (IToolbarItem next : toggleButtons.keySet()) {
								next.setSelected(next == item);
								
								ToolItem swtItem = toggleButtons.get(next);
								swtItem.setSelection(next.isSelected());
							}					
						}
						else if (item.isSelectable()) {
							// A non-toggle check item copies the widget's new check state into its
							// model.
							item.setSelected(swtItem.getSelection());
						}
	
						IToolbarItem unwrapped = item;
						if (item instanceof WrapperToolbarItem) unwrapped = ((WrapperToolbarItem)item).getWrappedItem();
						// The popup receives the clicked widget before click() runs, so it can
						// place itself against it.
						if (unwrapped instanceof IPopupToolbarItem) {
							((IPopupToolbarItem)unwrapped).setUiParent(swtItem);
						}
						
						item.click();
						
						((fr.zalvonex.ibee.ui.toolbar.ToolBar)toolbar).notifySelection(item);
					}
				});
				
				// This second listener also runs on every selection, after the selection adapter,
				// and opens the popup; isDropDown has already checked that the item resolves to an
				// IPopupToolbarItem, so the lookup does not give null here.
				if (isDropDown(item)) {
					swtItem.addListener(SWT.Selection, new Listener() {
						@Override
						public void handleEvent(Event event) {
							IPopupToolbarItem popup = getDropdownToolbarItem(item);
							popup.dropDown();
						}

					});
				}
			}
		}
		
		// Tells the model the bar now matches its items.
		toolbar.refreshNeeded(false);
	}
	
	/**
	 * Only ZSpinner and ZButton are rendered. Any other component type adds nothing to the bar.
	 * The control gets its own place among the bar's items, in their order: a separator item of
	 * its size that holds it. The bar's RowLayout leaves it there.
	 */
	private void renderZToolbarItem(ZToolbarItem item) {
		AZComponent zComponent = item.getZComponent();
		Control control = null;
		
		if (zComponent instanceof ZSpinner) {
			ZSpinner spinner = (ZSpinner)zComponent;
			SwtZSpinnerRenderer renderer = new SwtZSpinnerRenderer(bar);
			control = (Control) renderer.renderSpinner(spinner);
		}
		else if (zComponent instanceof ZButton) {
			ZButton button = (ZButton)zComponent;
			SwtButtonRenderer renderer = new SwtButtonRenderer(bar);
			control = (Control) renderer.render(button);
		}
		if (control != null) {
			RowData excluded = new RowData();
			excluded.exclude = true;
			control.setLayoutData(excluded);
			ToolItem place = new ToolItem(bar, SWT.SEPARATOR);
			// Packing first gives the control its preferred size, so the separator can be set to
			// exactly that width.
			control.pack();
			place.setWidth(control.getSize().x);
			place.setControl(control);
		}
	}
	
	@Override
	public void setImageSize(int width, int height) {
		this.imgWidth = width;
		this.imgHeight = height;
	}

	@Override
	public void select(int index) {
		
	}

	
	private boolean isDropDown(IToolbarItem item) {
		if (item instanceof WrapperToolbarItem) item = ((WrapperToolbarItem)item).getWrappedItem();
		if (item instanceof IPopupToolbarItem ) {
			if (((IPopupToolbarItem)item).isDropDown()) return true;
		}
		return false;
	}
	
	/**
	 * Returns null when the item, once unwrapped, is not a popup item.
	 */
	private IPopupToolbarItem getDropdownToolbarItem(IToolbarItem item) {
		if (item instanceof WrapperToolbarItem) item = ((WrapperToolbarItem)item).getWrappedItem();
		if (item instanceof IPopupToolbarItem ) return (IPopupToolbarItem)item;
		return null;
	}

	public void enableText(boolean value) {
		this.enableText = value;
	}

}
