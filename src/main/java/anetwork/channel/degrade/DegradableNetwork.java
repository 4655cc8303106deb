/*
 * A NetworkProxy fixed to the DEGRADE instance type, so the proxy's context-based setup serves the
 * degradable network.
 */
package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.aidl.adapter.NetworkProxy;

import com.taobao.verify.Verifier;

/**
 * 主要用于IPC
 */
public class DegradableNetwork extends NetworkProxy{

    public DegradableNetwork(Context context) {
        super(context, NetworkInstanceType.DEGRADE);
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
