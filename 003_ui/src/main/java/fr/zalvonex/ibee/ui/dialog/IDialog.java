/*
 * A dialog that can be opened and exposes its descriptor.
 */
package fr.zalvonex.ibee.ui.dialog;

public interface IDialog {

	void open();

	IDialogDesc getDialogDesc();
}
