/*
 * Choice contract implemented by RatioChoice; text supplies the label that is shown.
 */
package com.selrevik.video.bean.parcel

/** A choice in the player's option rows (speed, ratio): its label and badge. */
interface VideoChoice {
    /** A drawable resource shown beside the label, or 0 for none. */
    fun drawable(): Int
    fun text(): String
}
