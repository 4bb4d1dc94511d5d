/*
 * Holds one playable source in public fields; getResolutionInt reads resolution as an int.
 */
package com.selrevik.video.bean.parcel;

/** One playable source of an episode; resolution is e.g. "1080". */
public class PlayInfo {
    public String playIdCode;
    public String resolution;
    public String resolutionName;
    public String mediaUrl;
    public int vip;

    public int getResolutionInt() {
        try {
            return Integer.parseInt(resolution);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
