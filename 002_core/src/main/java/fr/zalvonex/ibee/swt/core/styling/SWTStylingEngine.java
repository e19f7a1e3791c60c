package fr.zalvonex.ibee.swt.core.styling;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTStylingEngine {

	/**
	 * Applies the foreground color and size to every control whose "style" data
	 * equals the given type, then re-lays out the control if it is a composite.
	 * 
	 * @param type
	 * @param foreground
	 * @param size
	 * @param control
	 */
	public static void style(String type, Color foreground, Point size, Control control) {
		// Layout runs once, after the whole tree is styled, and not for each matching control.
		style_internal(type, foreground, size, control);
		if ( control instanceof Composite) {
			((Composite)control).layout(true, true);
		}
	}
	
	/**
	 * Only controls that are not composites are styled. A composite's own "style" data is never
	 * read. Controls with no "style" data are left as they are.
	 */
	public static void style_internal(String type, Color foreground, Point size, Control control) {
		if ( control instanceof Composite) {
			Composite c = (Composite) control;
			for (Control child : c.getChildren()) {
				style_internal(type, foreground, size, child);
			}
		} else {
			String style = (String)control.getData("style");
			if (style != null && style.equals(type)) {
				control.setForeground(foreground);
				control.setSize(size);
			}
		}
	}
}
