package com.vise.log.inner;

import android.util.Log;

/**
 * Stand-in for ViseLog's DefaultTree: writes to android.util.Log.
 */
public class DefaultTree {
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
