package fr.zalvonex.ibee.swt.core.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Create easely confimation dialogbox
 *
 */

public class SwtConfirmationDlg {

	/**
	 * Creates a question confirmation dialogbox
	 * @param title the dialog box title
	 * @param question the question you wants to be asked
	 * @param shell the shell to use
	 * @return true if the subject says yes, false he says no
	 */
	public static boolean confirm(String title, String question, Shell shell){
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		messageBox.setMessage(question);
		messageBox.setText(title);
	    // Blocks until the user answers. Any result other than YES, closing included, counts as
	    // no.
	    int response = messageBox.open();
	    if (response == SWT.YES){
	    	return true;
	    }else{
	    	return false;
	    }
	}
	
	public static void info(String title, String message, Shell shell){
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setMessage(message);
		messageBox.setText(title);
	    messageBox.open();
	}
	
	public static void warning(String title, String message, Shell shell){
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
		messageBox.setMessage(message);
		messageBox.setText(title);
	    messageBox.open();
	}
	
	public static void error(String title, String message, Shell shell){
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		messageBox.setMessage(message);
		messageBox.setText(title);
	    messageBox.open();
	}
	
	public static void error(String title, Exception e, Shell shell){
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		// SWT rejects a null message, so an exception without one shows its toString().
		messageBox.setMessage(e.getMessage() != null ? e.getMessage() : e.toString());
		messageBox.setText(title);
	    messageBox.open();
	}
}
