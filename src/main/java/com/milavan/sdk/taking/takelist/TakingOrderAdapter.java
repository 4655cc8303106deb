/*
 * Shows the list of order groups a courier can grab, loads it through a VolleyLoader and sends
 * grab requests when a row's button is tapped. A tap first checks the group's first task. If its
 * time window is 30 minutes or shorter, a confirmation dialog opens with a five-second countdown
 * that closes it. Otherwise the grab request is sent at once. Only one grab request runs at a
 * time, tracked by mPickOrderRequest and cleared when the response arrives. On success the group
 * is removed and the app opens the sender detail for a single-task group or switches to the order
 * list tab. On failure it shows the server's message and may reload the list. removeGroupOrTask
 * lets callers drop a whole group or some of its tasks.
 */
package com.milavan.sdk.taking.takelist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.device.DevUtils;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.taking.OrderGroup;
import com.milavan.sdk.common.model.taking.OrderGroupResponse;
import com.milavan.sdk.common.model.taking.OrderTask;
import com.milavan.sdk.common.model.taking.TokeTask;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PorgressBarHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.user.api.ApiLocationParam;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

// 网络请求层， UI 层
public class TakingOrderAdapter extends ListRecyclerViewAdapter<OrderGroup> {

    private static final String TAG = "TakingOrderAdapter";

    private TakingOrderFragment fragment;
    /**
     * Non-null only while a grab request is in flight. pickOrderImmediately ignores taps while it
     * is set.
     */
    private JsonObjectRequest mPickOrderRequest;
    private PorgressBarHelper progress;

    public TakingOrderAdapter(TakingOrderFragment fragment) {
        this.fragment = fragment;
        progress = new PorgressBarHelper(fragment.getActivity());
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new TakingOrderViewHolder(context, parent, R.layout.cn_item_taking_order);
    }

    // 删除整组，或者删除组内部分任务
    public boolean removeGroupOrTask(TokeTask payload) {
        // Returns true only when the whole group was removed. If the payload lists fewer ids than
        // the group size, only the matching tasks are taken out and it returns false. A null id
        // list or no matching group also returns false. Example: a group of 3 with a payload of 2
        // ids loses two tasks and returns false, while 3 ids remove the row and return true.
        if(payload.getTaskIdList()!=null){
            for(int i=0;i<getList().size();i++){
                OrderGroup item = getList().get(i);
                if(item.getTaskGroupId().equalsIgnoreCase(payload.getTaskGroupId())){
                    if(payload.getTaskIdList().size()<item.getGroupSize()){
                        List<OrderTask> orderTasks = item.getTaskList().getTaskDto();
                        // Walking backwards means removing index j does not shift the tasks not
                        // yet checked.
                        for (int j = orderTasks.size() - 1; j >= 0; j--) {
                            for (Long id : payload.getTaskIdList()) {
                                if (id == orderTasks.get(j).taskId) {
                                    orderTasks.remove(j);
                                    break;
                                }
                            }
                        }
                        // The group's contents changed but its row stays, so the whole list is
                        // redrawn.
                        notifyDataSetChanged();
                        return false;
                    }else{
                        removeItem(item );
                        return true;
                    }

                }
            }
        }


        return false;
    }

    @Override
    protected void onBindItemViewHolder(final BaseViewHolder viewHolder, int position) {
        final OrderGroup taskGroup = getList().get(position);
        // The group is stored as the view's tag because one shared listener serves every row and
        // reads the tapped group back from the tag.
        if(viewHolder instanceof TakingOrderViewHolder){
            ((TakingOrderViewHolder) viewHolder).setTaskGroup(taskGroup);
            ((TakingOrderViewHolder) viewHolder).getPickOrderView().setTag(taskGroup);
            ((TakingOrderViewHolder) viewHolder).getPickOrderView().setOnClickListener(pickOrderListener);
        }
    }

    @Override
    protected int getHeaderViewCount()  {
        // Reserves one header slot, which onCreateHeaderViewHolder fills with an empty View.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return new BaseViewHolder(new View(parent.getContext()));
    }

