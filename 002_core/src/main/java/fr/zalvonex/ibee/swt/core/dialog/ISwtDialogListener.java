package fr.zalvonex.ibee.swt.core.dialog;

/**
 * SwtDialogListener allows the user to connect to calling back interfaces with a dialog
 *
 */
public interface ISwtDialogListener {
	
	/**
	 * Gets called when the user presses the apply button
	 * 
	 * @param dialog the acting dialog
	 */	
	public void onApply(ADialog dialog);
	
	/**
	 * Gets called when the user presses the cancel button
	 * 
	 * @param dialog the acting dialog
	 */	
	public void onCancel(ADialog dialog);
	
	/**
	 * Gets called when the user opens an SWT dialog (which causes a SWT dialog to pop up)
	 * 
	 * @param dialog the acting dialog
	 */	
	public void onOpen(ADialog dialog);
}
