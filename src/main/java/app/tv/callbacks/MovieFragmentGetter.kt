/*
 * Returns the fragment's rootView, typed Any?, each time it is invoked.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment

class MovieFragmentGetter(
    private val fragment: MovieFragment,
) : () -> Any? {
    override fun invoke() = fragment.rootView
}
