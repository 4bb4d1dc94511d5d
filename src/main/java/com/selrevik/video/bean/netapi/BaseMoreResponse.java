/*
 * A paged answer: only more == 1 means another page follows, so 2 reads as false.
 */
package com.selrevik.video.bean.netapi;

import java.util.List;

/** A page of items; start is the cursor of the next page, more is 1 while one follows. */
public class BaseMoreResponse<P> extends BaseResponse {
    public List<P> list;
    public int more;
    public String start;

    public boolean getHasMore() {
        return more == 1;
    }
}
