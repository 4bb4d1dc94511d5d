/*
 * Wraps an ad as a looping MP4 media item for the player, with the ad's URL and the localized ad
 * string as its tag.
 */
package app.tv.callbacks

import android.content.Context
import com.selrevik.video.bean.parcel.Ad
import com.selrevik.video.tv.iyf.R
import framework.Framework
import player.MediaItem

/**
 * mediaUrl must be set, or construction throws.
 */
class AdMediaItem(lastShowAd: Ad) : MediaItem(
    url = lastShowAd.mediaUrl!!,
    coverImage = null,
    rotationDegrees = 0L,
    isLooping = true,
    isDanmaku = false,
    isHls = false,
    isMp4 = true,
    tag = (Framework.contextGetter.invoke() as Context).getString(R.string.ad),
    useTunnelingMode = true,
    isAd = false,
    isOffline = true
)
