package com.galrotix.util;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler holding a weak reference to its activity.
 */
public class MyHandler extends Handler {

    /** The activity, weakly referenced to avoid leaks. */
    protected final WeakReference<Activity> mActivity;

    /**
     * Instantiates a new my handler.
     *
     * @param activity
     *            the activity
     */
    public MyHandler(Activity activity) {
        // A weak reference lets the activity be collected while messages are still queued;
        // subclasses must check get() for null.
        mActivity = new WeakReference<Activity>(activity);
    }
}
