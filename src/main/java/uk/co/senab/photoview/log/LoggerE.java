/*
 * Logging contract with verbose, debug, info, warning and error levels, each taking a message and
 * tag, optionally with a throwable, and returning an int.
 */
package uk.co.senab.photoview.log;

public interface LoggerE {

	int v(String msg, String tagEx);

	int v(String msg, String tagEx, Throwable tr);

	int d(String msg, String tagEx);

	int d(String msg, String tagEx, Throwable tr);

	int i(String msg, String tagEx);

	int i(String msg, String tagEx, Throwable tr);

	int w(String msg, String tagEx);

	int w(String msg, String tagEx, Throwable tr);

	int e(String msg, String tagEx);

	int e(String msg, String tagEx, Throwable tr);
}
