package com.selrevik.video.tv.net.exception

/**
 * The server answered but refused the request; code and msg are those of its response.
 */
class FailureResponseException(val code: Int, val msg: String?) : Exception(msg)
