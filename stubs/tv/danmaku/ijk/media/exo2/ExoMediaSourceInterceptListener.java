package tv.danmaku.ijk.media.exo2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import java.util.Map;

/** Stand-in for GSYVideoPlayer exo2's ExoMediaSourceInterceptListener (library not served): lets the app supply the media source or the HTTP factory. */
public interface ExoMediaSourceInterceptListener {
    /** null lets the engine build its own source for the url. */
    MediaSource getMediaSource(String url, boolean looping, Map<String, String> headers);

    /** null lets the engine use its default HTTP factory. */
    DataSource.Factory getHttpDataSourceFactory(Map<String, String> headers);
}
