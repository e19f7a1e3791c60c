package fr.zalvonex.ibee.swt.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Drives modal SWT dialogs from the display's event loop in tests.
 */
public class SwtDriver {

	/** Every control of the given type under root, in creation order. */
	public static <T extends Control> List<T> find(Composite root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control c : root.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(find((Composite) c, type));
		}
		return found;
	}

	public static Button button(Composite root, String text) {
		for (Button b : find(root, Button.class))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	public static void select(Control c) {
		c.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Runs action once a visible shell titled title has been seen on two polls, so that Shell.open,
	 * which pumps events until the shell is mapped, has returned.
	 */
	public static void whenShell(Display display, String title, Consumer<Shell> action) {
		display.timerExec(100, new Runnable() {
			Shell seen;

			@Override
			public void run() {
				for (Shell s : display.getShells())
					if (s.isVisible() && title.equals(s.getText())) {
						if (s == seen) {
							action.accept(s);
							return;
						}
						seen = s;
					}
				display.timerExec(200, this);
			}
		});
	}

	/**
	 * Answers every native message box with Return (its first button) until stopped, recording each
	 * box. Returns the stop flag.
	 */
	public static boolean[] answerBoxes(Display display, List<MessageBox> seen) {
		boolean[] stop = { false };
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				if (stop[0])
					return;
				try {
					Method m = Display.class.getDeclaredMethod("getModalDialog");
					m.setAccessible(true);
					Dialog d = (Dialog) m.invoke(display);
					if (d instanceof MessageBox) {
						if (!seen.contains(d))
							seen.add((MessageBox) d);
						for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
							Event e = new Event();
							e.type = type;
							e.character = '\r';
							e.keyCode = SWT.CR;
							display.post(e);
						}
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				display.timerExec(200, this);
			}
		});
		return stop;
	}
}
