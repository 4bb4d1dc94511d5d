/*
 * code starts at -1, so an answer whose code was never set reports failure.
 */
package com.selrevik.video.bean.netapi;

/** Envelope of every API answer: code 0 is success, msg explains any other code. */
public class BaseResponse {
    public int code = -1;
    public String msg;

    public boolean isSucceed() {
        return code == 0;
    }
}
