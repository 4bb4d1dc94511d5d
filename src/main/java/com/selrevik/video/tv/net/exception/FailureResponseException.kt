package com.selrevik.video.tv.net.exception

/**
 * The server answered but refused the request; code and msg are those of the response of type T.
 */
class FailureResponseException<T>(val code: Int, val msg: String?) : Exception(msg)
