package k9

/** A named marker value, compared by identity (kotlinx's own Symbol is internal). */
class r_2(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
