/*
 * Response model whose payload of type T sits in a field named data; isDataOk() requires
 * is_success and a non-null data.
 */
package com.milavan.sdk.top.model;

/**
 * TOP Api对应的通用Response（Data类型包含另一层data）
 */
@SuppressWarnings("unused")
public class TopDataWrap<T> extends TopResponse {
    public T data;

    public boolean isDataOk() {
        return is_success && data != null;
    }

    @Override
    public String toString() {
        return "TopDataWrap{" +
               "data=" + data +
               "} " + super.toString();
    }

}
