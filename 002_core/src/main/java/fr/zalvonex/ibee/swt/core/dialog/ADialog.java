package fr.zalvonex.ibee.swt.core.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * SWT Dialog base class
 * </p>
 * 
 *
 */
public abstract class ADialog {

	/**
	 * Requested bounds. A negative field leaves that value to packing (size) or centring
	 * (position) in adaptSize.
	 */
	protected Rectangle m_size = null;

	protected Shell m_shell = null;

	protected String m_btn_done_name = "Done";
	protected String m_btn_cancel_name = "Cancel";

	// The title of this dialog (can be null)
	protected String m_title = "untitled";

	private boolean m_do_pack = true;

	/**
	 * Set to true only by a successful Done and to false by Cancel. Closing from the title bar
	 * calls neither, so the flag is not updated.
	 */
	protected boolean m_is_valid = false;

	protected Button btn_cancel;
	protected Button btn_done;

	protected boolean blocking = true;

	protected int style;

	protected Shell parent;

	private Runnable onClose;
	private Runnable onOpen;
	private Runnable onCancel;

	private List<ISwtDialogListener> listeners = new ArrayList<>();

	/**
	 * Create the contents of this dialog
	 * 
	 * @param parent
	 *            : the parent composite
	 */
	public abstract void createContents(Composite parent);

	/**
	 * Create this dialog.
	 * By default the dialog will allow to resize and has 'Close' button to close it
	 * 
	 * @param parent
	 *            : the parent shell
	 * @param title
	 *            : the title of this shell or null if no titlebar is to be provided
	 */
	public ADialog(Shell parent, String title) {
		this.parent = parent;
		// The default style is a modal dialog with trim that can be resized.
		style = SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE;
		this.m_title = title;
	}

	/**
	 * Create this dialog with the given shell style.
	 * 
	 * @param parent
	 *            : the parent shell
	 * @param style
	 *            : the style of the shell
	 * @param title
	 *            : the title of this shell or null if no titlebar is to be provided
	 */
	public ADialog(Shell parent, int style, String title) {
		this.parent = parent;
		this.style = style;
		this.m_title = title;
	}

	/**
	 * allow resizing of dialog
	 * 
	 * @param value
	 *            if true, resizing will be allowed
	 */
	public void setAllowResize(boolean value) {
		// This can only add RESIZE; passing false never removes it. The style is read only when
		// open creates the shell, so call this before open.
		if (value)
			this.style |= SWT.RESIZE;
	}

	/**
	 * pack your dialog content before showing
	 * 
	 * @param v
	 *            if true, the dialog will be packed before first being shown
	 */
	public void setDoPack(boolean v) {
		m_do_pack = v;
	}

	/**
	 * set blocking behaviour of this dialog.
	 * For now, only two behaviour are implemented : blocking and no blocking
	 * 
	 * @param v
	 *            if true, open() runs the event loop until this dialog is disposed
	 */
	public void setBlocking(boolean v) {
		blocking = v;
	}

	/**
	 * define the dialog position and size using a screen size factor
	 * 
	 * @param scale_x
	 *            : set the dialog width to screen_width*scale_x (a number less than 1)
	 * @param scale_y
	 *            : set the dialog height to screen_height*scale_y (a number less than 1)
	 */
	public void initSize(double scale_x, double scale_y) {
		// Display.getCurrent() is null off the UI thread. Example: width 1920, scale_x 0.5 gives x
		// += 480 and width 960; the compound assignments truncate to int.
		Rectangle bounds = Display.getCurrent().getPrimaryMonitor().getBounds();

		if (scale_x >= 0) {
			// adapt standardized x-position and width of dialog
			bounds.x += bounds.width * (1 - scale_x) / 2;
			bounds.width *= scale_x;
		} else {
			// With a negative scale, -1 marks the value as unset, so adaptSize keeps the packed
			// size and centres the dialog.
			bounds.x = -1;
			bounds.width = -1;
		}
		if (scale_y >= 0) {
			// adapt standardized y-position and height of dialog
			bounds.y += bounds.height * (1 - scale_y) / 2;
			bounds.height *= scale_y;
		} else {
			bounds.y = -1;
			bounds.height = -1;
		}
		m_size = bounds;
	}

