package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's PlayerFactory (library not served). The chosen engine class is kept in
 * the app's merged holder slot com.google.gson.internal.g_2.c, which the app's start sets directly.
 */
public class PlayerFactory {
    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        com.google.gson.internal.g_2.c = playManager;
    }

    public static IPlayerManager getPlayManager() {
        Class<?> c = com.google.gson.internal.g_2.c;
        if (c == null) c = player.DefaultPlayerManager.class;
        try {
            return (IPlayerManager) c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
