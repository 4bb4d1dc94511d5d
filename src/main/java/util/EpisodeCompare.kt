package util

import com.selrevik.video.bean.parcel.Episode

/** The same episode: the same play id of the same show. */
fun Episode.isSame(other: Episode): Boolean = playIdCode == other.playIdCode && showIdCode == other.showIdCode
