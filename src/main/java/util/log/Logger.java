/*
 * Static wrappers over Timber that log messages at info or debug level, and throwables at error
 * level through either log or error.
 */
package util.log;

import timber.log.Timber;

/**
 * The app's log, written through Timber.
 */
public class Logger {

    public static void log(String message) {
        Timber.i(message);
    }

    public static void log(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }
}
