package util

import com.selrevik.video.bean.parcel.Episode

/** Same episode in the same state: same playIdCode, status, play url and resolution. */
fun Episode.isSame(other: Episode): Boolean =
    this == other && status == other.status && playUrl == other.playUrl && resolution == other.resolution
