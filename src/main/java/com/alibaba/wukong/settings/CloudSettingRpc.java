/*
 * Sends one cloud setting update to the server through a shared singleton and turns the reply into
 * a CloudSettingImpl. Input is checked first, and bad input is reported as error "101002" without
 * sending any request. Otherwise an RPCRequestHandler wraps the caller's callback and converts the
 * server's returned Long version into a setting built from the same model. Updates to the locale
 * module also carry a "ua" header, added by a filter that runs before the request is sent.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.setting.client.CloudSettingIService;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.alibaba.wukong.utils.Utils;
import com.selrovel.idl.client.RequestContext;
import com.selrovel.idl.client.RequestFilter;
import com.selrovel.idl.client.ServiceFactory;

/**
 * 云设置
 *
 */
public class CloudSettingRpc {

    public static CloudSettingRpc getInstance() {
        return InstanceHolder.sInstance;
    }
    
    /**
     * The holder class creates the instance only when getInstance first touches it, through JVM
     * class initialisation.
     */
    static class InstanceHolder {
        public static CloudSettingRpc sInstance = new CloudSettingRpc();
    }
    
    public CloudSettingRpc() {
    }
    
    public void updateCloudSetting(final CloudSettingModel model, Callback<CloudSettingImpl> callback) {
        if (model == null || TextUtils.isEmpty(model.moduleName) || TextUtils.isEmpty(model.key)) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERRmoduleName or key is null");
            }
            return;
        }
        
        RPCRequestHandler<Long, CloudSettingImpl> handler = 
                new RPCRequestHandler<Long, CloudSettingImpl>(callback) {
            @Override
            public CloudSettingImpl convertDo(Long version) {
                // The result is rebuilt from the request model rather than from the reply, and the
                // server supplies only the version.
                CloudSettingImpl ret = CloudSettingImpl.fromModel(model);
                if (ret != null) {
                    // Utils.longValue is used to turn the reply's Long version into a primitive
                    // before it is stored.
                    ret.mVersion = Utils.longValue(version);
                }
                return ret;
            }
        };
        
        if (CloudSettingServiceImpl.CLOUD_MODULE_LOCALE.equals(model.moduleName)) {
            handler.addBeforeFiler(new RequestFilter() {
                @Override
                public void filter(RequestContext requestContext) {
                    requestContext.getRequestBuilder().header("ua", 
                            WKManager.getUserAgent(AuthService.getInstance().mContext));
                }
            });
        }
        
        ServiceFactory.get(CloudSettingIService.class).updateCloudSettings(model, handler);
    }
}
