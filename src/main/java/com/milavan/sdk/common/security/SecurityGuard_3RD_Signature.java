/*
 * Signs request parameters through the security guard library's signature component instead of
 * holding a secret in app code. The constructor initialises the library with the application
 * context. Each sign call then builds the parameter string with TopUtil and hands it to the
 * library together with the app key.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.milavan.sdk.common.util.TopUtil;
import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * SDK的签名工具
 */
public class SecurityGuard_3RD_Signature implements Signature {
    static final String AUTH = "0d18";
    private Context context;
    private String appKey;

    private static final String TAG = SecurityGuard_3RD_Signature.class.getSimpleName();

    public SecurityGuard_3RD_Signature(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        // Initialisation runs here so the manager is set up before sign asks for its instance. A
        // failure is only logged, not thrown.
        initSecurityGuard();
    }

    private void initSecurityGuard() {
        try {
            SecurityGuardManager.getInitializer().initialize(context.getApplicationContext());
            Log.i(TAG, "SecurityGuardManager 初始化成功.");
        } catch (SecException e) {
            Log.e(TAG, "SecurityGuardManager 初始化失败.", e);
        }
    }


    @Override
    public String sign(TreeMap<String, String> params) {
        String signature = null;
        SecurityGuardManager securityGuardManager;
        try {
            securityGuardManager = SecurityGuardManager.getInstance(context);
        } catch (SecException e) {
            e.printStackTrace();
            return signature;
        }
        ISecureSignatureComponent signatureComponent = securityGuardManager.getSecureSignatureComp();

        StringBuffer query = new StringBuffer();
        // TopUtil.getBeforeSign joins the parameters, in the TreeMap's key order, into the query
        // buffer. The result goes to the library under the INPUT key.
        query = TopUtil.getBeforeSign(params, query);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("INPUT", query.toString());
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.appKey = appKey;
        paramContext.paramMap = map;
        paramContext.requestType = 2;

        try {
            // A signing failure is printed, and null is returned instead of an exception.
            signature = signatureComponent.signRequest(paramContext, AUTH);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return signature;
    }
}
