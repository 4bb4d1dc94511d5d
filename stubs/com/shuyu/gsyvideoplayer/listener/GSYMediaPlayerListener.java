package com.shuyu.gsyvideoplayer.listener;

/** Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (library not served): the player view that gets the engine's events. */
public interface GSYMediaPlayerListener {
    void onPrepared();
    void onAutoCompletion();
    void onError(int what, int extra);
    void onBuffering(boolean start);
    void onVideoSizeChanged();
}
