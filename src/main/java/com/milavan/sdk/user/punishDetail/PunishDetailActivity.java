/*
 * Shows the courier's deduction records in a pull-to-refresh list, with a header that gives the
 * current total score and, when frozen or blacklisted, a notice. Two independent requests feed
 * shared fields: the status request fills mFreezeDate and mPunishStatus, and the log request fills
 * mTotalScore and the records. splitList rebuilds mPunishInfoList in place from those fields, and
 * the adapter reads that same list. Since either response can arrive first, the status callback
 * patches the existing header when the list is already built. onCreate reads the bundle, builds
 * the views, then starts the requests; a refresh repeats both.
 */
package com.milavan.sdk.user.punishDetail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.PersonInfoCacheHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PostMan;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PunishDetailActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle keys read in onCreate; a non-empty freeze date here skips the initial status request.
     */
    public static final String INTENT_KEY_FREEZE_DATE = "intent.action.freeze.date";
    public static final String INTENT_KEY_STATUS = "intent.action.freeze.status";

    /**
     * Status codes compared against mPunishStatus; only FREEZE and BLACKLIST produce header text.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_WARNING = 1;
    public static final int STATUS_FREEZE = 2;
    public static final int STATUS_BLACKLIST = 3;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerAdapter mAdapter;
    /**
     * The adapter is built on this exact list, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<IItemBean> mPunishInfoList = new ArrayList<>();

    /**
     * Empty or null at start means the status request must run to find it.
     */
    private String mFreezeDate;// 冻结日期
    /**
     * Stays STATUS_NORMAL when the bundle lacks the key or no bundle is given.
     */
    private int mPunishStatus;
    /**
     * Written by parseData before splitList uses it for the header title.
     */
    private int mTotalScore = 0;// 总扣分
    /**
     * Kept so the status callback can find and update the current-section header after the list is
     * built.
     */
    private PunishHeadInfo currentHeadBean;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is null, both fields keep their defaults, so the freeze date is null and the
        // status request below runs.
        Bundle bundle = this.getBundleFromDialog();
        if(bundle != null){
            mFreezeDate = bundle.getString(INTENT_KEY_FREEZE_DATE);
            mPunishStatus = bundle.getInt(INTENT_KEY_STATUS, STATUS_NORMAL);
        }

        if(TextUtils.isEmpty(mFreezeDate)) {// 冻结状态未知，需要请求
            getHandleStatus();
        }

        // Must come before setLoading and the requests, because it creates mAdapter and
        // mSwipeRefreshLayout, and the callbacks dereference both.
        initViews();
        // The loading row shows until the first log response, success or failure, clears it.
        mAdapter.setLoading(true);
        getPunishDetail();
    }

    /**
     * 获取最新的处罚状态
     */
    private void getHandleStatus() {
        JsonObjectRequest request;
        request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_delivery_userinfo_response", getHandleStatusParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject jsonObject) {
                if(jsonObject != null) {
                    PostMan postman = JSON.parseObject(jsonObject.toString(), PostMan.class);
                    if(postman != null){
                        // The parsed courier also refreshes the shared person cache, not only this
                        // page.
                        PersonInfoCacheHelper.instance().update(postman);
                        mFreezeDate = postman.getFrezeeDate();
                        // getStatusDesc returns the int status code compared against the STATUS_
                        // constants.
                        mPunishStatus = postman.getStatusDesc();

                        // The status and detail requests can finish in either order. If the detail
                        // list is built first, the existing header is patched here. Otherwise
                        // splitList reads the updated fields when it builds the header. For any
                        // other status the header text is cleared.
                        if(currentHeadBean != null && mPunishInfoList.contains(currentHeadBean)){
                            if(mPunishStatus == STATUS_BLACKLIST){
                                currentHeadBean.setDesc("您的账户永久冻结中。若有疑义，请联系客服进行申诉");
                            }else if(mPunishStatus == STATUS_FREEZE){
                                currentHeadBean.setDesc(mFreezeDate + "前无违规，扣分将清空！");
                            }else {
                                currentHeadBean.setDesc(null);
                            }

                            // The same object is written back at its own index;
                            // notifyDataSetChanged then redraws the changed text.
                            mPunishInfoList.set(mPunishInfoList.indexOf(currentHeadBean), currentHeadBean);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
                MessageUtils.showToast(simpleMsg.getMsg());
            }
        });

        // Volley caching is off for this request, so a refresh always fetches fresh status.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * 获取处罚详情
     */
    private void getPunishDetail() {
        JsonObjectRequest request;
        request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_postman_handlelog_response", getHandleLogParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject jsonObject) {
                // The spinner and the loading row are cleared whether or not any rows parse.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (mAdapter.isLoading()) {
                    mAdapter.setLoading(false);
                }
                // parseData also stores the total score as a side effect, and splitList needs that
                // value before it builds the header title.
                List<PunishDetailInfo> data = parseData(jsonObject);
                // With no parsed rows, the current list is left as it was, so a refresh that
                // returns nothing keeps the old records on screen.
                if (!CommonUtils.isEmpty(data)) {
                    splitList(data);
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                if (mAdapter.isLoading()) {
                    mAdapter.setLoading(false);
                }
                MessageUtils.showToast(simpleMsg.getMsg());
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private void splitList(List<PunishDetailInfo> data) {
        // Clearing first makes a refresh replace the rows instead of appending a second copy.
        mPunishInfoList.clear();

        List<PunishDetailInfo> currentPunishList = new ArrayList<>();
        List<PunishDetailInfo> ancientPunishList = new ArrayList<>();

        for (PunishDetailInfo bean : data) {
            // Status 0 is the current period and 1 is history; any other value is dropped from the
            // list.
            if (bean.getStatus() == 0) {
                currentPunishList.add(bean);
            } else if (bean.getStatus() == 1) {
                ancientPunishList.add(bean);
            }
        }

        // 添加头部
        currentHeadBean = new PunishHeadInfo();
        // For example, a score of 6 gives the title "当前：合计6分".
        currentHeadBean.setTitle("当前：合计" + mTotalScore + "分");

        // The notice appears only when current records exist; FREEZE also needs a known date.
        // Otherwise desc stays null and PunishHeadProvider hides it.
        if(!CommonUtils.isEmpty(currentPunishList)){
            if(mPunishStatus == STATUS_BLACKLIST){
                currentHeadBean.setDesc("您的账户永久冻结中。若有疑义，请联系客服进行申诉");
            }else if(mPunishStatus == STATUS_FREEZE && !TextUtils.isEmpty(mFreezeDate)){
                currentHeadBean.setDesc(mFreezeDate + "前无违规，扣分将清空！");
            }
        }

        mPunishInfoList.add(currentHeadBean);

        // For example, statuses [0,1,1] give header, one record, "历史" header, two records;
        // statuses [1] give header, placeholder, "历史" header, one record.
        if(!CommonUtils.isEmpty(currentPunishList)){
            mPunishInfoList.addAll(currentPunishList);
        }else {
            CurrentEmptyBean emptyBean = new CurrentEmptyBean();
            emptyBean.setDesc("表现不错没有被扣分诶，继续保持哦~");
            mPunishInfoList.add(emptyBean);
        }

        // The history header is added only when history records exist.
        if (!CommonUtils.isEmpty(ancientPunishList)) {
            PunishHeadInfo bean = new PunishHeadInfo();
            bean.setTitle("历史");
            mPunishInfoList.add(bean);
            mPunishInfoList.addAll(ancientPunishList);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 解析数据
     */
    private List<PunishDetailInfo> parseData(JSONObject jsonObject) {
        // 获取总扣分
        if(jsonObject != null && jsonObject.has("score")){
            try {
                mTotalScore = jsonObject.getInt("score");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Returns null when handlog_list or its post_man_handle_order_dto array is absent, or when
        // reading the JSON throws.
        if (jsonObject != null && jsonObject.has("handlog_list")) {
            try {
                ResultList<PunishDetailInfo> list = JSON.parseObject(jsonObject.getJSONObject("handlog_list").toString(), new TypeReference<ResultList<PunishDetailInfo>>() {
                });
                if (jsonObject.has("handlog_list") && jsonObject.getJSONObject("handlog_list").has("post_man_handle_order_dto")) {
                    return JSON.parseArray(jsonObject.getJSONObject("handlog_list").getJSONArray("post_man_handle_order_dto").toString(), PunishDetailInfo.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parameters go in a TreeMap, so keys stay sorted by name; user_id is omitted when no session
     * exists.
     */
    private TreeMap<String, String> getHandleLogParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.postman.handlelog");

        Session session = CourierSDK.instance().accountService().session();
        if (session != null) {
            params.put("user_id", session.getCnUserID());
        }

        return params;
    }

    /**
     * The status request sends only the method name.
     */
    private TreeMap<String, String> getHandleStatusParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.delivery.userinfo");

        return params;
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new RecyclerAdapter(this, mPunishInfoList);
        // One provider is registered for each row class that splitList can place in the list.
        mAdapter.addProvider(PunishDetailProvider.class);
        mAdapter.addProvider(PunishHeadProvider.class);
        mAdapter.addProvider(CurrentEmptyProvider.class);
        mAdapter.setEmptyProvider(EmptyProvider.class);
        mAdapter.setLoadingProvider(LoadingProvider.class);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mPunishInfoList directly; only current-period records open
                // the order detail, while headers, placeholder and history rows ignore taps.
                IItemBean bean = mPunishInfoList.get(position);
                if (bean instanceof PunishDetailInfo && bean != null && ((PunishDetailInfo) bean).getStatus() == 0) {
                    CNUrls.nav2TakingOrderDetail(activity, ((PunishDetailInfo) bean).getOrderId(), "taking_order_list");
                }
            }
        });

        // The toolbar rule button opens the punishment rules web page.
        getToolbar().findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            WVNavhelper.gotoWVWebView(PunishDetailActivity.this, UserWebUrls.punish());
            }
        });

        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_punish_detail;
    }


    @Override
    public void onRefresh() {
        // Both requests run again, including the status request, even when the freeze date is
        // already known.
        mSwipeRefreshLayout.setRefreshing(true);
        getHandleStatus();
        getPunishDetail();
    }


    @Override
    public String getPageName() {
        return super.getPageName();
    }
}