    View.OnClickListener pickOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "grab");

            OrderGroup group = (OrderGroup) v.getTag();
            if(group !=null){
                pickOrderIfCan(group);
            }
        }
    };

    /**
     * Seconds left on the confirmation dialog's countdown. restartDialogSeconds resets it to 5
     * each time the dialog opens.
     */
    private int pickTimeCount = 5;

    private void pickOrderIfCan(final OrderGroup taskGroup) {
        // Only the first task's time window decides. If the group has no first task, the tap does
        // nothing.
        OrderTask task = taskGroup.getFirstTask();
        if(task != null){
            // 1800000 ms is 30 minutes. For example, a 10:00–10:20 window gives 1,200,000 and
            // shows the dialog, while 10:00–11:00 gives 3,600,000 and grabs at once.
            if(task.carryoutEndTime-task.carryoutStartTime<=1800000){
                // The dialog is created once and reused. If it is already open, it is dismissed
                // before being shown for the new tap.
                if(pickDialog==null){
                    pickDialog = new Dialog(fragment.getActivity(), R.style.CNCustomdialog);
                    pickDialog.setContentView(R.layout.cn_custom_dialog_pick_sure);
                }else{
                    if(pickDialog.isShowing()){
                        pickDialog.dismiss();
                    }
                }
                // The click listener is set again on every tap so the positive button grabs the
                // group just tapped, not one captured earlier.
                pickDialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickDialog.dismiss();
                        pickOrderImmediately(taskGroup);
                    }
                });
                pickDialog.show();
                restartDialogSeconds();
            }else
                pickOrderImmediately(taskGroup);
        }
    }

    private Dialog pickDialog;
    private Handler handler = new Handler();
    /**
     * A countdown tick run on the main-thread handler about once a second while the confirmation
     * dialog is open.
     */
    Runnable pickTimer = new Runnable() {
        @Override
        public void run() {

            // Once the fragment is gone, every pending tick is removed and the countdown stops
            // without touching the dialog.
            if (fragment == null || !fragment.isPresent()) {
                handler.removeCallbacksAndMessages(null);
            } else {
                // Trace from a restart: the ticks show 5, 4, 3, 2 and 1, each posting the next
                // one. Then pickTimeCount is 0, so the next tick dismisses the dialog, drops the
                // count to -1 and posts nothing more.
                if(pickTimeCount<=0) {
                    if (pickDialog != null) {
                        if (pickDialog.isShowing()) {
                            pickDialog.dismiss();
                        }
                    }
                }else{
                    TextView textView = (TextView) pickDialog.findViewById(R.id.cn_dialog_seconds);
                    textView.setText(String.valueOf(pickTimeCount));
                    handler.postDelayed(pickTimer, 1000);
                }
                pickTimeCount --;
            }
        }
    };
    private void restartDialogSeconds() {
        pickTimeCount = 5;
        // Clears any tick left from an earlier dialog so only one countdown runs at a time.
        handler.removeCallbacksAndMessages(null);
        handler.post(pickTimer);
    }

    private void pickOrderImmediately(final OrderGroup taskGroup) {
        // While a request is pending, further grab taps are ignored.
        if (mPickOrderRequest == null) {
            progress.showProgressDialog("抢单中...");
            mPickOrderRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_applytask_response", getTakingParams(taskGroup), new CPJsonObjectRequest.RequestHandler() {
                @Override
                public void onResponseSuccess(JSONObject jsonObject) {
                    try {
                        if (jsonObject.has("is_success")) {
                            if (jsonObject.getBoolean("is_success")) {
                                // The group leaves the list before navigation so it is no longer
                                // shown as grabbable.
                                removeItem(taskGroup);
                                // A single-task group opens that task's sender detail. Larger
                                // groups switch the home screen to the order list tab, which
                                // requires the fragment's activity to be a HomeActivity.
                                if(taskGroup.getGroupSize()==1){
                                    OrderTask task = taskGroup.getFirstTask();
                                    navigateToSenderDetail(fragment.getContext(), task);
                                }else{
                                    ((HomeActivity)fragment.getActivity()).setOrderListTabSelectedAndRefresh();
                                }
                            } else {
                                handlePickError(jsonObject);
                            }
                        } else {
                            handlePickError(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Clearing in finally means grabbing works again even if reading the
                        // response throws a JSONException.
                        progress.dismissProgressDialog();
                        mPickOrderRequest = null;
                    }
                }

                @Override
                public void onResponseFailed(SimpleMsg msg) {
                    // The original response may be null. handlePickError then shows the generic
                    // failure text.
                    handlePickError(msg.getOriginResponse());
                    progress.dismissProgressDialog();
                    mPickOrderRequest = null;
                }
            });
            mPickOrderRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(mPickOrderRequest);
        }
    }

    void  navigateToSenderDetail(Context context, OrderTask task){
        Intent intent = Phoenix.navigation().navigate(context, "taking_sender_detail")
                .appendQueryParameter("order_id", task.orderId)
                .appendQueryParameter("from_taking", "true")
                .getIntent();
        // Request code 2 routes the result back to the fragment's activity.
        fragment.getActivity().startActivityForResult(intent, 2);
    }

    private void handlePickError(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            Toasts.showShort("抢单失败");
        } else {
            String errorMsg = "抢单失败";
            // A missing error_response becomes an empty object so the lookups below fall back to
            // the default message and an empty code.
            JSONObject errorResponse = jsonObject.optJSONObject("error_response");
            if (errorResponse == null) {
                errorResponse = new JSONObject();
            }
            errorMsg = errorResponse.optString("sub_msg", errorMsg);
            String errorCode = errorResponse.optString("sub_code");
            if (!TextUtils.isEmpty(errorCode)) {
                Log.e("抢单失败",errorCode);
                // These codes mean the group can no longer be grabbed, so the list is reloaded
                // with reset(true).
                switch (errorCode) {
                    case "GRASP_TASK_IS_NOT_EXITS":
                    case "TASK_HAVE_BEEN_GRASPED":
                    case "TASK_HAVE_BEEN_CANCELED":
                        // 刷新列表
                        reset(true);
                        break;
                }
            }

            Toasts.showShort(errorMsg);
        }
    }

    protected TreeMap<String, String> getTakingParams(OrderGroup taskGroup) {
        // A TreeMap makes the parameters iterate in sorted key order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.graborder.applytask");
        if (taskGroup != null) {
            Log.d(TAG, "param taskGroup: " + taskGroup);
            params.put("task_group", taskGroup.getTaskGroupId());
            params.put("group_task_size", String.valueOf(taskGroup.getGroupSize()));
        }
        Session session = CourierSDK.instance().accountService().session();
        User userInfo = CourierSDK.instance().accountService().userInfo();
        // courier_id and cp_code are added only with a session. userInfo is expected to be
        // non-null whenever a session exists.
        if (session != null) {
            params.put("courier_id", session.getCnUserID());
            params.put("cp_code", userInfo.getCpCode());
        }
        params.put("app_name", "Android SDK");
        params.put("biz_desc", "Android SDK抢单");
        params.put("device_info", DevUtils.getDevInfoJson(fragment.getContext()));
        return params;
    }



    /**
     * 【抢单】可抢任务列表的加载
     */
    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.guoguo.graborder.getavailabletasklist";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageIndex) {
                TreeMap<String, String> paramsMap = new TreeMap<>();
                // Always asks for page 0 with up to 100 groups, whatever pageIndex is passed.
                paramsMap.put("page_index", "0");
                paramsMap.put("page_size", "100");
                Session session = CourierSDK.instance().accountService().session();
                if(session!=null){
                    paramsMap.put("receiver_id", session.getCnUserID());
                }
                // An anonymous subclass is made only to read the latitude, longitude and location
                // type it carries.
                ApiLocationParam loc = new ApiLocationParam() {
                    @Override
                    public String methodName() {
                        return null;
                    }
                };
                paramsMap.put("latitude", String.valueOf(loc.latitude));
                paramsMap.put("longitude", String.valueOf(loc.longitude));
                paramsMap.put("location_type", String.valueOf(loc.locationType));
                return paramsMap;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObjectResp) {
                ResultList result = new ResultList<>();
                // A null response returns the new ResultList unchanged.
                if(jsonObjectResp!=null){
                    try {
                        OrderGroupResponse response = JSON.parseObject(jsonObjectResp.toString(), OrderGroupResponse.class);
                        // The list is marked at its end when there is no next page, when the group
                        // list is null or empty, or when parsing throws.
                        result.setIsEnd(!response.isHasNext());
                        if(response.getTaskGroupList()!=null){
                            List<OrderGroup> data = response.getTaskGroupList().getTaskGroupDispatchRecordDto();
                            if(data==null||data.isEmpty()){
                                result.setIsEnd(true);
                            }else{
                                result.setListData(data.toArray(new OrderGroup[data.size()]));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.setIsEnd(true);
                    }
                }
                return result;
            }
        };
    }

}
