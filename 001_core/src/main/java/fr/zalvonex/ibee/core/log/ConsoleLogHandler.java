/*
 * Writes log lines to the console, each prefixed with its level and the current date; ERROR goes
 * to standard error and every other level to standard output.
 */
package fr.zalvonex.ibee.core.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Default console log handler
 *
 */
public class ConsoleLogHandler extends LogHandler {
	public void log(final String msg, final LogLevel level) {
		final String msg2 = "[" + level.toString() + "," + new Date().toString() + "] " + msg;
		if (level == LogLevel.ERROR)
			System.err.println(msg2);
		else
			System.out.println(msg2);
	}

	public void log(final Throwable e) {
		final StringWriter stringwriter = new StringWriter();
		final PrintWriter writer = new PrintWriter(stringwriter);

		e.printStackTrace(writer);
		// The stack trace gets its own date prefix, and log then adds another, so exception output
		// shows two timestamps.
		final String msg = "[" + new Date().toString() + "] " + stringwriter.toString();

		writer.close();
		log(msg, LogLevel.ERROR);
	}

}