	/**
	 * define the dialog position and size using an initial dialog size
	 * 
	 * @param width_height
	 *            : the initial width-height of the shell
	 */
	public void initSize(Point width_height) {
		Rectangle bounds = Display.getCurrent().getPrimaryMonitor().getBounds();

		// The position is always -1 here, so the dialog is centred; only the width and height are
		// taken.
		if (width_height.x >= 0) {
			// adapt standardized x-position and width of dialog
			bounds.x = -1;
			bounds.width = width_height.x;
		} else {
			bounds.x = -1;
			bounds.width = -1;
		}
		if (width_height.y >= 0) {
			// adapt standardized y-position and height of dialog
			bounds.y = -1;
			bounds.height = width_height.y;
		} else {
			bounds.y = -1;
			bounds.height = -1;
		}
		m_size = bounds;
	}

	/**
	 * set the initial size using x, y, width and height (passing a negative value leaves this value to it's default)
	 * 
	 * @param size
	 *            : the initial size bounds of this dialog
	 */
	public void initSize(Rectangle size) {
		m_size = size;
	}

	/**
	 * create the SWT dialog structure, open it and, if blocking, wait until it is disposed
	 */
	public void open() {
		// A new shell is built on each call, so a later open does not reuse the previous one.
		if (parent != null)
			m_shell = new Shell(getParent(), getStyle());
		else
			m_shell = new Shell(getStyle());

		if (m_title != null)
			m_shell.setText(m_title);
		GridLayout layout = new GridLayout(1, false);
		m_shell.setLayout(layout);
		// key events (no action is taken on traversal)
		m_shell.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(TraverseEvent xevent) {
				if (xevent.detail != SWT.TRAVERSE_RETURN) {
					int detail = xevent.detail;
				}
			}
		});

		// The contents must exist before adaptSize, which packs and measures them.
		createContents(m_shell);
		// adapt the size
		adaptSize();

		// open
		m_shell.open();
		// Listeners and onOpen run after the shell is visible and before the blocking loop starts.
		for (ISwtDialogListener l : listeners)
			l.onOpen(this);
		if (this.onOpen != null)
			onOpen.run();

		Display display = m_shell.getDisplay();
		if (blocking) {
			// In blocking mode, open returns only once the shell is disposed; otherwise it returns
			// right away.
			while (!m_shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
		}
	}

	/**
	 * adapt the bounds and minimum size of the shell based on the packing and initial size
	 */
	public void adaptSize() {
		// compute minimum bounds of the dialog (that it will never be smaller than that)
		Point min_bounds = m_shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);

		// by default pack the dialog before adapting
		if (m_do_pack) {
			m_shell.pack();
		}
		// adapt the bounds by the previosly set size....
		Rectangle bounds = m_shell.getBounds();
		// The minimum is lowered to the current size, so setMinimumSize never exceeds the actual
		// bounds when packing is off.
		if (bounds.width < min_bounds.x)
			min_bounds.x = bounds.width;
		if (bounds.height < min_bounds.y)
			min_bounds.y = bounds.height;
		// adapt the bounds by the initial size
		boolean center_x = true;
		boolean center_y = true;
		if (m_size != null) {
			// adapt to initial size
			if (m_size.width >= 0)
				bounds.width = m_size.width;
			if (m_size.height >= 0)
				bounds.height = m_size.height;
			if (m_size.x >= 0) {
				bounds.x = m_size.x;
				center_x = false;
			}
			if (m_size.y >= 0) {
				bounds.y = m_size.y;
				center_y = false;
			}
		}
		// recheck to enforce a minimum dimension for the dialog
		if (bounds.width < min_bounds.x)
			min_bounds.x = bounds.width;
		// The minimum is checked again, so an explicit initial size smaller than the preferred
		// size still applies.
		if (bounds.height < min_bounds.y)
			min_bounds.y = bounds.height;

		// Centring uses the primary monitor's width and height. Example: a width of 1920 and a
		// dialog 800 wide give x = 560.
		Rectangle total = m_shell.getDisplay().getPrimaryMonitor().getBounds();
		if (center_x)
			bounds.x = (total.width - bounds.width) / 2;
		if (center_y)
			bounds.y = (total.height - bounds.height) / 2;

		// setting the minimum size of the shell
		m_shell.setMinimumSize(min_bounds.x, min_bounds.y);
		// setting the bounds of the shell
		m_shell.setBounds(bounds);
	}

	/**
	 * Creates a default button-composite with
	 * default style or using the names specified
	 * by m_btn_done_name, m_btn_done_cancel
	 * Attaches its own default button creation script and calls
	 * done or cancel callback for the corresponding button
	 * 
	 * @param parent
	 *            : the parent of the created composite
	 */
	protected void createCtrl(Composite parent) {
		Composite composite_ctrl = new Composite(parent, SWT.NONE);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		composite_ctrl.setLayoutData(grid_data);
		composite_ctrl.setLayout(new GridLayout(2, false));
		// A null or empty name omits that button.
		if (m_btn_cancel_name != null && m_btn_cancel_name.length() > 0) {
			btn_cancel = new Button(composite_ctrl, SWT.NONE);
			btn_cancel.setText(m_btn_cancel_name);
			btn_cancel.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent event) {
					performDialogCancel();
				}
			});
		}
		if (m_btn_done_name != null && m_btn_done_name.length() > 0) {
			btn_done = new Button(composite_ctrl, SWT.NONE);
			// The Done button takes the spare width and sits at the right edge.
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
			grid_data.grabExcessHorizontalSpace = true;
			btn_done.setLayoutData(grid_data);
			btn_done.setText(m_btn_done_name);
			btn_done.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent event) {
					performDialogDone();
				}
			});
		}
	}

	/**
	 * the default callback of the done button
	 */
	protected void performDialogDone() {
		// If done() returns false, the dialog stays open and no listener runs.
		if (!done())
			return;
		m_is_valid = true;
		// The shell is closed, and m_is_valid set, before the listeners and onClose run.
		m_shell.close();
		for (ISwtDialogListener l : listeners)
			l.onApply(this);
		if (this.onClose != null)
			onClose.run();
	}

	/**
	 * the default callback of the cancel button
	 */
	protected void performDialogCancel() {
		if (!cancel())
			return;
		m_is_valid = false;
		// The shell is closed before the cancel listeners and onCancel run.
		m_shell.close();
		for (ISwtDialogListener l : listeners)
			l.onCancel(this);
		if (this.onCancel != null)
			onCancel.run();
	}

	/**
	 * is called when Done-button is pressed.
	 * If you want to override the default behavior of the done-button,
	 * by all means do so.
	 * 
	 * @return true : if the done-button behavior should be executed.
	 *         If you re-implement it, you should return only true
	 *         if you want the dialog to be closed, if not, return false
	 */
	protected boolean done() {
		return true;
	}

	/**
	 * is called when Cancel-button is pressed.
	 * If you want to override the default behavior of the cancel-button,
	 * by all means do so.
	 * 
	 * @return true : if the cancel-button behavior should be executed.
	 *         If you re-implement it, you should return only true
	 *         if you want the dialog to be closed, if not, return false
	 */
	protected boolean cancel() {
		return true;
	}

	/**
	 * @return the m_is_valid
	 */
	public boolean isValid() {
		return m_is_valid;
	}

	/**
	 * set Done-Buttons name
	 * 
	 * @param name
	 *            : the new name of the done button
	 */
	public void setDoneButtonName(String name) {
		m_btn_done_name = name;
	}

	/**
	 * set Cancel-Buttons name
	 * 
	 * @param name
	 *            : the new name of the cancel button
	 */
	public void setCancelButtonName(String name) {
		m_btn_cancel_name = name;
	}

	/**
	 * query the disposed status of the window
	 * 
	 * @return true if the window is disposed
	 */
	public boolean isDisposed() {
		// m_shell is null until open, so calling this before open throws NullPointerException.
		return m_shell.isDisposed();
	}

	/**
	 * Return the Shell of this dialog
	 * 
	 * @return the m_shell
	 */
	public Shell getShell() {
		return m_shell;
	}

	public void addDialogListener(ISwtDialogListener l) {
		// Duplicates are not checked, so a listener added twice is notified twice.
		listeners.add(l);
	}

	/**
	 * @return the parent
	 */
	public Shell getParent() {
		return parent;
	}

	/**
	 * @return the style
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * This replaces any earlier callback. It runs only after a successful Done, never on Cancel.
	 */
	public void onClose(Runnable run) {
		onClose = run;
	}

	public void onOpen(Runnable run) {
		onOpen = run;
	}

	public void onCancel(Runnable run) {
		onCancel = run;
	}
}
