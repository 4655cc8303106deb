/*
 * Implements the setting service on top of a local store and the RPC layer. Reads never contact
 * the server: they run on the shared executor and answer from CloudSettingPref. Writes build a
 * model from the latest auth info and send it through CloudSettingRpc. On success the returned
 * setting is merged into the local store, and the stored version advances only when the merge
 * reports a change. Built-in settings use reserved "wk_" module names that the public update path
 * refuses, so only updateWKSetting can write them.
 */
package com.alibaba.wukong.settings;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.base.ThreadTask;
import com.alibaba.wukong.idl.setting.models.CloudSettingModel;

import java.util.List;

/**
 * 云设置
 *
 */
public class CloudSettingServiceImpl implements CloudSettingService {
	/**
	 * 内置设置的模块名与键
	 */
	static final String CLOUD_MODULE_LOCALE = "wk_locale";
	private static final String CLOUD_KEY_LOCALE = "lang";
	private static final String CLOUD_MODULE_XPN = "wk_xpn";
	private static final String CLOUD_KEY_XPN = "switch";
	
	public static CloudSettingServiceImpl getInstance() {
        return InstanceHandler.sInstance;
    }

    static class InstanceHandler {
        public static CloudSettingServiceImpl sInstance = new CloudSettingServiceImpl();
    }

	@Override
	public void updateString(String moduleName, String key, String value,
			CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback) {
		// Module names starting with "wk_" in any letter case are rejected so callers cannot
		// overwrite built-in settings, and an empty value is refused too.
		if (TextUtils.isEmpty(moduleName)
				|| TextUtils.isEmpty(key)
				|| TextUtils.isEmpty(value) 
				|| effectScope == null 
				|| moduleName.toLowerCase().startsWith("wk_")) {
			CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
			return;
		}
		updateSetting(moduleName, key, value, effectScope, callback);
	}
	
	private void updateSetting(final String moduleName, final String key, final String value,
			final CloudSetting.EffectScopeType effectScope, Callback<CloudSetting> callback) {
		new ThreadTask<Void, CloudSettingImpl>(callback, true, WKManager.getExecutor()) {
			@Override
			public void onExecuteRpc(Void param, Callback<CloudSettingImpl> cb) {
				// createModel returns null when no auth info exists, and updateCloudSetting then
				// reports "101002" through cb without sending a request.
				CloudSettingModel model = createModel(moduleName, key, value, effectScope);
			    CloudSettingRpc.getInstance().updateCloudSetting(model, cb);
			}
			
			@Override
			public RPCResult onAfterRpc(RPCResult rpcResult) {
				// The local store is touched only for a successful, non-null result, and failures
				// pass through unchanged.
				if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
					// The version is advanced only if merge returns true, so a merge that changes
					// nothing leaves the stored version as it was.
					if (CloudSettingPref.getInstance().merge(rpcResult.mRpcResult)) {
						CloudSettingPref.getInstance().updateVersion(rpcResult.mRpcResult.mVersion);
					}
				}
				return rpcResult;
			}
		}.start();
	}

	@Override
	public void getString(String moduleName, String key,
			Callback<String> callback) {
		if (TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
			CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
			return;
		}
		getSetting(moduleName, key, callback);
	}

	@Override
	public void getSettings(final String[] moduleName, final String[] key,
			Callback<List<CloudSetting>> callback) {
		// Both arrays must be non-null and equal in length because entries are paired by index;
		// two empty arrays pass and are queried as they are.
		if (moduleName == null || key == null || moduleName.length != key.length) {
			CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
			return;
		}
		new ThreadTask<Void, List<CloudSetting>>(callback, false, WKManager.getExecutor()) {
			@Override
			public void onExecuteRpc(Void param, Callback<List<CloudSetting>> cb) {
				cb.onSuccess(CloudSettingPref.getInstance().querySettings(moduleName, key));
			}
		}.start();
	}
	
	private void getSetting(final String moduleName, final String key, Callback<String> callback) {
		new ThreadTask<Void, String>(callback, false, WKManager.getExecutor()) {
			@Override
			public void onExecuteRpc(Void param, Callback<String> cb) {
			    CloudSetting setting = CloudSettingPref.getInstance().queryCloudSetting(moduleName, key);
			    // A setting absent from the local store is reported as a successful null, not as
			    // an error.
			    if (setting != null) {
			        cb.onSuccess(setting.getValue());
			    } else {
			        cb.onSuccess(null);
			    }
			}
		}.start();
	}

	@Override
	public void updateWKSetting(WKSettingType type, String value, Callback<Void> callback) {
		switch (type) {
		case LOCALE:
			updateSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, value,
					CloudSetting.EffectScopeType.SERVER, wrapCallback(callback));
			break;
			
		case XPN:
			// Any value other than "0", including null, is stored as "1"; for example "false"
			// becomes "1".
			updateSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, "0".equals(value) ? "0" : "1", 
					CloudSetting.EffectScopeType.ALL, wrapCallback(callback));
			break;
			
		default:
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
		}
	}

	@Override
	public void getWKSetting(WKSettingType type, Callback<String> callback) {
		switch (type) {
		case LOCALE:
			getSetting(CLOUD_MODULE_LOCALE, CLOUD_KEY_LOCALE, callback);
			break;
			
		case XPN:
			getSetting(CLOUD_MODULE_XPN, CLOUD_KEY_XPN, callback);
			break;
			
		default:
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR");
		}
	}
	
	/**
	 * Adapts a Void callback to the CloudSetting callback that updateSetting expects: success
	 * drops the returned setting, errors pass through, progress is ignored, and a null callback
	 * stays null.
	 */
	private Callback<CloudSetting> wrapCallback(final Callback<Void> callback) {
	    if (callback == null) {
	        return null;
	    }
	    return new Callback<CloudSetting>() {

            @Override
            public void onSuccess(CloudSetting data) {
                callback.onSuccess(null);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(CloudSetting data, int progress) {
            }
	        
	    };
	}
	
	@Override
	public void addCloudSettingListener(CloudSettingListener listener) {
	    CloudSettingEventPoster.getInstance().registerListener(listener);
	}
	
	@Override
	public void removeCloudSettingListener(CloudSettingListener listener) {
	    CloudSettingEventPoster.getInstance().unregisterListener(listener);
	}
    
    /**
     * Fills the model from the current auth info, mapping a null effect scope to UNKNOWN's value,
     * and returns null when no auth info is available.
     */
    final CloudSettingModel createModel(String moduleName, String key, String settingValue, CloudSetting.EffectScopeType effectScope) {
        AuthInfo authInfo = AuthService.getInstance().latestAuthInfo();
        if (authInfo == null) {
            return null;
        }
        
        CloudSettingModel model = new CloudSettingModel();
        model.domainId = authInfo.getDomain();
        model.openId = authInfo.getOpenId();
        model.moduleName = moduleName;
        model.key = key;
        model.settingValue = settingValue;
        model.effectScope = effectScope == null ? CloudSetting.EffectScopeType.UNKNOWN.toValue() : effectScope.toValue();
        return model;
    }
}
