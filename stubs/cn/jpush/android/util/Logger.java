// Stands in for cn.jpush.android.util.Logger (the push SDK's log, served by no registry): writes
// to the Android log; the calls without arguments (their text was stripped) write only the level.
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "JPush";

    private Logger() {
    }

    public static void b() {
        Log.d(TAG, "-");
    }

    public static void d() {
        Log.d(TAG, "-");
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug() {
        Log.d(TAG, "-");
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public static void e() {
        Log.e(TAG, "-");
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error() {
        Log.e(TAG, "-");
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void exception() {
        Log.e(TAG, "-");
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void info() {
        Log.i(TAG, "-");
    }

    public static void logDebug() {
        Log.d(TAG, "-");
    }

    public static void logError() {
        Log.e(TAG, "-");
    }

    public static void logVerbose() {
        Log.v(TAG, "-");
    }

    public static void traceCall() {
        Log.v(TAG, "-");
    }

    public static void verbose() {
        Log.v(TAG, "-");
    }

    public static void w() {
        Log.w(TAG, "-");
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn() {
        Log.w(TAG, "-");
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
