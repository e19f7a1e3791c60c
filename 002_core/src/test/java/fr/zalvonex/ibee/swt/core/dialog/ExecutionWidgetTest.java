/*
 * Exercises ExecutionWidget: launching a two-task run, its progress, cancelling it, the verify
 * action, log writes and the Clear Log button, and a widget built with no log. The runnable runs
 * away from the UI thread, so the test presses buttons by sending Selection events and pumps the
 * loop with DlgExecutionTest.pumpUntil until the widget's state changes.
 */
package fr.zalvonex.ibee.swt.core.dialog;

import static fr.zalvonex.ibee.swt.core.dialog.DlgExecutionTest.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.log.LogLevel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ExecutionWidgetTest {

	static Button clearButton(Shell shell) {
		// The Clear Log button is found by its tooltip; get() throws if no such button exists.
		return DlgExecutionTest.find(shell, Button.class).stream().filter(b -> "Clear Log".equals(b.getToolTipText()))
				.findFirst().get();
	}

	@Test
	public void widgetLaunchesVerifiesTerminatesAndLogs() throws InterruptedException {
		List<String> ran = new ArrayList<>();
		ExecutionWidget widget = new ExecutionWidget();
		widget.setCreateProgressBar(true);
		// With 2 tasks each one counts for half the bar: the first task fully done gives 50, and
		// the second at 1 of 2 adds 25, so the test waits for 75.
		widget.setNrOfTasks(2);
		widget.setVerifRunnable(monitor -> ran.add("verify"));
		widget.setRunnable(monitor -> {
			monitor.beginTask("Job", 2);
			monitor.worked(2);
			monitor.done();
			// The end of the first task leaves the run going: launch stays off, cancel on
			monitor.beginTask("Next", 2);
			monitor.worked(1);
			// The runnable keeps the second task open for up to 5 s until it sees the cancel,
			// yielding in between.
			long end = System.currentTimeMillis() + 5000;
			while (!monitor.isCanceled() && System.currentTimeMillis() < end)
				Thread.yield();
			monitor.done();
		});
		Shell shell = new Shell(Display.getDefault());
		try {
			shell.setLayout(new GridLayout());
			widget.create(shell, SWT.NONE);
			widget.launchBtn.notifyListeners(SWT.Selection, new Event());
			pumpUntil(() -> widget.progressBar.getSelection() == 75);
			assertTrue(widget.isRunning() && widget.tbCancelBtn.isEnabled() && !widget.launchBtn.isEnabled());
			assertEquals(75, widget.progressBar.getSelection());
			// Cancelling must end the run, re-enable launch and set the sub-task label to
			// "Aborted".
			widget.tbCancelBtn.notifyListeners(SWT.Selection, new Event());
			pumpUntil(widget::isDone);
			assertTrue(widget.isCancelled() && widget.launchBtn.isEnabled());
			assertEquals("Aborted", widget.lblCurrentSubTask.getText());

			widget.verifBtn.notifyListeners(SWT.Selection, new Event());
			pumpUntil(() -> !ran.isEmpty());
			assertEquals(List.of("verify"), ran);

			widget.log("oops", LogLevel.ERROR);
			widget.println("plain");
			pumpUntil(() -> widget.log.getText().contains("oops"));
			// Task lines are numbered with the run and the task index out of the count; println
			// writes its text with no level prefix, while log adds one.
			assertEquals("INFO: [1]: Job (1/2)\nINFO: [1]: Next (2/2)\nplain\nERROR: oops\n", widget.log.getText());
			clearButton(shell).notifyListeners(SWT.Selection, new Event());
			assertEquals("", widget.log.getText());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void widgetWithoutLogIgnoresLogWrites() {
		ExecutionWidget widget = new ExecutionWidget();
		widget.setCreateLog(false);
		Shell shell = new Shell(Display.getDefault());
		try {
			widget.create(shell, SWT.NONE);
			// With the log turned off, clearing the log and writing to it must not throw; the test
			// passes only if none of these calls fails.
			clearButton(shell).notifyListeners(SWT.Selection, new Event());
			widget.println("dropped");
			widget.log("dropped", LogLevel.INFO);
		} finally {
			shell.dispose();
		}
	}
}
