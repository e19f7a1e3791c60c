package fr.zalvonex.ibee.swt.core.dialog;

import fr.zalvonex.ibee.core.exception.ExceptionUtil;
import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.log.LogHandler;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.swt.core.image.ImageUtil;
import fr.zalvonex.ibee.swt.core.util.SwtUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * A widget that can handle the launch of a long-run task (using the {@link IRunnableWithProgress} interface).
 * Its goal is to simplify the design of a basic dialog.
 * The task is defined with the function {@link #setRunnable(IRunnableWithProgress)}.
 */

public class ExecutionWidget extends LogHandler {

	protected Label lblCurrentTask;
	protected Label lblCurrentSubTask;
	protected boolean canceled = false;
	protected boolean inError = false;

	protected boolean createLauncherHeader = true;
	protected boolean createProgressBar = false;
	protected boolean createLog = true;
	protected boolean printLogDate = false;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	protected Shell shell;
	protected boolean showBusyCursorAtExec = false;
	protected StyledText log;
	protected ProgressBar progressBar;
	protected boolean running = false;
	protected IRunnableWithProgress runnable;
	protected IRunnableWithProgress verifRunnable;

	protected IProgressMonitor monitor;

	protected Button tbCancelBtn;
	protected Button launchBtn;
	protected Button verifBtn;

	/**
	 * Enable / disable the launcher header displayed at the top within the default launcher 
	 * @param value
	 */
	public void setCreateLauncherHeader(boolean value) {
		createLauncherHeader = value;
	}

	/**
	 * Enable / disable the hourglass at execution
	 * @param value
	 */
	public void setShowBusyCursorAtExec(boolean value) {
		showBusyCursorAtExec = value;
	}

	/**
	 * Enable / disable the default log
	 * @param value
	 */
	public void setCreateLog(boolean value) {
		createLog = value;
	}

	/**
	 * Enable / disable the default progress bar
	 * @param value
	 */
	public void setCreateProgressBar(boolean value) {
		createProgressBar = value;
	}

	/**
	 * Enable/disable date prefix in log
	 * @param value
	 */
	public void setPrintLogDate(boolean value) {
		printLogDate = value;
	}

	/**
	 * Enable/disable all functionnalities (launcher tool bar, ...)
	 * To the exception of the cancel tool bar item.
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		// The cancel button is enabled exactly when the others are disabled, so it is usable only
		// while a task runs. Each button may be absent: launch and verify exist only with the
		// launcher header, and verify also needs a verify runnable. This touches widgets, so it
		// must run on the UI thread.
		if(tbCancelBtn != null) {
			tbCancelBtn.setEnabled(!enabled);
		}

		if(launchBtn != null) {
			launchBtn.setEnabled(enabled);
		}

		if(verifBtn != null) {
			verifBtn.setEnabled(enabled);
		}

		// Needs create() to have set the shell.
		if(showBusyCursorAtExec) {
			Cursor cursor;
			if(enabled) {
				cursor = shell.getDisplay().getSystemCursor(SWT.CURSOR_ARROW);
			} else {
				cursor = shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT);
			}
			shell.setCursor(cursor);
		}

		// Resets progress only on re-enabling, so the next run starts at 0 and the tooltip reads 0
		// too.
		if(enabled && progressBar != null && !progressBar.isDisposed()) {
			progressBar.setState(SWT.NORMAL);
			progressBar.setSelection(0);
			currentPctDone = 0;
		}

	}

	/**
	 * Create the widget
	 * @param parent the parent {@link Composite}
	 * @param style
	 */
	public void create(Composite parent, int style) {
		// Stored first: log and println do nothing while the shell is null, and setEnabled uses
		// it.
		shell = parent.getShell();
		createPre(parent);

		// The order sets the stacking in the parent: launcher, then progress bar, then log. The
		// flags must be set before create().
		createLauncher(parent);

		if(createProgressBar) {createProgressBar(parent);}
		if(createLog) createLog(parent);

		createPost(parent);
	}

	/**
	 * Called at the end of the widget creation
	 */
	protected void createPost(Composite parent) {

	}

	/**
	 * Called at the start of the widget creation
	 */
	protected void createPre(Composite parent) {

	}

	/**
	 * Called before the runnable is launched from the launch button
	 * @return true to go ahead. False to skip it.
	 */
	protected boolean launchPre() {
		return true;
	}

	/**
	 * Called after the runnable has been started from the launch button
	 * @return true to go ahead, false to end it.
	 */
	protected boolean launchPost() {
		return true;
	}


	/**
	 * Sets the runnable operation
	 * @param runnable the runnable operation
	 */
	public void setRunnable(IRunnableWithProgress runnable) {
		this.runnable = runnable;
	}

	/**
	 * Sets the runnable operation used to verify the task to be run
	 * @param runnable the runnable operation
	 */
	public void setVerifRunnable(IRunnableWithProgress runnable) {
		this.verifRunnable = runnable;
	}


	protected void createLauncher(Composite parent) {
		Composite dialogToolBarContainer = new Composite(parent, SWT.NONE);
		// With the header there are 6 columns: launch, verify, cancel, clear, icon and status.
		// Without it there are 4.
		dialogToolBarContainer.setLayout(new GridLayout(createLauncherHeader?6:4, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		dialogToolBarContainer.setLayoutData(data);

		// Create tool bar buttons

		if(createLauncherHeader) {
			createLaunchToolbarItem(dialogToolBarContainer);
			// The verify button exists only if setVerifRunnable was called before create().
			if (verifRunnable != null)
				createVerifToolbarItem(dialogToolBarContainer);
		}
		createCancelToolbarItem(dialogToolBarContainer);
		createClearLogToolbarItem(dialogToolBarContainer);

		// Create status icon
		Label i = new Label(dialogToolBarContainer, SWT.NONE);
		Image img = parent.getDisplay().getSystemImage(SWT.ICON_WORKING);
		img.setBackground(i.getBackground());
		i.setImage(img);
		data = new GridData();
		i.setLayoutData(data);

		// Create the varying status label
		Composite statusLabelContainer = new Composite(dialogToolBarContainer, SWT.NONE);
		statusLabelContainer.setLayout(new GridLayout(1, false));
		data = new GridData(GridData.FILL_HORIZONTAL);
		statusLabelContainer.setLayoutData(data);

		// Create task label
		lblCurrentTask = new Label(statusLabelContainer, SWT.NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		lblCurrentTask.setText("");
		lblCurrentTask.setLayoutData(data);

		// Create sub-task label
		lblCurrentSubTask = new Label(statusLabelContainer, SWT.NONE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		lblCurrentSubTask.setText("");
		lblCurrentSubTask.setLayoutData(data);
	}

	/**
	 * Create launch tool bar item in tool bar
	 * @param toolbar
	 * @return toolbar
	 */
	protected Button createLaunchToolbarItem(Composite toolbar) {
		launchBtn = new Button(toolbar, SWT.PUSH);
		launchBtn.setToolTipText("Launch Quantification");
		launchBtn.setImage(ImageUtil.getBitmapImage("img/play.png", ExecutionWidget.class));
		launchBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					// If launchPre returns false, nothing is launched. execute returns as soon as
					// the worker thread starts, so launchPost runs while the task is still going.
					if(!launchPre()) {return;}
					execute(runnable);
					if(launchPost()) {return;}
				} catch (IbeeException e) {e.printStackTrace();}
			}
		});


		return launchBtn;
	}

	/**
	 * Create toolbar button in toolbar
	 * @param toolbar
	 * @return toolbar
	 */
	protected Button createVerifToolbarItem(Composite toolbar) {
		verifBtn = new Button(toolbar, SWT.PUSH);
		verifBtn.setToolTipText("Verify Quantification");
		verifBtn.setImage(ImageUtil.getBitmapImage("img/verif.png", ExecutionWidget.class));
		verifBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				try {
					execute(verifRunnable);
				} catch (IbeeException e) {e.printStackTrace();}
			}
		});

		return verifBtn;
	}


	protected Button createCancelToolbarItem(Composite toolbar) {
		tbCancelBtn = new Button(toolbar, SWT.PUSH);
		tbCancelBtn.setToolTipText("Stop Operation");
		tbCancelBtn.setImage(ImageUtil.getBitmapImage("img/terminate.png", ExecutionWidget.class));
		tbCancelBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				cancel();
			}
		});
		// Disabled until setEnabled(false) marks a run as started.
		tbCancelBtn.setEnabled(false);

		return tbCancelBtn;
	}

	protected Button createClearLogToolbarItem(Composite toolbar) {
		Button clearBtn = new Button(toolbar, SWT.PUSH);
		clearBtn.setToolTipText("Clear Log");
		clearBtn.setImage(ImageUtil.getImage("img/icon_clear_24x24.png", ExecutionWidget.class, 16, 16));
		clearBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(log != null) log.setText("");
			}
		});
		return clearBtn;
	}

	private void createLog(Composite parent) {
		log = new StyledText(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY );
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 200;
		data.widthHint = 800;
		log.setLayoutData(data);

		//Monitors log text modification to scroll down
		log.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				// Keeps the last line in view after every append.
				log.setTopIndex(log.getLineCount()-1);
			}
		});
	}

	/**
	 * Creates the progress bar, whose tooltip shows the percentage
	 * achieved
	 */
	protected void createProgressBar(Composite parent) {
		Composite jobComposite = new Composite(parent, SWT.NONE);
		jobComposite.setLayout(new GridLayout(2, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		jobComposite.setLayoutData(data);

		// Create progress bar
		Label label = new Label(jobComposite, SWT.NONE);
		label.setText("Progress: ");

		progressBar = new ProgressBar (jobComposite, SWT.SMOOTH);
		data = new GridData(GridData.FILL_HORIZONTAL);
		progressBar.setLayoutData(data);

		progressBar.setMaximum(100);
		progressBar.setMaximum(0);

		// Closes the tooltip when the mouse leaves it
		final Listener labelListener = new Listener () {
			public void handleEvent (Event event) {
				if (event.type == SWT.MouseExit) ((Label) event.widget).getShell().dispose();
			}
		};

		// Holds at most one tooltip shell. Dispose, key and move events close it, so it never
		// outlives the bar. Each hover rebuilds it with the current percentage.
		Listener tableListener = new Listener () {
			Shell tip = null;
			Label label = null;
			public void handleEvent (Event event) {
				switch (event.type) {
				case SWT.Dispose:
				case SWT.KeyDown:
				case SWT.MouseMove: {
					if (tip == null) break;
					tip.dispose();
					tip = null;
					label = null;
					break;
				}
				case SWT.MouseHover: {
					if (tip != null && !tip.isDisposed())
						tip.dispose();
					tip = new Shell (shell, SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
					tip.setBackground(shell.getDisplay().getSystemColor (SWT.COLOR_INFO_BACKGROUND));
					FillLayout layout = new FillLayout ();
					layout.marginWidth = 2;
					tip.setLayout (layout);
					label = new Label (tip, SWT.NONE);
					label.setForeground (shell.getDisplay().getSystemColor (SWT.COLOR_INFO_FOREGROUND));
					label.setBackground (shell.getDisplay().getSystemColor (SWT.COLOR_INFO_BACKGROUND));
					// %g gives six significant digits, e.g. 42.5 shows as "42.5000".
					label.setText("Percentage completed : " + String.format("%g", currentPctDone));
					label.addListener (SWT.MouseExit, labelListener);
					Point size = tip.computeSize (SWT.DEFAULT, SWT.DEFAULT);
					Rectangle rect = progressBar.getBounds ();
					Point pt = progressBar.toDisplay (rect.x, rect.y);
					tip.setBounds (pt.x, pt.y, size.x, size.y);
					tip.setVisible (true);
					break;
				}
				}
			}
		};
		progressBar.addListener (SWT.Dispose, tableListener);
		progressBar.addListener (SWT.KeyDown, tableListener);
		progressBar.addListener (SWT.MouseMove, tableListener);
		progressBar.addListener (SWT.MouseHover, tableListener);
	}

	/**
	 * Executes the widget runnable operation
	 * @param runnable the runnable operation
	 */
	@SuppressWarnings("rawtypes")
	public void execute(final IRunnableWithProgress runnable) {
		@SuppressWarnings("unchecked")
		Thread t = new Thread() {
			@Override
			public void run() {
				// Cleared at the start of every run, so a cancel from the previous run does not
				// stop this one.
				canceled = false;

				perform(runnable);
			}
		};

		// Runs the task off the UI thread; this method returns at once.
		t.start();
	}

	/**
	 * Get monitor
	 * @return {@link IProgressMonitor}
	 */
	public IProgressMonitor getMonitor() {
		return monitor;
	}

	/**
	 * Number of beginTask calls that share the 0..100 bar; each task fills 100/nrOfTasks of it.
	 */
	private int nrOfTasks = 1;
	protected double currentPctDone = 0;

	@SuppressWarnings("rawtypes")
	private void perform(final IRunnableWithProgress runnable) throws IbeeException {
		final ExecutionWidget self = this;

		// A null runnable leaves the widget untouched: nothing is disabled or logged.
		if(runnable == null) {return;}

		// A fresh monitor per run, so taskNr and the percentage start from 0 each time.
		monitor = new IProgressMonitor() {
			int totalWork, currWorkPercent_shown, taskNr = 0;
			double currWorkPercent = 0;

			Stack<String> taskNames = new Stack<String>();

			@Override
			public void worked(int work) {

				// Negative work only sets inError and is not counted.
				if(work < 0) {
					//error when work is below 0
					inError = true;
					return;
				}

				// Without a progress bar, progress is not accumulated at all.
				if(progressBar != null) {
					// Expects beginTask to have set a positive totalWork. Example: totalWork 200,
					// nrOfTasks 2, work 50 adds 50/200*100/2 = 12.5 points.
					currWorkPercent += ((double) work / totalWork) * 100 / nrOfTasks;
					currentPctDone = currWorkPercent;
					int currWorkPercent_int = (int) currWorkPercent;
					// The bar is pushed only when the whole percent changes, which caps the
					// blocking syncExec calls at about 100 per run.
					if(currWorkPercent_int != currWorkPercent_shown) {
						currWorkPercent_shown = currWorkPercent_int;
						shell.getDisplay().syncExec(new java.lang.Runnable() {
							public void run() {
								progressBar.setSelection(currWorkPercent_shown);
							}
						});
					}
				}
			}

			@Override
			public void subTask(String name) {
				showTaskName(name);
				self.log("Step " + name, LogLevel.INFO);
			}

			@Override
			public void setTaskName(String name) {
				showTaskName(name);
			}

			@Override
			public void setCanceled(boolean value) {
				canceled = value;
			}

			@Override
			public boolean isCanceled() {
				return canceled;
			}

			@Override
			public void internalWorked(double work) {
			}

			@Override
			public void done() {
				// Extra done() calls find the stack empty and skip the pop. The last label reads
				// "Aborted" or "Finished". Only the end of the last task gives the buttons back,
				// as the end of the run does.
				if(!taskNames.empty()){
					if(isCanceled()) {
						showTaskName("Aborted");
					}
					else {
						showTaskName("Finished");
					}
					taskNames.pop();
				}
				if(!taskNames.empty() || taskNr < nrOfTasks) {return;}
				shell.getDisplay().syncExec(new java.lang.Runnable() {
					@Override
					public void run() {
						setEnabled(true);
					}
				});
			}

			private void showTaskName(final String subTask) {
				// Nothing is shown once the shell is gone.
				if(shell.isDisposed()) {return;}

				shell.getDisplay().syncExec(new java.lang.Runnable() {
					public void run() {

						if(!lblCurrentTask.isDisposed()) {
							String task = "";
							if(taskNames.size() > 0) {
								task = taskNames.peek();
							}
							if(nrOfTasks > 1) {
								// Example: "Task 2/3: Load".
								task = "Task " + taskNr + "/" + nrOfTasks + ": " + task;
							}
							lblCurrentTask.setText(task);
						}
						if(!lblCurrentSubTask.isDisposed()) {
							lblCurrentSubTask.setText(subTask != null?subTask:"");
						}
					}
				});
			}

			@Override public void beginTask(String name, int totalWork) {
				this.totalWork = totalWork;
				// After more than nrOfTasks beginTask calls, the percentage restarts at 0.
				taskNr++;
				if(taskNr > nrOfTasks) {
					currWorkPercent = 0;
				}

				taskNames.push(name);
				showTaskName("");
				String msg = name;
				if(nrOfTasks > 1) {
					msg += " (" + taskNr + "/" + nrOfTasks + ")";
					// Example: nesting depth 1, task 2 of 3, name Load gives "[1]: Load (2/3)".
					msg = "[" + taskNames.size() + "]: " + msg;
				}
				self.log(msg, LogLevel.INFO);
			}
		};

		// Set before the UI is disabled; done() and cancel() read it.
		running = true;

		try {
			// syncExec, so the buttons are disabled before the task begins.
			shell.getDisplay().syncExec(new java.lang.Runnable() {
				public void run() {
					setEnabled(false);
				}
			});
			runnable.run(monitor);

		}
		catch(Exception e) {
			// A failure marks the monitor canceled, so isCancelled() reports true afterwards.
			monitor.setCanceled(true);
			ExceptionUtil.wrap(e);
		}
		finally{
			// Runs on success and failure alike. asyncExec keeps the worker from waiting on the UI
			// thread.
			running = false;

			if(!shell.isDisposed()) {
				shell.getDisplay().asyncExec(new java.lang.Runnable() {
					public void run() {
						setEnabled(true);
					}
				});
			}
		}
	}

	/**
	 * Writes a message to the log widget
	 * @param msg the string message to print
	 */
	public void println(final String msg){
		println(msg, null);
	}

	/**
	 * Writes a message with the chosen color to the log widget
	 * @param msg the string message to print
	 * @param color the color of the message in the log widget
	 */
	public void println(final String msg, final Color color){

		// Does nothing before create() or without a log widget.
		if(shell == null || log == null) {return;}
		if(!shell.isDisposed())
			shell.getDisplay().syncExec(new java.lang.Runnable() {
				public void run() {
					String finalMsg = msg + "\n";
					log.append(finalMsg);

					if(color != null) {
						StyleRange style1 = new StyleRange();
						int l = finalMsg.length();
						// Colors only the text just appended. Example: 10 chars already present,
						// "abc" gives 4 chars, so the style starts at 14 - 4 = 10.
						style1.start = log.getCharCount() - l;
						style1.length = l;
						style1.foreground = color;

						log.setStyleRange(style1);
					}
				}
			});
	}

	protected List<String> buf = new ArrayList<String>();
	protected List<LogLevel> buf_level = new ArrayList<LogLevel>();

	protected boolean async_triggered = false;

	/**
	 * Log a message
	 * @param msg the message to log
	 * @param level the level of the log
	 */
	public void log(final String msg, LogLevel level) {
		// Messages are dropped when there is no log widget or before create().
		if(log == null) {return;}
		if(shell == null) {return;}

		// buf and buf_level are parallel lists under the buf lock; entry i of one matches entry i
		// of the other.
		synchronized(buf) {
			String finalMsg;
			if(level != LogLevel.OFF) {
				// level must not be null.
				finalMsg = level.toString().toUpperCase() + ": " + msg + "\n";
			}
			else {
				finalMsg = msg + "\n";
			}

			// With the date on, the date prefix replaces the level prefix.
			if(printLogDate) {
				finalMsg = getDate() + ": " + msg + "\n";
			}

			buf.add(finalMsg);
			buf_level.add(level);
		}

		// At most one flush is queued. Later messages wait in the buffer until it runs, and
		// flushLog clears the flag.
		if(async_triggered) {return;}
		async_triggered = true;

		if(!shell.isDisposed())
			shell.getDisplay().asyncExec(new java.lang.Runnable() {
				@Override
				public void run() {
					flushLog();
				}
			});
	}

	public void log(Throwable e) {
		log(e.getMessage(), LogLevel.ERROR);
	}

	/**
	 * Appends the buffered messages to the log widget and colors them by level
	 */
	private void flushLog() {

		// Copies and clears under the lock, then writes the widget outside it, so loggers are not
		// held up. This runs on the UI thread.
		List<String> buf_copy = new ArrayList<String>();
		List<LogLevel> levels_copy = new ArrayList<LogLevel>();

		synchronized(buf) {
			buf_copy.addAll(buf);
			buf.clear();

			levels_copy.addAll(buf_level);
			buf_level.clear();

			async_triggered = false;
		}

		StringBuffer sbuf = new StringBuffer();
		for(int i=0; i<buf_copy.size(); i++) {
			String msg = buf_copy.get(i);

			sbuf.append(msg);
		}
		String msg = sbuf.toString();
		if(msg.length() > 0) {
			log.append(msg);
		}

		//Color the appended lines, walking back from the end of the text
		int end = log.getCharCount();
		for(int i=levels_copy.size() - 1; i>=0; i--) {
			int lineLength = buf_copy.get(i).length();

			LogLevel level = levels_copy.get(i);
			Color color = null;
			if(level == LogLevel.ERROR) {
				color = log.getDisplay().getSystemColor(SWT.COLOR_RED);
			}
			else if(level == LogLevel.WARNING) {
				color = log.getDisplay().getSystemColor(SWT.COLOR_DARK_YELLOW);
			}

			if(color != null) {
				StyleRange style1 = new StyleRange();
				style1.start = end - lineLength;
				style1.length = lineLength;
				style1.foreground = color;


				log.setStyleRange(style1);
			}

			end -= lineLength;
		}
	}

	/**
	 * Test if the widget has ended its task
	 * @return true if the tast has ended its task, false otherwise
	 */
	public boolean done() {
		// Shows a dialog, so call it on the UI thread.
		if (running) {
			SwtUtil.showInfo("Info", "Task is still running", shell);
			return false;
		}
		return true;
	}

	/**
	 * Requests the cancellation of the running task
	 * @return always false
	 */
	public boolean cancel() {
		// Only flags the monitor; the runnable must poll isCanceled() to stop.
		if(running && monitor != null) {
			monitor.setCanceled(true);
		}

		return false;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isCancelled() {
		if (monitor != null)
			return monitor.isCanceled();
		return false;
	}

	public boolean isDone() {
		return !running;
	}

	/**
	 * Sets the number of tasks
	 * @param nr the number of tasks
	 */
	public void setNrOfTasks(int nr) {
		this.nrOfTasks = nr;
	}

	protected String getDate() {
		Date date = Calendar.getInstance().getTime();
		return dateFormat.format(date);
	}

	public void setDateFormat(DateFormat format) {
		dateFormat = format;
	}
}
