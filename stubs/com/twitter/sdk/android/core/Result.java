// Stand-in for the Twitter Kit (not served by any registry): a call's answer.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
