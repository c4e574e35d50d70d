/*
 * Logcat log levels, declared from least to most severe, so ordinal order follows severity.
 */
package fleet.mercury.protocol.logcat

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT }
