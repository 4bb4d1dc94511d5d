/*
 * Open base of User holding the user id, the session key and the nickname, all mutable.
 */
package com.selrevik.video.bean.parcel

/** The signed-in user; key is the session key sent as _key. */
open class UserInfo {
    var userId: Int = 0
    var key: String? = null
    var nickname: String? = null
}
