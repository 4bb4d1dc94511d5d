/*
 * Holds a package's default key and a nullable list of channel keys.
 */
package com.selrevik.video.statistics

data class FlurryKey(
  val pkg: String,
  val defaultKey: String,
  val channels: List<FlurryChannel>?
)
