/*
 * Dialog whose content is a property sheet held in a PropertyDialogDesc. Properties are added to
 * that sheet, opening is done by executing a command, and applyProperties writes committable
 * values back to a resource inside one recorded command.
 */
package fr.zalvonex.ibee.ui.dialog;

import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.edit.RecordCommand;
import fr.zalvonex.ibee.ui.property.ICommitAble;
import fr.zalvonex.ibee.ui.property.IProperty;
import fr.zalvonex.ibee.ui.property.IPropertySheet;

import java.util.List;

public class PropertyDialog extends Dialog {

	public static String SELECT_FULL_TEXT = "SELECT_FULL_TEXT";
	public static String SET_FOCUS = "SET_FOCUS";
	public static String SET_IS_TEXT = "SET_IS_TEXT";
	public static String SET_IS_FILE = "SET_IS_FILE";
	public static String SET_IS_FOLDER = "SET_IS_FOLDER";

	public static String SET_FILE_WRITE = "SET_FILE_WRITE";
	public static String SET_IS_CHECKED = "SET_IS_CHECKED";

	public PropertyDialog(PropertyDialogDesc dialogDesc) {
		super(dialogDesc);
	}

	/**
	 * Creates its own descriptor; the cast in getDialogDesc holds because both constructors take a
	 * PropertyDialogDesc.
	 */
	public PropertyDialog() {
		super(new PropertyDialogDesc());
	}

	public void addProperty(IProperty<?> property) {
		getDialogDesc().addProperty(property);
	}

	public void addProperties(List<? extends IProperty<?>> properties) {
		for (IProperty<?> p : properties) {
			addProperty(p);
		}
	}

	/**
	 * Shows nothing itself; it executes an OpenPropertyDialogCommand holding this dialog.
	 */
	public void open() {
		OpenPropertyDialogCommand cmd = new OpenPropertyDialogCommand(this);
		cmd.execute();
	}

	@Override
	public PropertyDialogDesc getDialogDesc() {
		return (PropertyDialogDesc) dialogDesc;
	}

	/**
	 * False until setValid is called, because the descriptor starts invalid.
	 */
	public boolean isValid() {
		return getDialogDesc().isValid();
	}

	public void setValid(boolean valid) {
		getDialogDesc().setValid(valid);
	}

	public IPropertySheet getPropertySheet() {
		return getDialogDesc().getPropertySheet();
	}

	public void applyProperties(IbeeResource resource) {
		// Uses the command stack of the resource's editing domain.
		applyProperties(resource, resource.getEditingDomain().getCommandStack());
	}

	public void applyProperties(IbeeResource resource, CommandStack cmdStack) {
		// All commits run inside a single RecordCommand on the resource, so the stack receives one
		// command for the whole sheet.
		cmdStack.executeWithoutError(new RecordCommand(resource) {

			private static final long serialVersionUID = 1L;

			protected void executeRecorded() {
				for (IProperty<?> property : getPropertySheet().getProperties()) {
					// Properties that are not ICommitAble are skipped.
					if (property instanceof ICommitAble) {
						((ICommitAble) property).commit();
					}
				}
			}

		});
	}
}
