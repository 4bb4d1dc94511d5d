package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/** Stand-in for GSYVideoPlayer's Debuger (library not served): error log lines. */
public class Debuger {
    /**
     * This stub always logs, while the library logs only after Debuger.enable() has been called.
     */
    public static void printfError(String message) {
        Log.e("GSYVideoPlayer", message);
    }
}
