package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's PlayerFactory (library not served): keeps the chosen engine class. */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        Class<?> c = sPlayManager;
        // With no class chosen this stub falls back to the class named here, while the library
        // falls back to IjkPlayerManager.
        if (c == null) c = player.DefaultPlayerManager.class;
        try {
            return (IPlayerManager) c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
