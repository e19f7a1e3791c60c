/*
 * Supplies a PropertyDialog to an OpenPropertyDialogCommand built from a provider.
 */
package fr.zalvonex.ibee.ui.dialog;

public interface IPropertyDialogProvider {
	public PropertyDialog getDialog();
}
