/*
 * Pairs a play identifier with a stored position value.
 */
package app.storage

data class VideoRecord(
    val playIdCore: String,
    val position: Long
)
