/*
 * Asks the package manager whether any broadcast receiver matches an intent, treating a null or
 * empty result as none.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastUtil {

    /**
     * 是否存在可接收该广播的接收器
     */
    public static boolean hasReceiver(Context context, Intent intent) {
        List<ResolveInfo> receiverList = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return (receiverList != null && receiverList.size() > 0);
    }
}
