/*
 * Shows a dialog while a caller-supplied task runs on its own thread, with a status line, an
 * optional progress bar and an optional read-only log. execute stores the task, opens the dialog
 * and starts a thread that calls perform, which hands the task a monitor whose calls post label,
 * bar and log updates to the UI thread through asyncExec. The running flag is set when the task
 * starts and cleared by the monitor's done or by a failure; it decides whether Close closes the
 * dialog, while Cancel only raises the canceled flag that the task reads through the monitor.
 */
package fr.zalvonex.ibee.swt.core.dialog;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.swt.core.util.SwtUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Tool class to run task in a separate thread and display execution progress.
 */
public class DlgExecution extends ADialog {

	/**
	 * Status label beside the working icon; set_task_name writes "Current Task: " plus the name
	 * into it.
	 */
	private Label current_task;

	/**
	 * Written by the Cancel button through the monitor and read by the task through isCanceled.
	 */
	private boolean canceled = false;

	private Text log ;

	/**
	 * createContents reads this flag and createLog, so both take effect only when set before the
	 * contents are built; when a flag is false the matching widget stays null and updates to it
	 * are skipped.
	 */
	protected boolean createProgressBar = false;
	
	protected boolean createLog = true;
	

	protected boolean printLogDate = false;
	
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * True from the start of the task until the monitor's done() or a failure; while true, Close
	 * refuses to close.
	 */
	private boolean running = false;

	private IRunnableWithProgress runnable;

	private IProgressMonitor monitor;

	private ProgressBar progressBar;

	public DlgExecution(Shell parent, String title) {
		super(parent, title);
	}

	public void setCreateLog(boolean value) {
		this.createLog = value;
	}

	public void setCreateProgressBar(boolean value) {
		this.createProgressBar = value;
	}

	public void setPrintLogDate(boolean value) {
		this.printLogDate  = value;
	}

