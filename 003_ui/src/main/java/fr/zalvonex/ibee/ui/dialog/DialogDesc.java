/*
 * Plain holder for a dialog's title, frame and open and close handlers, with one getter and one
 * setter for each. Nothing is checked or defaulted, so each getter returns null until its setter
 * has been called, and a setter simply replaces the previous value.
 */
package fr.zalvonex.ibee.ui.dialog;

import fr.zalvonex.ibee.util.math.Frame;

/**
 * Description of a dialog: its title, its frame and its open and close handlers.
 */
public class DialogDesc implements IDialogDesc {

	private String title;
	private Frame frame;
	private IOpenHandler openHandler;
	private ICloseHandler closeHandler;

	public DialogDesc() {
	}

	@Override
	public void setOpenHandler(IOpenHandler handler) {
		this.openHandler = handler;
	}

	@Override
	public void setCloseHandler(ICloseHandler handler) {
		this.closeHandler = handler;
	}

	@Override
	public ICloseHandler getCloseHandler() {
		return closeHandler;
	}

	@Override
	public IOpenHandler getOpenHandler() {
		return openHandler;
	}

	@Override
	public void setFrame(Frame frame) {
		this.frame = frame;
	}

	@Override
	public Frame getFrame() {
		return frame;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}
}
