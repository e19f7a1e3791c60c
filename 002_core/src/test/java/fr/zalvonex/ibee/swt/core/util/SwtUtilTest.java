/*
 * Drives SwtUtil's prompt and message-box helpers and its default uncaught-exception handler, with
 * SwtDriver answering the dialogs. whenShell acts on the shell with a given title. answerBoxes
 * records each MessageBox and answers it until its stop flag is set. Both tests set that flag and
 * dispose the shell in finally.
 */
package fr.zalvonex.ibee.swt.core.util;

import static fr.zalvonex.ibee.swt.core.SwtDriver.button;
import static fr.zalvonex.ibee.swt.core.SwtDriver.find;
import static fr.zalvonex.ibee.swt.core.SwtDriver.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.log.ILogHandler;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.swt.core.SwtDriver;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class SwtUtilTest {

	@Test
	public void promptsAndMessageBoxesAnswerTheCaller() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.open();
		List<MessageBox> boxes = new ArrayList<>();
		// The flag is a one-element array so that finally can set it to stop the answering.
		boolean[] stop = SwtDriver.answerBoxes(display, boxes);
		try {
			SwtDriver.whenShell(display, "Comment", dlg -> {
				find(dlg, Text.class).get(0).setText("typed");
				select(button(dlg, "OK"));
			});
			// OK returns the typed text; in the next exchange Cancel gives null.
			assertEquals("typed", SwtUtil.prompt_text("Comment", "old", shell));
			SwtDriver.whenShell(display, "Comment", dlg -> select(button(dlg, "Cancel")));
			assertNull(SwtUtil.prompt_text("Comment", "old", shell));

			// SWT.CANCEL is the answer given by answerBoxes.
			assertEquals(SWT.CANCEL, SwtUtil.confirm_with_cancel("Quit", "Save first?", shell));
			SwtUtil.info("Info", "Saved", shell);
			SwtUtil.warning("Warning", "Unsaved", shell);
			SwtUtil.error("Error", "Broken", shell);
			SwtUtil.error("Error", new NullPointerException(), shell);
		} finally {
			stop[0] = true;
			shell.dispose();
		}
		// Five boxes were recorded: the confirm, info, warning and two error boxes, so index 3 is
		// the first error and index 4 the error built from the exception.
		assertEquals(5, boxes.size());
		assertTrue((boxes.get(3).getStyle() & SWT.ICON_ERROR) != 0);
		assertEquals("Broken", boxes.get(3).getMessage());
		// An exception without a message shows its class
		assertEquals("java.lang.NullPointerException", boxes.get(4).getMessage());
	}

	@Test
	public void defaultExceptionHandlerShowsAndLogsAnError() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.open();
		// The previous handler is saved so finally can restore it for other tests.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> logged = new ArrayList<>();
		// Records each logged throwable so the test can check that the handler logged the error.
		ILogHandler log = new ILogHandler() {
			public void log(String msg, LogLevel level) {
			}

			public void log(Throwable e) {
				logged.add(e);
			}

			public LogLevel getLogLevel() {
				return LogLevel.OFF;
			}
		};
		Logger.addHandler(log);
		List<MessageBox> boxes = new ArrayList<>();
		boolean[] stop = SwtDriver.answerBoxes(display, boxes);
		try {
			SwtUtil.activateDefaultExceptionHandler(shell);
			Error error = new Error("fatal");
			// The installed handler is called directly on this thread rather than through a real
			// uncaught throw, so its log entry and its message box are done before the assertions.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
			assertSame(error, logged.get(0));
			// The message box shows the error's message.
			assertEquals("fatal", boxes.get(0).getMessage());
		} finally {
			stop[0] = true;
			Logger.removeHandler(log);
			Thread.setDefaultUncaughtExceptionHandler(previous);
			shell.dispose();
		}
	}
}
