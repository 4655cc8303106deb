/*
 * Network proxy fixed to the SPDY instance type; it adds nothing to NetworkProxy beyond choosing
 * that type.
 */
package anetwork.channel.anet;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

import com.taobao.verify.Verifier;

public class ANetwork extends NetworkProxy {
    public ANetwork(Context context){
        super(context, NetworkProxy.NetworkInstanceType.SPDY);
        // never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
