/*
 * Checks SwtUtil's run_in_gui variants. A callable with progress runs on a thread other than the
 * display's and returns its result. An exception from a runnable is rethrown as the same object. A
 * call made from a worker thread hands its exception back to that worker. The non-blocking form
 * queues its work, which runs only when the event loop dispatches.
 */
package fr.zalvonex.ibee.swt.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.swt.core.dialog.ICallable;
import fr.zalvonex.ibee.swt.core.dialog.ICallableWithProgress;
import fr.zalvonex.ibee.swt.core.dialog.IRunnable;
import fr.zalvonex.ibee.swt.core.dialog.IRunnableWithProgress;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SwtUtilRunInGuiTest {

	@Test
	public void workRunsOffAndOnTheGuiThread() throws Exception {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			Thread worker = SwtUtil.run_in_gui((ICallableWithProgress<Thread>) monitor -> {
				monitor.beginTask("work", 1);
				monitor.worked(1);
				return Thread.currentThread();
			}, shell);
			assertNotSame(display.getThread(), worker);
			IbeeException failure = new IbeeException("failed");
			// assertSame shows the exception comes back unwrapped.
			assertSame(failure, assertThrows(IbeeException.class, () -> SwtUtil.run_in_gui((IRunnableWithProgress) monitor -> {
				throw failure;
			}, shell)));

			Exception thrown = new Exception("on gui");
			// supplyAsync runs off the display thread; the catch returns the exception as the
			// future's value so it can be compared by identity.
			CompletableFuture<Object> fromWorker = CompletableFuture.supplyAsync(() -> {
				try {
					return SwtUtil.run_in_gui((ICallable<Thread>) () -> {
						throw thrown;
					}, shell);
				} catch (Exception e) {
					return e;
				}
			});
			List<String> later = new ArrayList<>();
			SwtUtil.run_in_gui_non_blocking((IRunnable) () -> later.add("ran"), shell);
			// The list is still empty right after the call, so the work did not run inline.
			assertTrue(later.isEmpty());
			// The loop dispatches display events, sleeping 5 ms when idle, until the worker has
			// finished and the queued runnable has run.
			while (!fromWorker.isDone() || later.isEmpty())
				if (!display.readAndDispatch())
					Thread.sleep(5);
			assertSame(thrown, fromWorker.get());
			assertEquals(List.of("ran"), later);
		} finally {
			shell.dispose();
		}
	}
}
