/*
 * One shared instance; callbacks is an untyped list that can be replaced whole.
 */
package playback

/** The listeners to the state of the player core in use; a new core starts with none. */
class PlayerStatusHolder private constructor() {
    var callbacks: ArrayList<Any> = ArrayList()

    companion object {
        private val instance = PlayerStatusHolder()

        @JvmStatic
        fun getInstance(): PlayerStatusHolder = instance
    }
}
