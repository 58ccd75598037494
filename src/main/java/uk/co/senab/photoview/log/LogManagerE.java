/*
 * Holds one process-wide LoggerE, a LoggerDefaultE until setLogger replaces it.
 */
package uk.co.senab.photoview.log;

public final class LogManagerE {
    private static LoggerE logger = new LoggerDefaultE();

    public static void setLogger(LoggerE newLogger) {
        logger = newLogger;
    }

    public static LoggerE getLogger() {
        return logger;
    }

}
