/*
 * Login answer whose inherited entity is the signed-in UserInfo.
 */
package com.selrevik.video.bean.netapi.response.login

import com.selrevik.video.bean.netapi.BaseEntityResponse
import com.selrevik.video.bean.parcel.UserInfo

class LoginResponse : BaseEntityResponse<UserInfo>()
