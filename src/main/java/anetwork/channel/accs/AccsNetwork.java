/*
 * Network proxy created with the ACCS instance type; all of its behaviour comes from NetworkProxy,
 * selected by that type.
 */
package anetwork.channel.accs;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

import com.taobao.verify.Verifier;

/**
 * 通过ACCS连接服务器的Network代理，所有请求都发往服务端代理
 * 
 * 
 */
public class AccsNetwork extends NetworkProxy {

    public AccsNetwork(Context context) {
        super(context, NetworkInstanceType.ACCS);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
