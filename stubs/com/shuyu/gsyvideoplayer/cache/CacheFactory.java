package com.shuyu.gsyvideoplayer.cache;

/**
 * Stand-in for GSYVideoPlayer's CacheFactory (library not served). The chosen cache class is kept in
 * the app's merged holder slot com.facebook.soloader.n_2.g, which the app's start sets directly.
 */
public class CacheFactory {
    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        com.facebook.soloader.n_2.g = cacheManager;
    }

    /** null when no cache class is chosen. */
    public static ICacheManager getCacheManager() {
        Class<?> c = com.facebook.soloader.n_2.g;
        if (c == null) return null;
        try {
            return (ICacheManager) c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
