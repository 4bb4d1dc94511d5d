/*
 * An answer that is valid only when it succeeded and actually holds an entity.
 */
package com.selrevik.video.bean.netapi;

/** An answer that carries one entity. */
public class BaseEntityResponse<E> extends BaseResponse {
    public E entity;

    public boolean isValid() {
        return isSucceed() && entity != null;
    }
}
