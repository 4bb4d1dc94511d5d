package com.selrevik.video.tv.bean

/** The "more" item at the end of a list; its presenter is picked by this class. */
class Footer
