/*
 * A ratio choice with no drawable, labelled by its name and equal to another by show type alone.
 */
package com.selrevik.video.bean.parcel

/** A picture ratio, by the player's show type; equal choices have the same show type. */
class RatioChoice(val showType: Int, val name: String) : VideoChoice {
    override fun drawable(): Int = 0

    override fun text(): String = name

    /**
     * RatioChoice(1, "A") equals RatioChoice(1, "B"); hashCode returns showType, so equal choices
     * also hash alike.
     */
    override fun equals(other: Any?): Boolean = other is RatioChoice && other.showType == showType

    override fun hashCode(): Int = showType
}
