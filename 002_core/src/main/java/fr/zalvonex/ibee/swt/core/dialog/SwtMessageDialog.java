package fr.zalvonex.ibee.swt.core.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Description : this class creates a generic dialog.
 * Use method createContents() to create the label's content.
 *
 */

public class SwtMessageDialog extends ADialog{

	String msg;
	String text;

	/**
	 * Creates a generic dialog derived from its parent constructor with blocking behavior
	 * @param parent the parent Shell
	 * @param title the title
	 */
	public SwtMessageDialog(Shell parent, String title) {
		super(parent, title);
		// Blocking and packed, so callers wait for the user and the dialog is sized to its
		// content.
		super.setBlocking(true);
		super.setDoPack(true);
	}

	/**
	 * To set a basic message within the dialog
	 * @param msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Add a longer text within the dialog
	 * @param msg
	 */
	public void setLongText(String msg) {
		this.text = msg;
	}

	/**
	 * Initialize the contents of the current composite
	 * @param parent the parent {@link Composite}
	 */
	@Override
	public void createContents(Composite parent) {

		// A null or empty message adds no label.
		if(msg != null  &&  msg.length() > 0) {
			Label l = new Label(parent, SWT.NONE);
			l.setText(msg);
		}

		if(text != null && text.length() > 0) {
			Text t = new Text(parent, SWT.H_SCROLL | SWT.V_SCROLL);
			GridData data = new GridData(GridData.FILL_BOTH);
			t.setText(text);
			t.setLayoutData(data);
			// The button change and createCtrl happen only when a long text is shown, giving a
			// single Close button.
			super.setCancelButtonName(null);
			super.setDoneButtonName("Close");

			super.createCtrl(parent);
		}
	}
}
