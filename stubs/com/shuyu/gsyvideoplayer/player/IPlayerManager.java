package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import java.util.Map;

/** Stand-in for GSYVideoPlayer's IPlayerManager (library not served): one media engine behind GSYVideoManager. */
public interface IPlayerManager {

    /** What the engine reports back to GSYVideoManager. */
    interface Events {
        void onPrepared();
        void onCompletion();
        void onError(int what, int extra);
        void onBuffering(boolean start);
        void onVideoSizeChanged(int width, int height);
    }

    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, float speed,
                         ICacheManager cacheManager, Events events);
    void setDisplay(Surface surface);
    void start();
    void pause();
    void seekTo(long timeMs);
    long getCurrentPosition();
    long getDuration();
    boolean isPlaying();
    void setSpeed(float speed);
    void release();
}
