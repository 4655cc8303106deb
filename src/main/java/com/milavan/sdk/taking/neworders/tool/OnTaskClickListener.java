/*
 * Click handler for a task row that picks a page from the task's status and send type. setTask
 * must be called before clicks, and with no task a click only logs. Tasks being reassigned are
 * ignored. Otherwise it records a click statistic, then opens the cabinet send page, the sender
 * detail page or the order detail page, each given the order_id.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.constants.CNNavigateUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.entity.Task;

/**
 * Task item 点击事件
 */

public class OnTaskClickListener implements View.OnClickListener {
    private static final String TAG = OnTaskClickListener.class.getSimpleName();
    private final Context context;

    private Task task;

    public OnTaskClickListener(Context context) {
        this.context = context;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    @Override
    public void onClick(final View v) {
        if (task == null) {
            Log.e(TAG, "[3802]");
        } else {
            /* 改派任务中、无法查看响应 */
            if (task.assignStatus == Task.ReassignStatus.REASSIGNING.value) {
                Log.d(TAG, "改派中，无法点击响应");
                return;
            }

            // This hit comes after the null and reassigning checks, so ignored clicks are not
            // counted.
            CNStatisticHelper.customHit("Page_CNDTakingSDK_OrderList","cellClick");
            int status = task.statusCode;
            int packageSendType = task.packageSendType;
            // 揽件状态
            if (status == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                    // 确认完成状态
                    || status == Task.StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value
                    // 下架待确认
                    || status == Task.StatusCode.WAIT_FOR_CHECKOUT_ORDER.value) {
                // 寄件柜状态，跳转到寄件柜填写快递单号
                if(packageSendType == 1){
                    // Send type 1 goes to the cabinet page to enter the tracking number, whichever
                    // of the three statuses the task has.
                    Phoenix.navigation().navigate(v.getContext(), CNNavigateUrls.getTakingCabinetSendPage())
                            .appendQueryParameter("order_id", task.orderId).start();
                }
                // 普通 揽件,揽件待确定跳转到待揽件确认页面
                else {
                    Bundle bundle = new Bundle();
                    // The whole task is serialized to JSON under task_json, so the detail page
                    // receives it along with the order_id.
                    bundle.putString("task_json", JSON.toJSONString(task));
                    Phoenix.navigation().navigate(v.getContext(), "taking_sender_detail")
                            .appendQueryParameter("order_id", task.orderId).thenExtra().putExtras(bundle).start();
                }
            } else { // 非揽件状态，均跳转到订单详情页面
                // Every other status, including any not named above, passes only the order_id.
                Phoenix.navigation().navigate(v.getContext(), "taking_order_detail")
                        .appendQueryParameter("order_id", task.orderId).start();
            }
        }
    }

}
