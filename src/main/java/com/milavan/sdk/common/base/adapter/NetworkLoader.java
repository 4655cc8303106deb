/*
 * Contract for paging loaders: loadNext starts an asynchronous request for the page at an index
 * and reports through RequestCallback. The flag methods track whether a request is pending or
 * finished, and the other methods build request parameters and parse JSON into a ResultList.
 */
package com.milavan.sdk.common.base.adapter;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 *
 * 负载请求网络数据的接口
 */

public interface NetworkLoader<T> {
    // 发送异步请求
    public boolean loadNext(long mNextIndex, RequestCallback requestCallback);
    //是否在加载中
    public boolean isLoading();
    //请求结束标志位
    public boolean isRequestFinished();
    //设置标志位为请求结束
    public void setRequestFinish();
    //取消一个请求
    public void abortIfRequesting();
    // 解析json
    public ResultList<T> parseJSONObject2ResultList(JSONObject response);
    /**
     * Receives the same index that was passed to loadNext.
     */
    public TreeMap<String, String> getRequestParams(long mNextIndex);
    public String getRequestMethod();

    public interface RequestCallback<T> { // 网络层的回调
        void onRequestFinished();
        void onResponseSuccess(ResultList<T> resultList);
        void onResponseFailed(SimpleMsg simpleMsg);
    }

}
