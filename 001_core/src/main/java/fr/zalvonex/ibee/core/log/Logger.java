package fr.zalvonex.ibee.core.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logger class
 *
 */
public class Logger {

	/**
	 * List with all registered logHandler.
	 */
	private static List<ILogHandler> logHandler = new ArrayList<ILogHandler>();

	/**
	 * Add a logger
	 *
	 * @param handler
	 */
	public static void addHandler(final ILogHandler handler) {
		// Duplicates are allowed, so a handler added twice receives every message twice. The list
		// is static and shared by the whole program.
		logHandler.add(handler);
	}

	/**
	 * Remove a logger
	 *
	 * @param handler
	 */
	public static void removeHandler(final ILogHandler handler) {
		// Removes only the first occurrence of a handler that was added more than once.
		logHandler.remove(handler);
	}

	/**
	 * Log a message with the specified level.
	 *
	 * @param msg
	 *            log message
	 * @param level
	 *            log level
	 */
	public static void log(final String msg, final LogLevel level) {
		// A message reaches a handler when its level ordinal is at most the handler's. For
		// example, WARNING (2) passes a handler at INFO (3), and a handler at OFF (0) receives
		// only messages logged at OFF.
		for (final ILogHandler handler : logHandler)
			if (level.ordinal() <= handler.getLogLevel().ordinal())
				handler.log(msg, level);
	}

	/**
	 * Log an exception as error.
	 *
	 * @param e
	 *            exception
	 */
	public static void log(final Throwable e) {
		// Exceptions skip level filtering: every registered handler gets them, even one set to
		// OFF.
		for (final ILogHandler handler : logHandler)
			handler.log(e);
	}

	/**
	 * Log an informational message.
	 *
	 * @param msg
	 *            the message
	 */
	public static void log(final String msg) {
		log(msg, LogLevel.INFO);
	}

	/**
	 * Log a debug message.
	 *
	 * @param msg
	 */
	public static void debug(final String msg) {
		log(msg, LogLevel.DEBUG);
	}

	/**
	 * Log an informational message.
	 *
	 * @param msg
	 *            the message
	 */
	public static void info(final String msg) {
		log(msg, LogLevel.INFO);
	}

	/**
	 * Log an error message.
	 *
	 * @param msg
	 *            the message
	 */
	public static void error(final String msg) {
		log(msg, LogLevel.ERROR);
	}

	/**
	 * Log a warning message.
	 *
	 * @param msg
	 *            the message
	 */
	public static void warning(final String msg) {
		log(msg, LogLevel.WARNING);
	}

	/**
	 * Log an exception. For production version is the exception is only debug
	 * info.
	 *
	 * @param e
	 *            the exception
	 */
	public static void debug(final Throwable e) {
		// Only the exception message is passed on, never the stack trace, and only handlers set to
		// DEBUG receive it.
		log(e.getMessage(), LogLevel.DEBUG);
	}
}
