package fr.zalvonex.ibee.swt.core.cursor;

import fr.zalvonex.ibee.swt.core.image.ImageUtil;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * <p>
 * SWT Cursor of the framework
 * </p>
 * 
 *
 */
public class SwtCursor {

	/**
	 * Retrieve the Resize Up Down cursor
	 * 
	 * @return the Resize Up Down cursor
	 */
	public static Cursor getCursorResizeUpDown() {
		Display display = getDisplay();

		Image img = ImageUtil.getBitmapImage("/img/arrow-resize-updown-16x16.png", SwtCursor.class);//$NON-NLS-1$
		// The hotspot (8, 8) is the centre of the 16x16 image. Each call loads the image and
		// returns a new Cursor, which the caller must dispose.
		return new Cursor(display, img.getImageData(), 8, 8);
	}

	/**
	 * Retrieve the Resize Left Right cursor
	 * 
	 * @return the Resize Left Right cursor
	 */
	public static Cursor getCursorResizeLeftRight() {
		Display display = getDisplay();

		Image img = ImageUtil.getBitmapImage("/img/arrow-resize-leftright-16x16.png", SwtCursor.class);//$NON-NLS-1$
		return new Cursor(display, img.getImageData(), 8, 8);
	}

	/**
	 * Retrieve the Resize Diagonal cursor
	 * 
	 * @return the Resize Diagonal cursor
	 */
	public static Cursor getCursorResizeDiagonal() {
		Display display = getDisplay();

		Image img = ImageUtil.getBitmapImage("/img/arrow-resize-diag-16x16.png", SwtCursor.class);//$NON-NLS-1$
		return new Cursor(display, img.getImageData(), 8, 8);
	}

	/**
	 * Retrieve the Resize Diagonal 2 cursor
	 * 
	 * @return the Resize Diagonal 2 cursor
	 */
	public static Cursor getCursorResizeDiagonal2() {
		Display display = getDisplay();

		Image img = ImageUtil.getBitmapImage("/img/arrow-resize-diag2-16x16.png", SwtCursor.class);//$NON-NLS-1$
		return new Cursor(display, img.getImageData(), 8, 8);
	}

	/**
	 * Retrieve the SWT display
	 * 
	 * @return the SWT display
	 */
	private static Display getDisplay() {
		// Off the UI thread, getCurrent returns null and a new Display is created on the calling
		// thread.
		Display display = Display.getCurrent();
		// may be null if outside the UI thread
		if (display == null)
			display = new Display();
		return display;
	}

}
