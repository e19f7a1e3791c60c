/*
 * Checks that a console log handler sends errors to standard error and warnings, info and debug to
 * standard output, dropping debug messages until its level is raised to DEBUG. The standard
 * streams are swapped for byte buffers only around the logging calls.
 */
package fr.zalvonex.ibee.core.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.Test;

public class LoggerTest {

	/**
	 * True when the buffer holds "[level,...] msg" ending a line; the part after the comma may be
	 * anything but a closing bracket.
	 */
	private static boolean logged(ByteArrayOutputStream bytes, String level, String msg) {
		return Pattern.compile("\\[" + level + ",[^\\]]*\\] " + msg + "\\R").matcher(bytes.toString()).find();
	}

	@Test
	public void messagesReachTheConsoleStreamOfTheirLevel() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
		ConsoleLogHandler console = new ConsoleLogHandler();
		console.setLogLevel(LogLevel.INFO);
		Logger.addHandler(console);
		try {
			System.setOut(new PrintStream(outBytes, true));
			System.setErr(new PrintStream(errBytes, true));
			Logger.error("e1");
			Logger.warning("w1");
			Logger.info("i1");
			Logger.debug("d1");
			console.setLogLevel(LogLevel.DEBUG);
			Logger.debug("d2");
		} finally {
			// Done in finally so that a failing call still unregisters the handler and puts the
			// real streams back.
			Logger.removeHandler(console);
			System.setOut(out);
			System.setErr(err);
		}
		assertTrue(logged(errBytes, "ERROR", "e1"));
		assertTrue(logged(outBytes, "WARNING", "w1"));
		assertTrue(logged(outBytes, "INFO", "i1"));
		assertTrue(logged(outBytes, "DEBUG", "d2"));
		assertFalse(outBytes.toString().contains("e1") || errBytes.toString().contains("w1"));
		assertFalse(outBytes.toString().contains("d1"));
	}
}
