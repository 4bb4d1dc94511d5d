/*
 * Generic in T, yet every compared element must be a PlayInfo, or the cast throws.
 */
package app.tv.callbacks

import com.selrevik.video.bean.parcel.PlayInfo
import java.util.Comparator

// Orders PlayInfo items by resolution, highest first.
class PlayInfoResolutionComparator<T> : Comparator<T> {
    override fun compare(lhs: T?, rhs: T?): Int {
        // Putting rhs first reverses the natural order, so resolutions 720 and 1080 sort as 1080,
        // 720.
        return compareValues(
            (rhs as PlayInfo).getResolutionInt(),
            (lhs as PlayInfo).getResolutionInt()
        )
    }
}
