// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class UserInfo : SerialParcelable {
    var key: String? = null
    var userId: Int = 0
    var nickname: String? = null

    override fun toString() = "UserInfo(userId=$userId)"

    companion object {
        @JvmField val CREATOR = SerialCreator(UserInfo::class.java)
    }
}
