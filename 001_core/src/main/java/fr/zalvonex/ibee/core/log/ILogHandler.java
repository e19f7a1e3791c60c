package fr.zalvonex.ibee.core.log;

/**
 * Basic class for logger implementations.
 *
 */
public interface ILogHandler {

	/**
	 * Log a message with the specified level.
	 *
	 * @param msg
	 *            log message
	 * @param level
	 *            log level
	 */
	void log(final String msg, final LogLevel level);

	/**
	 * Log an exception as error.
	 *
	 * @param e
	 *            the exception
	 */
	void log(final Throwable e);

	/**
	 * Gets the default log level.
	 *
	 * @return LogLevel
	 */
	LogLevel getLogLevel();
}
