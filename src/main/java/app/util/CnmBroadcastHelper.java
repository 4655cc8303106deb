/*
 * Registers broadcast receivers with the app-local LocalBroadcastManager, which delivers only
 * inside this process. One shared IntentFilter is built once when the class loads, with the name
 * of every CnmNotificationEnum constant added as an action. registerCnmReceiver passes that filter
 * on to registerReceiver2.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.customer.sdk.enums.CnmNotificationEnum;

import mtopsdk.common.util.TBSdkLog;

public class CnmBroadcastHelper
{
    private static IntentFilter cnmFilter;
    static
    {
        try
        {
            // The filter is built in a static block, so it is ready before any register call can
            // reach it. An exception here is printed and not rethrown.
            cnmFilter = new IntentFilter();
            for(CnmNotificationEnum notification : CnmNotificationEnum.values())
            {
                cnmFilter.addAction(notification.name());
            }
            cnmFilter.setPriority(1000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void registerCnmReceiver(Context context, BroadcastReceiver receiver)
    {
        registerReceiver2(context, receiver, cnmFilter);
    }

    public static void registerReceiver2(Context context, BroadcastReceiver receiver, IntentFilter intentFilter){
        // A null receiver or context silently does nothing.
        if (null == receiver || null == context){
            return;
        }
        try {
            // Registration goes through the application context. Any failure is logged under the
            // cnmembersdk.broadcast tag and then swallowed.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
            TBSdkLog.e("cnmembersdk.broadcast", "registerCNLoginReceiver failed", e);
            e.printStackTrace();
        }
    }

}
