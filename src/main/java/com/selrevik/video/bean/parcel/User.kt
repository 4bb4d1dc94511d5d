/*
 * Member user bean that extends UserInfo with a role and an expiry.
 */
package com.selrevik.video.bean.parcel

/** The user as /user/info/get describes it; role is set for members (VIP). */
class User : UserInfo() {
    var role: String? = null
    var vipExpire: Long = 0
}

/**
 * Copies all five fields; a field added to User or UserInfo needs its own line here.
 */
fun User.copy(): User = User().also {
    it.userId = userId
    it.key = key
    it.nickname = nickname
    it.role = role
    it.vipExpire = vipExpire
}
