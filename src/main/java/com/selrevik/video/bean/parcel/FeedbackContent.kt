/*
 * Holds a feedback message with device, app version and optional user.
 */
package com.selrevik.video.bean.parcel

data class FeedbackContent(
    val desc: String,
    val deviceModel: String,
    val userInfo: UserInfo? = null,
    val appVersion: Int
)
