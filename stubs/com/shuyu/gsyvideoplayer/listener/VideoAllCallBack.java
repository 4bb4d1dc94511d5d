package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (library not served): the page's hooks on a player.
 * onSmallVideoShown is the app's own hook for the small window; every hook does nothing by default.
 */
public interface VideoAllCallBack {
    /**
     * The library declares these hooks abstract, and its GSYSampleCallBack supplies the empty
     * bodies.
     */
    default void onPrepared(String url, Object... objects) {}
    default void onAutoComplete(String url, Object... objects) {}
    default void onPlayError(String url, Object... objects) {}
    default void onEnterSmallWidget(String url, Object... objects) {}
    default void onQuitSmallWidget(String url, Object... objects) {}
    default void onSmallVideoShown() {}
}
