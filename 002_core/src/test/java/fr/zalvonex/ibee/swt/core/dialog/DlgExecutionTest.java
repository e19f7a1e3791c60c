/*
 * Runs tasks inside DlgExecution and checks its task label, progress bar and log, with and without
 * the log and when the task throws. Updates reach the widgets only while SWT events are being
 * dispatched, so each check first pumps the event loop until the expected text shows. pumpUntil
 * and find are static so other tests can reuse them.
 */
package fr.zalvonex.ibee.swt.core.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class DlgExecutionTest {

	/** Runs the event loop until the condition holds, for at most five seconds. */
	static void pumpUntil(BooleanSupplier condition) throws InterruptedException {
		Display display = Display.getDefault();
		// The loop stops when the condition holds or after 5000 ms; it does not fail by itself, so
		// the assertion after it reports a timeout.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				Thread.sleep(5);
	}

	/** The controls of the given type under the composite, depth first. */
	static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Each matching control is added before the controls nested in it, so indexes such as
		// get(2) follow the widget tree order.
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(find((Composite) c, type));
		}
		return found;
	}

	/**
	 * Four units of work, two done: the progress bar should stand at 50, as the first test checks.
	 */
	static final IRunnableWithProgress HALF_TASK = monitor -> {
		monitor.beginTask("Load", 4);
		monitor.worked(1);
		monitor.worked(1);
		monitor.done();
	};

	/** Runs HALF_TASK in a dialog and returns the dialog once its task label reads Finished. */
	static DlgExecution runHalfTask(Shell shell, boolean log) throws InterruptedException {
		DlgExecution dlg = new DlgExecution(shell, "Run");
		dlg.setCreateProgressBar(true);
		dlg.setCreateLog(log);
		dlg.execute(HALF_TASK);
		// The label at index 2 of the dialog is the one showing the current task.
		Label task = find(dlg.getShell(), Label.class).get(2);
		pumpUntil(() -> task.getText().endsWith("Finished"));
		assertEquals("Current Task: Finished", task.getText());
		return dlg;
	}

	@Test
	public void taskShowsItsProgressAndLog() throws InterruptedException {
		Shell shell = new Shell(Display.getDefault());
		try {
			DlgExecution dlg = runHalfTask(shell, true);
			Text log = find(dlg.getShell(), Text.class).get(0);
			pumpUntil(() -> log.getText().contains("finished"));
			assertEquals("INFO: Start Task 'Load'\nINFO: Execution finished\n", log.getText());
			assertEquals(50, find(dlg.getShell(), ProgressBar.class).get(0).getSelection());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void taskRunsWithTheLogTurnedOff() throws InterruptedException {
		Shell shell = new Shell(Display.getDefault());
		try {
			DlgExecution dlg = runHalfTask(shell, false);
			// Dispatches every pending event so that any late update has run before the absence of
			// a log field is checked.
			while (Display.getDefault().readAndDispatch())
				;
			assertTrue(find(dlg.getShell(), Text.class).isEmpty());

			// A task that throws before done() shows its failure and lets the dialog close
			DlgExecution failing = new DlgExecution(shell, "Fail");
			// The task throws before it calls beginTask or done; the label must still reach
			// "Current Task: Failed", and done() must then return true.
			failing.execute(monitor -> {
				throw new IllegalStateException("broken");
			});
			Label task = find(failing.getShell(), Label.class).get(2);
			pumpUntil(() -> task.getText().endsWith("Failed"));
			assertEquals("Current Task: Failed", task.getText());
			assertTrue(failing.done());
		} finally {
			shell.dispose();
		}
	}
}
