package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (library not served): the one media engine shared by
 * every player view; events go to the current listener (the view on screen), lastListener keeps the
 * inline view while a copy (fullscreen, small window) is shown.
 */
public class GSYVideoManager implements IPlayerManager.Events {
    private static GSYVideoManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPlayerManager player;
    private GSYMediaPlayerListener listener;
    private GSYMediaPlayerListener lastListener;
    private int lastState;
    private int videoWidth, videoHeight;
    private Surface surface;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    public void prepare(Context context, String url, Map<String, String> headers, boolean looping, float speed) {
        // This stub releases the engine and builds the new one right here on the calling thread,
        // while the library's manager hands prepare and release to its own worker thread as
        // messages.
        releaseMediaPlayer();
        player = PlayerFactory.getPlayManager();
        player.initVideoPlayer(context.getApplicationContext(), url, headers, looping, speed, CacheFactory.getCacheManager(), this);
        if (surface != null) player.setDisplay(surface);
    }

    public IPlayerManager getPlayer() { return player; }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (player != null) player.setDisplay(surface);
    }

    public void releaseMediaPlayer() {
        if (player != null) player.release();
        player = null;
    }

    public GSYMediaPlayerListener listener() { return listener; }
    public void setListener(GSYMediaPlayerListener listener) { this.listener = listener; }
    public GSYMediaPlayerListener lastListener() { return lastListener; }
    public void setLastListener(GSYMediaPlayerListener lastListener) { this.lastListener = lastListener; }
    public int getLastState() { return lastState; }
    public void setLastState(int lastState) { this.lastState = lastState; }
    public int getCurrentVideoWidth() { return videoWidth; }
    public int getCurrentVideoHeight() { return videoHeight; }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else mainHandler.post(r);
    }

    @Override public void onPrepared() { post(() -> { if (listener != null) listener.onPrepared(); }); }
    @Override public void onCompletion() { post(() -> { if (listener != null) listener.onAutoCompletion(); }); }
    @Override public void onError(int what, int extra) { post(() -> { if (listener != null) listener.onError(what, extra); }); }
    @Override public void onBuffering(boolean start) { post(() -> { if (listener != null) listener.onBuffering(start); }); }
    @Override public void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        post(() -> { if (listener != null) listener.onVideoSizeChanged(); });
    }
}
