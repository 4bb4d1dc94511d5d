package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for GSYVideoPlayer's GSYVideoPlayer (library not served): a player view on the shared GSYVideoManager. */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {
    public GSYVideoPlayer(Context context) { super(context); }

    public GSYVideoPlayer(Context context, boolean fullFlag) { super(context, fullFlag); }

    public GSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }
}
