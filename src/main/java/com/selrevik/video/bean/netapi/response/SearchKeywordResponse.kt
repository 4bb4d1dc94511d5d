/*
 * A keyword-search answer; the inherited paged list carries the matches, and recommendedWords
 * starts out empty.
 */
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseMoreResponse
import com.selrevik.video.bean.parcel.KeywordInfo

/** list holds the matching keywords, recommendedWords the ones suggested after them. */
class SearchKeywordResponse : BaseMoreResponse<KeywordInfo>() {
    var recommendedWords: List<KeywordInfo> = emptyList()
}
