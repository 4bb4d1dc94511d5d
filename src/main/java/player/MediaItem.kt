package player

/**
 * One playable item of the player's list (an episode or an ad). [extra] holds the HTTP headers sent
 * with its url; [title] is shown on the player, [tag] when no title is given.
 */
open class MediaItem(
    val url: String,
    val coverImage: String? = null,
    val rotationDegrees: Long = 0L,
    val isLooping: Boolean = false,
    val isDanmaku: Boolean = false,
    val isHls: Boolean = false,
    val isMp4: Boolean = false,
    val tag: String? = null,
    val useTunnelingMode: Boolean = false,
    val isAd: Boolean = false,
    val isOffline: Boolean = false,
    val title: String? = tag,
    val extra: Map<String, String>? = null
) {
    /** The items a copy of the player is given to show this one. */
    val sources: List<MediaItem> get() = listOf(this)
}
