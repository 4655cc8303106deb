package com.alipay.mobile.nebula.callback;

import com.alipay.mobile.nebula.appcenter.util.H5AppInstallStep;

/**
 * App安装进度回调
 *
 */
public interface H5AppInstallProcess {
    /**
     * 准备安装前的回调配置
     * @param step 目前步骤
     * @param appId appId
     */
    public void prepare(H5AppInstallStep step, String appId);

    /**
     * 安装结束
     * @param success 是否安装成功
     * @param buildIn   是否内置资源包
     */
    public void onResult(boolean success, boolean buildIn);
}
