/*
 * Turns a pushed message into a system notification whose tap fires the given intent.
 * launchActivity reads the top running task and skips posting when its top activity has the given
 * class name. Otherwise it posts a plain PendingIntent if the foreground task belongs to this app,
 * or one built with TaskStackBuilder if it does not. With no task info it always uses the
 * back-stack form. Subclasses set targetActivity, and each post takes the next value of the shared
 * requestCode counter.
 */
package com.milavan.station.wireless.agoo.handler;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import com.milavan.station.utils.NotificationHelper;

import java.util.List;

public class BaseAgooNotifier {

    /**
     * Raised on every post so each notification gets a distinct PendingIntent, and
     * FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
     */
    protected int requestCode = 0;

    protected Class<?> targetActivity;

    protected Context context;

    protected ActivityManager activityManager;

    protected NotificationHelper notifier;

    public BaseAgooNotifier(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.notifier = NotificationHelper.getInstance(context);
    }


    protected void launchActivity(Class<?> targetActivity, String defaultNamespaceName, Intent intent, String msg, boolean silent) {
        boolean sameProcess = false;
        // Asks for at most one task, the one currently on top.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            String topActivityName = runningTasks.get(0).topActivity.getClassName();
            String topNameSpaceName = runningTasks.get(0).topActivity.getPackageName();
            // If that activity matches, nothing is posted. showNotification passes "", which no
            // real class name equals, so it always posts.
            if ((!defaultNamespaceName.equals(topActivityName))) {
                // 当前前台任务属于本应用时直接打开目标页，否则带上返回栈
                sameProcess = topNameSpaceName.equals(context.getPackageName());
                postNotification(targetActivity, intent, msg, sameProcess, silent);

            }

        } else {
            postNotification(targetActivity, intent, msg, sameProcess, silent);
        }
    }

    protected void launchTargetActivity(String defaultNamespaceName, Intent intent, String msg, boolean silent) {
        launchActivity(targetActivity, defaultNamespaceName,
                intent,
                msg, silent);
    }

    protected void showNotification(Intent intent,String msg) {
        launchTargetActivity("",
                intent,
                msg, false);
    }


    private void postNotification(Class<?> targetActivity, Intent intent, String content, boolean sameProcess,boolean silent) {
        // An empty intent replaces null so a PendingIntent can still be built.
        if(intent == null){
            intent = new Intent();
        }
        PendingIntent pendingIntent = null;
        if (sameProcess) {
            pendingIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            if (targetActivity != null) {
                // Adds the parent activities declared for targetActivity, so Back from the opened
                // screen goes to them; without a target only the intent itself is on the stack.
                stackBuilder.addParentStack(targetActivity);
            }
            stackBuilder.addNextIntent(intent);
            pendingIntent = stackBuilder.getPendingIntent(requestCode++,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Both branches use the same title and differ only in the helper method they call.
        if(silent){
            notifier.showSilentNotification("示例应用",content,pendingIntent);
        }else {
            notifier.showNotification("示例应用",content,pendingIntent);
        }


    }
}
