package com.shuyu.gsyvideoplayer.utils;

/** Stand-in for GSYVideoPlayer's GSYVideoType (library not served): the global show type (aspect ratio) and media-codec switches. */
public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 4;
    private static int showType = SCREEN_TYPE_DEFAULT;
    private static boolean mediaCodec = false;
    private static boolean mediaCodecTexture = false;

    public static int getShowType() { return showType; }

    public static void setShowType(int type) { showType = type; }

    public static void enableMediaCodec() { mediaCodec = true; }

    public static void enableMediaCodecTexture() { mediaCodecTexture = true; }

    public static boolean isMediaCodec() { return mediaCodec; }

    public static boolean isMediaCodecTexture() { return mediaCodecTexture; }
}
