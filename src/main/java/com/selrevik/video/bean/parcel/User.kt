// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class User : SerialParcelable {
    var userId: Int = 0
    var nickname: String? = null
    var role: Any? = null

    companion object {
        @JvmField val CREATOR = SerialCreator(User::class.java)
    }
}

fun User.copy(): User = User().also {
    it.userId = userId
    it.nickname = nickname
    it.role = role
}
