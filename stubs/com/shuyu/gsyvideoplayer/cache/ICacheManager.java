package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

/** Stand-in for GSYVideoPlayer's ICacheManager (library not served): the play cache behind an engine. */
public interface ICacheManager {
    void clearCache(Context context, String url);
    void release();
}
