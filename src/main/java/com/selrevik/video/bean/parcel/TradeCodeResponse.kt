/*
 * Wraps one TradeCode as the inherited entity of a base response.
 */
package com.selrevik.video.bean.parcel

import com.selrevik.video.bean.netapi.BaseEntityResponse

class TradeCodeResponse : BaseEntityResponse<TradeCode>()
