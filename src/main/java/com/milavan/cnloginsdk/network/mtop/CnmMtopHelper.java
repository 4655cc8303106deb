/*
 * Picks which MTOP instance the SDK's requests use. A static flag, off until useMultiMtop is
 * called, decides whether instance returns the milavan-named instance or the default one. The
 * Taobao and INNER variants ignore the flag.
 */
package com.milavan.cnloginsdk.network.mtop;

import android.content.Context;

import mtopsdk.mtop.intf.Mtop;

public class CnmMtopHelper {

    /**
     * Process-wide switch that nothing here sets back to false, so flip it before requests are
     * built.
     */
    private static boolean MULTI_MTOP = false;
    private static final String TAOBAO_INSTANCE_ID = "havana-instance-taobao";

    public static final Mtop instance(Context context) {
        if (MULTI_MTOP) {
            return instance4Milavan(context, null);
        } else {
            return Mtop.instance((String) null, context);
        }
    }

    private static Mtop instance4Milavan(Context context, String instanceId) {
        return Mtop.instance("milavan", context, instanceId);
    }

    public static Mtop instance4Havana(Context context, String instanceId) {
        return Mtop.instance("INNER", context, instanceId);
    }

    public static Mtop instance4Taobao(Context context) {
        return Mtop.instance(TAOBAO_INSTANCE_ID, context, null);
    }

    public static void useMultiMtop() {
        MULTI_MTOP = true;
    }

    public static Mtop instance4Taobao(Context context, String instanceId) {
        return Mtop.instance(TAOBAO_INSTANCE_ID, context, instanceId);
    }

    /**
     * Same choice as instance(Context), but passes the instance id through to whichever branch is
     * taken.
     */
    public static final Mtop instance(Context context, String instanceId) {
        if (MULTI_MTOP) {
            return instance4Milavan(context, instanceId);
        } else {
            return Mtop.instance(null, context, instanceId);
        }
    }
}
