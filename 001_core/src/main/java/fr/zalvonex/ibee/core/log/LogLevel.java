package fr.zalvonex.ibee.core.log;

/**
 * Available log level for Ibee logging
 *
 */
public enum LogLevel {
    /**
     * Order matters because Logger compares ordinals, and later constants are more verbose.
     */
    OFF, ERROR, WARNING, INFO, DEBUG
}
