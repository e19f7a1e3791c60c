/*
 * Command carrying either a ready PropertyDialog or a provider of one; each constructor sets one
 * and leaves the other null, so either getter can return null.
 */
package fr.zalvonex.ibee.ui.dialog;

import fr.zalvonex.ibee.core.command.HandledCommand;

public class OpenPropertyDialogCommand extends HandledCommand {

	private static final long serialVersionUID = 1L;

	private PropertyDialog dialog;

	private IPropertyDialogProvider provider;

	public OpenPropertyDialogCommand(IPropertyDialogProvider provider) {
		this.provider = provider;
	}

	public OpenPropertyDialogCommand(PropertyDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Fixed id shared by every instance.
	 */
	public String getId() {
		return "fr.zalvonex.ibee.ui.opendialogcommand";
	}

	public PropertyDialog getPropertyDialog() {
		return dialog;
	}

	public IPropertyDialogProvider getPropertyDialogProvider() {
		return provider;
	}

}
