package com.shuyu.gsyvideoplayer.cache;

/** Stand-in for GSYVideoPlayer's CacheFactory (library not served): keeps the chosen cache class. */
public class CacheFactory {
    private static Class<? extends ICacheManager> sCacheManager;

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }

    /** null when no cache class is chosen. */
    public static ICacheManager getCacheManager() {
        Class<?> c = sCacheManager;
        // With no class chosen this stub gives null, while the library falls back to its
        // ProxyCacheManager.
        if (c == null) return null;
        try {
            return (ICacheManager) c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
