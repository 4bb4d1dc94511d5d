/*
 * Pairs a channel name with the key string used for it.
 */
package com.selrevik.video.statistics

data class FlurryChannel(
  val channel: String,
  val key: String
)