	/**
	 * Open the dialog without blocking and launch the given runnable in a new thread.
	 * Errors raised by the runnable are not propagated to the caller.
	 *
	 * @param runnable The runnable to execute
	 * @throws IbeeException When the dialog cannot be opened
	 */
	public void execute(IRunnableWithProgress runnable) throws IbeeException {
		this.runnable = runnable;

		// The doc above says the dialog opens without blocking, and the worker thread below is
		// started only once open() returns.
		this.blocking = false;
		open();


		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Cleared first, so a Cancel from an earlier run does not stop this one.
					canceled = false;
					perform();
				} catch (IbeeException e) {

				}
			}

		};

		t.start();


	}

	@Override
	public void createContents(Composite parent) {
		super.setDoPack(true);

		Label title  = new Label(parent,SWT.NONE);
		title.setText("Execution in progress, please wait ...");

		GridData data = new GridData();
		data.horizontalIndent = 10;
		data.verticalIndent = 10;
		title.setLayoutData(data);


		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		data = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);

		Label imageLabel = new Label(composite, SWT.NONE);
		Image image = getShell().getDisplay().getSystemImage(SWT.ICON_WORKING);
		image.setBackground(imageLabel.getBackground());
		imageLabel.setImage(image);
		data = new GridData();
		imageLabel.setLayoutData(data);


		this.create_info(composite);

		super.setDoneButtonName("Close");
		super.setCancelButtonName("Cancel Execution");

		// The progress bar and the log are stacked under the icon and status row in this order,
		// with the buttons last.
		if(this.createProgressBar) {
			this.createProgressBar(parent);
		}
		
		if(this.createLog) {
			this.create_log(parent);
		}
		
		this.createCtrl(parent);
	}

	protected void createProgressBar(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);

		Label label = new Label(composite, SWT.NONE);
		label.setText("Progress: ");

		this.progressBar = new ProgressBar(composite,SWT.SMOOTH);
		data = new GridData(GridData.FILL_HORIZONTAL);
		this.progressBar.setLayoutData(data);
		this.progressBar.setMaximum(100);
		this.progressBar.setMaximum(0);

	}

	private void create_log(Composite parent) {
		this.log = new Text(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.minimumHeight = 400;
		this.log.setLayoutData(data);

	}

	private void create_info(Composite parent) {
		this.current_task = new Label(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.minimumWidth = 600;
		this.current_task.setLayoutData(data);
	}

	private void perform() throws IbeeException {

		// Without a task nothing runs and running stays false, so Close works at once.
		if(this.runnable == null) {
			return;
		}

		// Every widget update below is posted with asyncExec because these methods are called on
		// the worker thread; subTask and internalWorked do nothing.
		this.monitor = new IMonitor() {

			int totalWork = 0;

			int worked = 0;

			@Override
			public void worked(int work) {
				if(progressBar != null) {
					worked += work;
					// Multiplying before dividing keeps the integer result from truncating to
					// zero: 30 units worked of 60, on a maximum of 100, gives 3000 / 60 = 50. The
					// bar is touched on the UI thread only.
					int workedNow = worked;
					// The division uses the totalWork stored by beginTask, so the task must call
					// beginTask before worked.
					progressBar.getDisplay().asyncExec(() -> progressBar.setSelection (workedNow * progressBar.getMaximum () / this.totalWork));
				}
			}

			@Override
			public void subTask(String name) {
				// NOTHING
			}

			@Override
			public void setTaskName(String name) {
				DlgExecution.this.set_task_name(name);
			}

			@Override
			public void setCanceled(boolean value) {
				DlgExecution.this.canceled = value;
			}

			@Override
			public boolean isCanceled() {
				return canceled;
			}

			@Override
			public void internalWorked(double work) {
				// NOTHING
			}

			@Override
			public void done() {
				
				// Once the dialog is closed its shell is disposed and no widget can be updated.
				if (getShell().isDisposed()) {
					return;
				}
				
				// Besides a failure of the runnable, running is cleared only here, so the runnable
				// must call done() on the monitor, or Close keeps refusing.
				running = false;
				// The canceled flag tells a run stopped by Cancel Execution apart from one that
				// completed.
				if(isCanceled()) {
					DlgExecution.this.set_task_name("Aborted");
				} else {
					DlgExecution.this.set_task_name("Finished");
				}
				DlgExecution.this.log("Execution finished",LogLevel.INFO);

			}

			@Override
			public void beginTask(String name, int totalWork) {
				DlgExecution.this.set_task_name(name);
				this.totalWork = totalWork;
				DlgExecution.this.log("Start Task '" + name + "'", LogLevel.INFO);
				if(progressBar != null) {
					// Each new task restarts the bar at zero.
					progressBar.getDisplay().asyncExec(() -> progressBar.setSelection(0));
				}
				
			}
		};

		// Set on the worker thread just before the task runs; done() and cancel() read it when the
		// buttons are pressed.
		this.running = true;
		try {
			this.runnable.run(this.monitor);
		} catch (Exception e) {
			e.printStackTrace();
			// done() is not reached, so the failure itself ends the run and shows on the dialog.
			this.running = false;
			this.set_task_name("Failed");
			// The wrapped exception goes back to the thread started in execute, which drops it.
			throw new IbeeException(e);
		}
	}

	private void set_task_name(String text) {
		if (this.getShell().isDisposed()) {
			return;
		}

		// Widgets may only be changed on the UI thread, so the text is posted there and the caller
		// returns at once.
		getShell().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				current_task.setText("Current Task: "+text);
			}
		});

	}
	
	/**
	 * In this class it is called only from the runnable posted by log, so the shared formatter
	 * runs on the UI thread.
	 */
	protected String getDate()
    {
        Date date = Calendar.getInstance().getTime();
        return dateFormat.format(date);
    }
	
	public void log (final String msg, final LogLevel level) {
		this.m_shell.getDisplay().asyncExec(new Runnable() {
			
			@Override
			public void run () {
				String finalMsg;
				// For example, "Execution finished" at INFO becomes the level text upper-cased, a
				// colon, the message and a newline; OFF leaves out the level prefix.
				if(level != LogLevel.OFF) {
					finalMsg = level.toString().toUpperCase()+": "+msg+"\n";
				} else {
					finalMsg = msg+"\n";
				}
				
				// The timestamp goes in front of the level prefix.
				if(printLogDate) {
					finalMsg = getDate()+": "+finalMsg;
				}
				
				// Without a log widget the message is dropped.
				if (log != null) log.append(finalMsg);
			}
			
		});
		
		}

	@Override
	protected boolean done() {
		// While the task runs, Close shows a notice and returns false, so the dialog stays open.
		if(this.running) {
			SwtUtil.showInfo("Info", "Pycatshoo is still running", this.m_shell);
			return false;
		}
		
		return true;
	}

	@Override
	protected boolean cancel() {
		// Returning false keeps the dialog open; the task sees the request through isCanceled, and
		// its call to done() then shows "Aborted".
		if(this.running) {
			if(this.monitor != null) {
				this.monitor.setCanceled(true);
			}
		}

		return false;
	}

}
