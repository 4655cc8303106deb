/*
 * Declares a single client call as an SClient interface. It takes a CloudSettingModel, and its
 * handler is typed Long.
 */
package com.alibaba.wukong.idl.setting.client;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;
import com.taobao.verify.Verifier;

public interface CloudSettingIService extends SClient {

    // Keeps a reference to Verifier while always resolving to String.class
    public static final Class _inject_field__ = Boolean.TRUE ? String.class : Verifier.class;

    void updateCloudSettings(CloudSettingModel cloudSettingModel, RequestHandler<Long> handler);
}
