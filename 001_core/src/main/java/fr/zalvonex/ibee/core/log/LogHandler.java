package fr.zalvonex.ibee.core.log;

/**
 * Abstract implementation for all ILogHandlers
 *
 */
public abstract class LogHandler implements ILogHandler {

	/**
	 * Defaults to WARNING, so a new handler gets ERROR and WARNING messages and drops INFO and
	 * DEBUG until the level is raised.
	 */
	public LogLevel logLevel = LogLevel.WARNING;

	/**
	 * Sets the log level of the logger.
	 *
	 * @param level
	 *            the log level
	 */
	public void setLogLevel(final LogLevel level) {
		logLevel = level;
	}

	public LogLevel getLogLevel() {
		return logLevel;
	}

	public abstract void log(final String msg, final LogLevel level);

	public abstract void log(final Throwable e);

}
