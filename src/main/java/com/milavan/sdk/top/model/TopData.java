/*
 * Response model whose modelData holds the payload of type T; isDataOk() requires both the success
 * flag and a non-null payload.
 */
package com.milavan.sdk.top.model;

/**
 * TOP Api对应的通用Response（Data类型为UI所需数据）
 */
@SuppressWarnings("unused")
public class TopData<T> extends TopResponse {
    public T modelData;

    public boolean isDataOk() {
        return is_success && modelData != null;
    }

    @Override
    public String toString() {
        return "TopData{" +
               "modelData=" + modelData +
               "} " + super.toString();
    }
}
