package com.bumptech.glide

import android.content.Context

/**
 * Glide as the app calls it: b(context).c(context) is the RequestManager of that context, whose
 * m() pauses and n() resumes its image requests (Glide's pauseRequests / resumeRequests).
 */
class b_2 private constructor(private val glide: Glide) {

    fun c(context: Context): Requests = Requests(Glide.with(context))

    class Requests(val manager: RequestManager) {
        fun m() = manager.pauseRequests()
        fun n() = manager.resumeRequests()
    }

    companion object {
        @JvmStatic
        fun b(context: Context): b_2 = b_2(Glide.get(context))
    }
}
