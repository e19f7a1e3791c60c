/*
 * Abstract dialog that forwards its title, frame and open and close handlers to a held descriptor,
 * so every read and write goes straight to that descriptor; subclasses supply open().
 */
package fr.zalvonex.ibee.ui.dialog;

import fr.zalvonex.ibee.util.math.Frame;

public abstract class Dialog implements IDialog, IDialogDesc {

	/**
	 * Typed as the interface, but the constructor accepts only a DialogDesc.
	 */
	protected IDialogDesc dialogDesc;

	public Dialog(DialogDesc dialogDesc) {
		this.dialogDesc = dialogDesc;
	}

	public IDialogDesc getDialogDesc() {
		return dialogDesc;
	}

	public void setTitle(String title) {
		dialogDesc.setTitle(title);
	}

	public void setOpenHandler(IOpenHandler handler) {
		dialogDesc.setOpenHandler(handler);
	}

	public void setCloseHandler(ICloseHandler handler) {
		dialogDesc.setCloseHandler(handler);
	}

	@Override
	public ICloseHandler getCloseHandler() {
		return dialogDesc.getCloseHandler();
	}

	@Override
	public IOpenHandler getOpenHandler() {
		return dialogDesc.getOpenHandler();
	}

	@Override
	public Frame getFrame() {
		return dialogDesc.getFrame();
	}

	@Override
	public String getTitle() {
		return dialogDesc.getTitle();
	}

	@Override
	public void setFrame(Frame frame) {
		dialogDesc.setFrame(frame);
	}

}
