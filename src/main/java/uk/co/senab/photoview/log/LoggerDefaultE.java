/*
 * Implements each LoggerE level method by calling the android.util.Log method of the same name
 * with the same arguments in the same order, and returns Log's int result unchanged. The first
 * argument therefore reaches Log as the tag and the second as the message.
 */
package uk.co.senab.photoview.log;

import android.util.Log;

/**
 * The logger LogManagerE starts with: hands each call on to android.util.Log at the same level.
 */
public class LoggerDefaultE implements LoggerE {

	@Override
	public int v(String msg, String tagEx) {
		// Log's return value is the number of bytes written, and it goes back to the caller as is.
		return Log.v(msg, tagEx);
	}

	@Override
	public int v(String msg, String tagEx, Throwable tr) {
		// With a Throwable, Log appends its stack trace to the logged message.
		return Log.v(msg, tagEx, tr);
	}

	@Override
	public int d(String msg, String tagEx) {
		return Log.d(msg, tagEx);
	}

	@Override
	public int d(String msg, String tagEx, Throwable tr) {
		return Log.d(msg, tagEx, tr);
	}

	@Override
	public int i(String msg, String tagEx) {
		return Log.i(msg, tagEx);
	}

	@Override
	public int i(String msg, String tagEx, Throwable tr) {
		return Log.i(msg, tagEx, tr);
	}

	@Override
	public int w(String msg, String tagEx) {
		return Log.w(msg, tagEx);
	}

	@Override
	public int w(String msg, String tagEx, Throwable tr) {
		return Log.w(msg, tagEx, tr);
	}

	@Override
	public int e(String msg, String tagEx) {
		return Log.e(msg, tagEx);
	}

	@Override
	public int e(String msg, String tagEx, Throwable tr) {
		return Log.e(msg, tagEx, tr);
	}
}
