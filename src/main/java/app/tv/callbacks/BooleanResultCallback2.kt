/*
 * When the result is true, stores position as the fragment's episode index and index as its page
 * index. A false result changes nothing, and null is returned either way.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment
import result.Callback

internal class BooleanResultCallback2(
    private val fragment: MovieFragment,
    private val position: Int,
    private val index: Int
) : Callback<Boolean> {

    override fun onResult(payload: Boolean): Any? {
        if (payload) {
            MovieFragment.updateIndex(fragment.episodeIndex, position)
            MovieFragment.updateIndex(fragment.pageIndex, index)
        }
        return null
    }
}
