package tv.danmaku.ijk.media.exo2;

/** Stand-in for GSYVideoPlayer exo2's ExoSourceManager (library not served): holds the app's source interceptor. */
public class ExoSourceManager {
    /**
     * The listener is only stored here, while GSYVideoPlayer's ExoSourceManager also builds the
     * media sources and asks this listener first when it does.
     */
    private static ExoMediaSourceInterceptListener interceptListener;

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        interceptListener = listener;
    }

    public static ExoMediaSourceInterceptListener getExoMediaSourceInterceptListener() {
        return interceptListener;
    }
}
