/*
 * Contract a playback choice implements to supply its info text, its title and an optional
 * drawable.
 */
package com.selrevik.video.bean.parcel

/** What a playback choice (episode, speed) shows in the player's choice rows. */
interface PlaybackInfo {
    fun pbInfo(): String
    fun pbTitle(): String
    fun pbDrawable(): Int?
}
