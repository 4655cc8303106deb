/*
 * Process-wide singleton that arms a wake-up alarm 120 seconds after a service-type-1 order is
 * added and cancels it when that order is removed. When the alarm fires, it sends a broadcast to
 * OrderNotificationReceiver. taskSet records which order ids are armed, so each id is scheduled
 * once until it is removed. The class also holds at most one pending DialogModel: showDialog opens
 * it at once while the app is in the foreground, and otherwise stores it for getDialog and
 * hasDialog. The application context is read from CourierSDK when the instance is first created,
 * so the SDK must be set up before the first getInstance call.
 */
package com.milavan.sdk.common.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 监控服务超时提醒
 */
public class OrderMonitor {

    public static final String INTENT_KEY_ORDER_ID = "intent.action.orderID";

    public static final String INTENT_KEY_IS_CANCEL = "intent.action.isCancel";

    private static OrderMonitor instance;

    private static final int START_MONITOR = 1;

    private static final String KEY = "key";

    private Context mContext;

    private ArrayList<DialogModel> mDialogSet;

    private Set<String> taskSet;

    /**
     * Lazily creates the single instance on the first call and returns that same object
     * afterwards.
     */
    public static OrderMonitor getInstance() {
        if (instance == null) {
            instance = new OrderMonitor();
        }
        return instance;
    }

    private OrderMonitor() {
        taskSet = new HashSet<>();
        mDialogSet = new ArrayList<>();
        mContext = CourierSDK.instance().getApplicationContext();
    }

    /**
     * Clears the list before adding, so it never holds more than one dialog and a newer dialog
     * replaces an older one.
     */
    public void addDialog(DialogModel dialog) {
        mDialogSet.clear();
        mDialogSet.add(dialog);
    }

    public DialogModel getDialog() {
        return !CommonUtils.isEmpty(mDialogSet) ? mDialogSet.get(0) : null;
    }

    /**
     * The foreground check uses the stored application context; the passed context is used only
     * for navigation.
     */
    public void showDialog(Context context, DialogModel model) {
        if (CPUtil.isAppOnForeground(mContext)) {
            showDialogImmediately(context, model);
        } else {
            OrderMonitor.getInstance().addDialog(model);
        }
    }

    /**
     * Clears the pending dialog after navigating, so a stored dialog is shown once.
     */
    public void showDialogImmediately(Context context, DialogModel model) {
        CNUrls.nav2Dialog(context, model);
        OrderMonitor.getInstance().removeDialog();
    }

    public void removeDialog() {
        mDialogSet.clear();
    }

    public boolean hasDialog() {
        return !CommonUtils.isEmpty(mDialogSet);
    }

    public void addOrder(Order order) {  //服务类型为1的订单在120秒后触发超时提醒
        if (TextUtils.isEmpty(order.getOrderId())) {
            return;
        }
        String orderId = order.getOrderId();
        // An id that is already armed is skipped, so calling addOrder again for the same order
        // does not push the reminder back.
        if (!taskSet.contains(orderId) && order.getServiceType() == 1L) {
            setAlarm(mContext, 120, orderId);
            taskSet.add(orderId);
        }
    }

    public void removeOrder(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Only armed ids are cancelled; unknown ids are ignored.
        if (taskSet.contains(orderId)) {
            taskSet.remove(orderId);
            cancelAlarm(mContext, orderId);
        }
    }

    private static PendingIntent getWarningIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderNotificationReceiver.class);
        intent.putExtra(INTENT_KEY_ORDER_ID, orderId);
        // The request code is orderId.hashCode(), so the same id rebuilds a matching PendingIntent
        // and cancelAlarm can cancel the one setAlarm registered.
        return PendingIntent.getBroadcast(context, orderId.hashCode(), intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void cancelAlarm(Context context, String orderId) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(getWarningIntent(context, orderId));
    }

    private static void setAlarm(Context context, int seconds, String orderId) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.SECOND, seconds);
        // The trigger is wall-clock time that wakes the device, for example now plus 120 seconds
        // for addOrder.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getWarningIntent(context, orderId));
    }

}
