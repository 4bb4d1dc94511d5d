/*
 * Wraps one User as the inherited entity of a base entity response.
 */
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseEntityResponse
import com.selrevik.video.bean.parcel.User

class UserInfoResponse : BaseEntityResponse<User>()
