/*
 * Declares logging of a message or a throwable at a given level.
 */
package fr.zalvonex.ibee.core.io;

import fr.zalvonex.ibee.core.log.LogLevel;

public interface IUserO {
	void log(String message, LogLevel level);

	void log(Throwable exception, LogLevel level);
}
