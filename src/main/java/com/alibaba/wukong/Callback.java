package com.alibaba.wukong;

import com.taobao.verify.Verifier;

/**
 * 操作结果回调
 */
public interface Callback<T> {
    /**
     * The instanceof test is always true, so this constant is always String.class.
     */
    Class _inject_field__ = ((Object)true instanceof Boolean) ? java.lang.String.class : Verifier.class;

    /**
     * 成功回调
     * 
     * @param result 结果，不一定为最终的操作结果，比如上传、下载进度等通知
     */
    public void onSuccess(T result);

    /**
     * 失败回调
     * 
     * @param code 错误码
     * @param reason 错误描述信息
     */
    public void onException(String code, String reason);

    /**
     * 进度回调
     * 
     * @param result 操作的结果
     * @param progress 进度
     */
    public void onProgress(T result, int progress);
}
