package app.tv.callbacks

/**
 * Maps a trade code id to callbacks waiting for its result; entries may be null.
 */
object TradeCodeRegistry {
    @JvmField
    val registry = HashMap<String, MutableList<BooleanResultCallback?>>()

    /** The same map, under the name the QR purchase screen registers with. */
    @JvmField
    val purchaseCallbacks = registry
}
