package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.selrevik.video.tv.iyf.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's base player view (library not served). It keeps the members the app
 * calls: state, the texture container the shared engine draws into, the control widgets looked up in
 * the subclass layout (ids surface_container, layout_bottom, title, small_close, progress, current,
 * total), the progress and control-dismiss timers, touch gestures (seek, volume, brightness) and the
 * copies used for the full-window and small players. Playback itself is GSYVideoManager's engine.
 * Members are public so that the app's glue classes reach them.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public Context mContext;
    public int mCurrentState = CURRENT_STATE_NORMAL;
    public long mSaveChangeViewTIme;
    public String mOriginUrl;
    public String mUrl;
    public String mTitle;
    public Map<String, String> mMapHeadData = new HashMap<>();
    public float mSpeed = 1f;
    public boolean mLooping;
    public long mSeekOnStart = -1;
    public boolean mIfCurrentIsFullscreen;
    public boolean mIsTouchWiget = true;
    public VideoAllCallBack mVideoAllCallBack;
    public ViewGroup mTextureViewContainer;
    public ViewGroup mBottomContainer;
    public TextView mTitleTextView;
    public View mSmallClose;
    public SeekBar mProgressBar;
    public TextView mCurrentTimeTextView;
    public TextView mTotalTimeTextView;
    public TextureView mTextureView;
    public GestureDetector gestureDetector;
    public View.OnTouchListener mSmallTouchListener;
    public AudioManager mAudioManager;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /** Re-posted every second while the progress timer runs. */
    public Runnable mProgressTask = this::onProgressTick;
    /** Hides the controls after mDismissControlTime. */
    public Runnable mDismissControlTask = this::hideAllWidget;
    public int mDismissControlTime = 2500;

    // touch gesture state
    public boolean mChangePosition, mChangeVolume, mBrightness, mShowVKey, mFirstTouch;
    public long mSeekTimePosition, mDownPosition;
    public float mSeekRatio = 1f;
    public int mGestureDownVolume;
    public int mThreshold = 80;
    public int mSeekEndOffset = 50;
    public float mDownX, mDownY;
    public float mBrightnessData = -1f;
    /** Seek distance measured on this view's width instead of the screen's. */
    public boolean mSeekBySelfDimen;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public void init(Context context) {
        mContext = getActivityContext() != null ? getActivityContext() : context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mTitleTextView = findViewById(R.id.title);
        mSmallClose = findViewById(R.id.small_close);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {}
                @Override public void onStartTrackingTouch(SeekBar s) { cancelProgressTimer(); }
                @Override public void onStopTrackingTouch(SeekBar s) {
                    seekTo(getDuration() * s.getProgress() / Math.max(1, s.getMax()));
                    startProgressTimer();
                }
            });
        }
    }

    public Context getActivityContext() {
        return CommonUtil.scanForActivity(getContext());
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    // ---- set-up and playback ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here, while in the library it decides whether playback goes
        // through the cache manager.
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null && title != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setMapHeadData(Map<String, String> headers) {
        mMapHeadData = headers != null ? headers : new HashMap<>();
    }

    public void setLooping(boolean looping) { mLooping = looping; }

    public void setSeekOnStart(long seekOnStart) { mSeekOnStart = seekOnStart; }

    public void startPlayLogic() {
        if (mUrl == null) return;
        getGSYVideoManager().setListener(this);
        addTextureView();
        getGSYVideoManager().prepare(mContext, mUrl, mMapHeadData, mLooping, mSpeed);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    public void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
        else if (mCurrentState == CURRENT_STATE_PAUSE) onVideoResume();
        else startPlayLogic();
    }

    public void onVideoPause() {
        IPlayerManager p = getGSYVideoManager().getPlayer();
        if (p != null && mCurrentState == CURRENT_STATE_PLAYING) {
            p.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        IPlayerManager p = getGSYVideoManager().getPlayer();
        if (p != null && mCurrentState == CURRENT_STATE_PAUSE) {
            p.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void seekTo(long position) {
        IPlayerManager p = getGSYVideoManager().getPlayer();
        if (p != null) p.seekTo(position);
    }

    public long getDuration() {
        IPlayerManager p = getGSYVideoManager().getPlayer();
        return p != null ? p.getDuration() : 0;
    }

    public long getCurrentPositionWhenPlaying() {
        IPlayerManager p = getGSYVideoManager().getPlayer();
        return p != null ? p.getCurrentPosition() : 0;
    }

    public float getSpeed() { return mSpeed; }

    public void setSpeed(float speed) {
        mSpeed = speed;
        IPlayerManager p = getGSYVideoManager().getPlayer();
        if (p != null) p.setSpeed(speed);
    }

    public int getCurrentState() { return mCurrentState; }

    public void setStateAndUi(int state) {
        mCurrentState = state;
        if (getGSYVideoManager().listener() == this) getGSYVideoManager().setLastState(state);
        if (state == CURRENT_STATE_PLAYING) startProgressTimer();
        else if (state != CURRENT_STATE_PLAYING_BUFFERING_START) cancelProgressTimer();
    }

    /** Puts the player back into a state that matches the engine's. */
    public void checkoutState() {
        IPlayerManager p = getGSYVideoManager().getPlayer();
        if (p != null && p.isPlaying() && mCurrentState != CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    // ---- engine events ----

    @Override public void onPrepared() {
        IPlayerManager p = getGSYVideoManager().getPlayer();
        if (p == null) return;
        if (mSeekOnStart > 0) {
            p.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        p.setSpeed(mSpeed);
        p.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
    }

    @Override public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    @Override public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
    }

    @Override public void onBuffering(boolean start) {
        if (start && mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        else if (!start && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override public void onVideoSizeChanged() {
        if (mTextureView != null) mTextureView.requestLayout();
    }

    // ---- texture ----

    /** Puts a fresh TextureView into the container; its surface goes to the shared engine. */
    public void addTextureView() {
        if (mTextureViewContainer == null) return;
        if (mTextureViewContainer.getChildCount() > 0) mTextureViewContainer.removeAllViews();
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                getGSYVideoManager().setDisplay(new Surface(st));
            }
            @Override public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {}
            @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture st) { return true; }
            @Override public void onSurfaceTextureUpdated(SurfaceTexture st) {}
        });
        if (mSmallTouchListener != null) mTextureView.setOnTouchListener(mSmallTouchListener);
        // The texture always fills the container here, and GSYVideoType's show type is never read,
        // while the library's render view measures itself from that show type and the video size.
        mTextureViewContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSmallVideoTextureView(View.OnTouchListener listener) {
        mSmallTouchListener = listener;
        if (mTextureView != null) mTextureView.setOnTouchListener(listener);
        if (mTextureViewContainer != null) mTextureViewContainer.setOnTouchListener(listener);
    }

    // ---- widgets and timers ----

    public void setIsTouchWiget(boolean isTouchWiget) { mIsTouchWiget = isTouchWiget; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }

    public ViewGroup getBottomContainer() { return mBottomContainer; }

    public TextView getTitleTextView() { return mTitleTextView; }

    /** Shows the controls when hidden (and starts the dismiss timer), hides them when shown. */
    public void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE) {
            hideAllWidget();
        } else {
            if (mBottomContainer != null) mBottomContainer.setVisibility(View.VISIBLE);
            startDismissControlViewTimer();
        }
    }

    public void hideAllWidget() {
        if (mBottomContainer != null) mBottomContainer.setVisibility(View.GONE);
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDismissControlTask, mDismissControlTime);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(mProgressTask, 300);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    /** One progress step: updates the bar and times, then schedules the next step while playing. */
    public void onProgressTick() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) return;
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        if (mProgressBar != null && duration > 0) mProgressBar.setProgress((int) (position * mProgressBar.getMax() / duration));
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
        if (mCurrentState == CURRENT_STATE_PLAYING) mHandler.postDelayed(mProgressTask, 1000);
    }

    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(seekTime);
        if (mProgressBar != null && totalTimeDuration > 0)
            mProgressBar.setProgress((int) (seekTimePosition * mProgressBar.getMax() / totalTimeDuration));
    }

    /**
     * This stub has an empty body, so a volume swipe shows nothing, while in the library this
     * method is abstract and the standard player shows a volume dialog.
     */
    public void showVolumeDialog(float deltaY, int volumePercent) {}

    public void onBrightnessSlide(float percent) {
        Activity activity = CommonUtil.scanForActivity(mContext);
        if (activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (mBrightnessData < 0) mBrightnessData = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, mBrightnessData + percent));
        mBrightnessData = lp.screenBrightness;
        activity.getWindow().setAttributes(lp);
    }

    // ---- touch gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsTouchWiget) return super.onTouchEvent(event);
        if (gestureDetector != null) gestureDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = mChangeVolume = mBrightness = mShowVKey = false;
                mFirstTouch = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX, deltaY = y - mDownY;
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                touchSurfaceMove(deltaX, deltaY, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChangePosition) {
                    seekTo(mSeekTimePosition);
                    startProgressTimer();
                } else if (!mChangeVolume && !mBrightness && gestureDetector == null) {
                    // With a gesture detector, its single tap toggles the controls instead.
                    onClickUiToggle(event);
                }
                mChangePosition = mChangeVolume = mBrightness = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The library gives a touch that starts within mSeekEndOffset of the right edge no seek or
        // volume change, and it picks brightness for a vertical swipe that starts on the left half
        // of the screen. Here mSeekEndOffset and mFirstTouch play no part, and mBrightness is
        // never set.
        if (absDeltaX > mThreshold) {
            mChangePosition = true;
            mDownPosition = getCurrentPositionWhenPlaying();
        } else if (absDeltaY > mThreshold) {
            mChangeVolume = true;
            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    public void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // This stub handles only the seek case, while the library's version also sets the music
        // stream volume and calls onBrightnessSlide for vertical swipes. This stub also does not
        // apply mSeekRatio, which the library divides the swipe's share of the duration by.
        if (mChangePosition) {
            long duration = getDuration();
            mSeekTimePosition = Math.min(duration, (long) (mDownPosition + deltaX * duration / Math.max(1, mSeekBySelfDimen ? getWidth() : CommonUtil.getScreenWidth(getContext()))));
            showProgressDialog(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                    CommonUtil.stringForTime(duration), duration);
        }
    }

    // ---- copies: full window and small window ----

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) { mIfCurrentIsFullscreen = ifCurrentIsFullscreen; }

    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }

    public int getSmallId() { return R.id.small_id; }

    public int getFullId() { return R.id.full_id; }

    private ViewGroup contentView() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** The player in the full window, or null. */
    public GSYBaseVideoPlayer getFullWindowPlayer() {
        ViewGroup vp = contentView();
        View full = vp == null ? null : vp.findViewById(getFullId());
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : null;
    }

    /** The player in the small window, or null. */
    public GSYBaseVideoPlayer getSmallWindowPlayer() {
        ViewGroup vp = contentView();
        View small = vp == null ? null : vp.findViewById(getSmallId());
        return small instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) small : null;
    }

    /** The full-window player when there is one, else this one. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    public void pauseFullCoverLogic() {}

    /** Copies what describes the playing media from one player view to another. */
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mMapHeadData = from.mMapHeadData;
        to.mSpeed = from.mSpeed;
        to.mLooping = from.mLooping;
        to.mCurrentState = from.mCurrentState;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        if (to.mTitleTextView != null && from.mTitle != null) to.mTitleTextView.setText(from.mTitle);
    }

    /** Shows a small floating copy of this player; subclasses place it. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // This stub always returns null and adds no view, while the library builds a floating
        // small player in the activity's content view and returns it.
        return null;
    }
}
