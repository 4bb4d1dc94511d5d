/*
 * Wraps a network failure under the app's localized network-error message.
 */
package com.selrevik.video.tv.net.exception

import com.selrevik.video.tv.iyf.R
import framework.Framework

class ErrorResponseException(cause: Throwable) :
    Exception(Framework.contextGetter().getString(R.string.network_error), cause)
