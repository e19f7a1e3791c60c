/*
 * Describes a dialog's title, frame and its open and close callbacks.
 */
package fr.zalvonex.ibee.ui.dialog;

import fr.zalvonex.ibee.util.math.Frame;

public interface IDialogDesc {

	/**
	 * Both callbacks receive the dialog itself, not its descriptor.
	 */
	public static interface IOpenHandler {
		public void open(IDialog desc);
	}

	public static interface ICloseHandler {
		public void close(IDialog desc);
	}

	void setOpenHandler(IOpenHandler handler);

	void setCloseHandler(ICloseHandler handler);

	ICloseHandler getCloseHandler();

	IOpenHandler getOpenHandler();

	void setFrame(Frame frame);

	Frame getFrame();

	String getTitle();

	void setTitle(String title);

}
