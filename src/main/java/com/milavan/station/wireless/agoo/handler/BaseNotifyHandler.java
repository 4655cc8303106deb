/*
 * Shared notification logic for push handlers. The showNotification overloads fill in defaults and
 * all reach one method, which checks the foreground task, skips posting when a given activity is
 * already on top, and then builds a PendingIntent suited to whether this app is in front. Posting
 * goes through NotificationUtil, with a repeating variant when requested, and the H5 helpers build
 * in-app web intents.
 */
package com.milavan.station.wireless.agoo.handler;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.utils.NotificationUtil;

import java.util.List;

public class BaseNotifyHandler {
    protected static final String NOTIFICATION_TITLE = "驿站掌柜";
    protected Context mContext;
    protected ActivityManager mManager;
    @Nullable
    protected NotificationUtil mNotificationUtil;
    protected Class<?> mNotifyParentClazz;
    /**
     * Request code for each PendingIntent, incremented per notification so earlier notifications
     * keep their own intents under FLAG_UPDATE_CURRENT.
     */
    protected int mRequestId = 0;

    public BaseNotifyHandler(@NonNull Context context) {
        this.mContext = context;
        this.mManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.mNotificationUtil = NotificationUtil.getInstance(context);
    }
    /**
     * fsClassName names an activity that suppresses the notification entirely when it is on top of
     * the foreground task. isInStation is true when the top activity belongs to this package; with
     * no task info it stays false and the back-stack path is used.
     */
    protected void showNotification(Class<?> notifyParentClazz, @NonNull String fsClassName, Intent intent, String title, String content, boolean needRepeat) {
        boolean isInStation = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single topmost task is needed for both checks.
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            String className = info.get(0).topActivity.getClassName();
            String packageName = info.get(0).topActivity.getPackageName();
            if (fsClassName.equals(className)) {
                return;
            }
            isInStation = packageName.equals(mContext.getPackageName());
        }
        showNotificationByStatus(notifyParentClazz, intent, content, title, isInStation, needRepeat);
    }

    protected void showNotification(@NonNull String fsClassName, Intent intent, String title, String content, boolean needRepeat) {
        showNotification(this.mNotifyParentClazz, fsClassName, intent, title, content, needRepeat);
    }

    protected void showNotification(@NonNull String fsClassName, Intent intent, String title, String content) {
        showNotification(this.mNotifyParentClazz, fsClassName, intent, title, content, false);
    }

    /**
     * Overloads without a class name pass an empty one in place of a screen to suppress, and those
     * without needRepeat post once.
     */
    protected void showNotification(Intent intent, String title, String content, boolean needRepeat) {
        showNotification("", intent, title, content, needRepeat);
    }

    protected void showNotification(Intent intent, String title, String content) {
        showNotification("", intent, title, content, false);
    }

    protected void showNotification(Intent intent, String title) {
        showNotification("", intent, title, "", false);
    }

    /**
     * When the app is in front, a plain activity PendingIntent is used. Otherwise the parent chain
     * declared for notifyParentClazz is placed under the target, so Back leads into the app. A
     * null intent becomes an empty one, and an empty title becomes NOTIFICATION_TITLE.
     */
    private void showNotificationByStatus(@Nullable Class<?> notifyParentClazz, @Nullable Intent intent, String content, String title, boolean isInStation, boolean needRepeat) {
        PendingIntent pendingIntent;
        if (intent == null) {
            intent = new Intent();
        }
        // 不在本应用前台时，用父 Activity 构建返回栈
        if (isInStation) {
            pendingIntent = PendingIntent.getActivity(mContext, mRequestId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            if (notifyParentClazz != null) {
                stackBuilder.addParentStack(notifyParentClazz);
            }
            stackBuilder.addNextIntent(intent);
            pendingIntent = stackBuilder.getPendingIntent(mRequestId++, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if (TextUtils.isEmpty(title)) {
            title = NOTIFICATION_TITLE;
        }
        if (needRepeat) {
            mNotificationUtil.notifyRepeat(title, content, pendingIntent);
        } else {
            mNotificationUtil.notify(title, content, pendingIntent);
        }
    }

    @NonNull
    protected Intent createJumpToH5Intent(String linkUrl, int titlebarStyle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", linkUrl);
        if (titlebarStyle > 0) {
            bundle.putInt("titlebarStyle", titlebarStyle);
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("guoguo://go/stationWebView"));
        intent.setPackage(mContext.getPackageName());
        intent.putExtras(bundle);
        MilavanStatistics.ctrlClick("Station Agoo notify linkUrl=" + linkUrl);
        return intent;
    }

    @NonNull
    protected Intent createJumpToH5Intent(String linkUrl) {
        // Passing 0 leaves titlebarStyle out of the extras.
        return createJumpToH5Intent(linkUrl, 0);
    }
}
