/*
 * Drives ADialog subclasses, the message dialog and the confirmation boxes through SwtDriver.
 * SwtDriver runs a callback when a shell with a given title appears, and answers and collects
 * message boxes. NameDialog accepts Done only with a non-empty name. The events list records the
 * dialog's state inside the callbacks together with its close and cancel listeners, so a single
 * list assertion checks their order.
 */
package fr.zalvonex.ibee.swt.core.dialog;

import static fr.zalvonex.ibee.swt.core.SwtDriver.button;
import static fr.zalvonex.ibee.swt.core.SwtDriver.find;
import static fr.zalvonex.ibee.swt.core.SwtDriver.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.swt.core.SwtDriver;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class ADialogTest {

	/**
	 * A minimal dialog whose done() accepts the input only when the text field is not empty.
	 */
	static class NameDialog extends ADialog {
		Text text;
		String name;

		NameDialog(Shell parent) {
			super(parent, "Name");
		}

		@Override
		public void createContents(Composite parent) {
			text = new Text(parent, SWT.BORDER);
			createCtrl(parent);
		}

		@Override
		protected boolean done() {
			// The text is stored before it is checked, so name holds the last attempt even when it
			// is refused.
			name = text.getText();
			return !name.isEmpty();
		}
	}

	@Test
	public void doneClosesOnlyOnAcceptedInputAndCancelLeavesTheDialogInvalid() {
		Display display = Display.getDefault();
		Shell parent = new Shell(display);
		parent.open();
		try {
			List<String> events = new ArrayList<>();
			NameDialog dialog = new NameDialog(parent);
			dialog.onClose(() -> events.add("close"));
			dialog.onCancel(() -> events.add("cancel"));
			// The callback runs while dialog.open() below is showing the dialog: the first Done on
			// an empty field must leave the shell open, and the second, with "Ada", closes it.
			SwtDriver.whenShell(display, "Name", shell -> {
				select(button(shell, "Done"));
				events.add(shell.isDisposed() ? "closed on empty" : "kept open");
				dialog.text.setText("Ada");
				select(button(shell, "Done"));
			});
			dialog.open();
			assertTrue(dialog.isValid());
			assertEquals("Ada", dialog.name);

			// The second open is cancelled; the expected events show that the accepted Done fired
			// only the close listener and the Cancel fired only the cancel listener.
			SwtDriver.whenShell(display, "Name", shell -> select(button(shell, "Cancel")));
			dialog.open();
			assertFalse(dialog.isValid());
			assertEquals(List.of("kept open", "close", "cancel"), events);

			SwtMessageDialog message = new SwtMessageDialog(parent, "Log");
			message.setMsg("Build ended");
			message.setLongText("line 1\nline 2");
			SwtDriver.whenShell(display, "Log", shell -> {
				// Records the message label and the long-text field as "label/text"; it lands at
				// index 3 after the three earlier events.
				events.add(find(shell, Label.class).get(0).getText() + "/" + find(shell, Text.class).get(0).getText());
				select(button(shell, "Close"));
			});
			message.open();
			assertTrue(message.isValid());
			assertEquals("Build ended/line 1\nline 2", events.get(3));
		} finally {
			parent.dispose();
		}
	}

	@Test
	public void confirmationBoxesShowTheirIconAndMessage() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.open();
		List<MessageBox> boxes = new ArrayList<>();
		// answerBoxes collects every MessageBox shown on the display and answers it, until stop[0]
		// is set to true in the finally block.
		boolean[] stop = SwtDriver.answerBoxes(display, boxes);
		try {
			// Return presses the first button, which GTK puts left: "No".
			assertFalse(SwtConfirmationDlg.confirm("Quit", "Quit now?", shell));
			SwtConfirmationDlg.info("Info", "Saved", shell);
			SwtConfirmationDlg.warning("Warning", "Unsaved", shell);
			SwtConfirmationDlg.error("Error", new IllegalStateException("Broken"), shell);
			// An exception without a message shows its class
			SwtConfirmationDlg.error("Error", new NullPointerException(), shell);
		} finally {
			stop[0] = true;
			shell.dispose();
		}
		// Expected icons and messages, listed in the same order as the calls above; the last two
		// calls both show an error icon.
		int[] icons = { SWT.ICON_QUESTION, SWT.ICON_INFORMATION, SWT.ICON_WARNING, SWT.ICON_ERROR, SWT.ICON_ERROR };
		String[] texts = { "Quit now?", "Saved", "Unsaved", "Broken", "java.lang.NullPointerException" };
		assertEquals(5, boxes.size());
		for (int i = 0; i < 5; i++) {
			// The style holds other bits besides the icon, so only the icon bit is tested.
			assertTrue((boxes.get(i).getStyle() & icons[i]) != 0);
			assertEquals(texts[i], boxes.get(i).getMessage());
		}
	}
}
