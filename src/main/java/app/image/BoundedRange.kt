/*
 * Holds an integer range where Integer.MAX_VALUE marks an open end. Two ranges are equal when both
 * ends match, and a range prints as start-end.
 */
package app.image

import java.util.regex.Pattern

class BoundedRange(@JvmField val start: Int, @JvmField val end: Int) {

    /**
     * An open end is left out of the text: start 5 with end Integer.MAX_VALUE prints as "5-", and
     * 3 to 7 prints as "3-7".
     */
    override fun toString(): String {
        return String.format(
            null, "%s-%s", if (start == Integer.MAX_VALUE) "" else start.toString(),
            if (end != Integer.MAX_VALUE) end.toString() else ""
        )
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is BoundedRange -> false
            start != other.start -> false
            end != other.end -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return start * 31 + end
    }

    companion object {
        @JvmStatic
        private val separatorPattern by lazy {
            Pattern.compile("[-/ ]")
        }
    }
}
