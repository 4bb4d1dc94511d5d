/*
 * Keeps an ordered list of media items and a current index into it. setMediaItems only sets up the
 * current item, while playIndex also applies that item's headers and looping and then starts it.
 * onAutoCompletion moves on through the list and falls back to the base completion after the last
 * item.
 */
package com.selrevik.video.player

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import player.MediaItem

/**
 * A player with a list of media items (ads first, then the episode) played one after another from
 * [currentIndex].
 */
abstract class MultipleMediaPlayer : GSYVideoPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var currentIndex: Int = 0
    private var items: List<MediaItem> = emptyList()
    val mediaItems: List<MediaItem> get() = items

    fun setMediaItems(items: List<MediaItem>) {
        this.items = items
        // An index outside the new list resets to 0; for example, index 3 with two new items
        // becomes 0, and an empty list sets up nothing.
        if (currentIndex !in items.indices) currentIndex = 0
        currentMediaItem()?.let { setUp(it.url, !it.isOffline, it.title) }
    }

    fun currentMediaItem(): MediaItem? = mediaItems.getOrNull(currentIndex)

    /** Plays the item at [index] of the list. */
    fun playIndex(index: Int): Boolean {
        // An out-of-range index returns false and leaves currentIndex and playback untouched.
        if (index !in mediaItems.indices) return false
        currentIndex = index
        val item = mediaItems[index]
        applyHeaders(this, item.extra)
        setLooping(item.isLooping)
        setUp(item.url, !item.isOffline, item.title)
        startPlayLogic()
        return true
    }

    /** The next item starts when one ends; the last one ends the list. */
    override fun onAutoCompletion() {
        // For example, when the last of three items (index 2) ends, playIndex(3) fails and the
        // base completion runs.
        if (!playIndex(currentIndex + 1)) super.onAutoCompletion()
    }

    companion object {
        /** Sends [extra] as the HTTP headers of the player's requests. */
        @JvmStatic
        fun applyHeaders(player: MultipleMediaPlayer, extra: Map<String, String>?) {
            // A null map is passed on as null; otherwise a HashMap copy is handed over, so later
            // edits to extra do not reach the player.
            player.setMapHeadData(extra?.let { HashMap(it) })
        }

        @JvmStatic
        fun setSources(player: MultipleMediaPlayer, sources: List<MediaItem>) {
            player.currentIndex = 0
            player.setMediaItems(sources)
            sources.firstOrNull()?.let { applyHeaders(player, it.extra) }
        }
    }
}
