/*
 * Wraps a nullable list of FlurryKey entries, each tied to a package.
 */
package com.selrevik.video.statistics

data class FlurryKeys(
  val keys: List<FlurryKey>?
)
