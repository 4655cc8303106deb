/*
 * Shows the signed-in user's nickname, mobile number and bound stations, using its own layout on
 * top of the login SDK's user info screen. onCreate looks up the views in initView, then getData
 * registers a callback on the QueryBindCpAPI singleton, starts the user-info and bound-station
 * queries, and requests the menu config whose "account_upgrade" entry reveals an upgrade row.
 * Tapping a station opens STCompanyDetailActivity for a result. An OK result re-fetches full login
 * info, broadcasts a company switch if the employee id changed, clears caches and returns to the
 * home page. onDestroy sets the callback back to null.
 */
package com.milavan.station.init.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.callback.IQueryBindCpCallback;
import com.milavan.station.customview.view.QueueChildListView;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.mtop.business.datamodel.CnStationUserInfo;
import com.milavan.station.mtop.business.datamodel.StationSwitchCompanyData;
import com.milavan.station.mtop.data.QueryBindCpAPI;
import com.milavan.station.mtop.standard.request.GetLocationMenus;
import com.milavan.station.utils.StationPageNavUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CnLoginSession;
import com.milavan.station.model.event.MtopErrorEvent;
import app.util.StringUtils2;

public class STUserInfoActivity extends UserInfoActivity {
    private TextView tbAccountTextView;
    private TextView mobileTextView;
    private RelativeLayout accountSafeRelative;
    private RelativeLayout remindRelative;
    private QueueChildListView stationSwitchListView;
    /**
     * 个人帐号信息布局
     */
    private LinearLayout basicInfoLayout;
    private LinearLayout mStationSwitchLayout;

    private TextView accountUpgradeTv;
    private RelativeLayout accountUpgradeRelative;

    /**
     * Bound stations from the last successful query, replaced whole on each success. The item
     * click handler indexes it by list position, so it must stay the list the adapter was built
     * from.
     */
    protected List<StationSwitchCompanyData> mCompayList;
    protected SwitchCpAdapter mStationListAdapter;
    /**
     * Latest user info from the query; updateView reads tbUserNick and cnAccountDTO.mobile from
     * it.
     */
    protected CnStationUserInfo mStationUserInfo;
    protected StationTitlebar mTitleBarView;

    /**
     * Overrides the base hook with no work, because this screen loads its data through getData
     * from onCreate. It is also called after a successful re-login in onActivityResult, where it
     * does nothing.
     */
    @Override
    public void initDatas() {

    }

    @Override
    protected int getLayoutContent() {
        return R.layout.st_userinfo_activity;
    }

    /**
     * mListView is inherited and may be null, hence the check. It is hidden here and again after
     * every view update so that only this layout's own sections show.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (this.mListView != null) {
            this.mListView.setVisibility(View.GONE);
        }
    }

    /** 场景码名称 */
    private String stationOperation = "personal_wireless";

    /**
     * Clears all runtime caches through MilavanRuntime with the application context; it is only
     * called after full info has been re-fetched for a switch.
     */
    private void clearCache() {
        MilavanRuntime.getInstance().clearAllCache(getApplicationContext());
    }

    /** 查询用户信息、绑定站点及菜单配置 */
    private void getData(){
        // Both sections are made visible before any result arrives, so their fields show layout
        // defaults until the callbacks fill them.
        mStationSwitchLayout.setVisibility(View.VISIBLE);
        basicInfoLayout.setVisibility(View.VISIBLE);
        // The callback is set before the queries are fired so their results reach this screen. The
        // two error callbacks are empty, so a failed query leaves the views unchanged.
        QueryBindCpAPI.getInstance().setCallback(new IQueryBindCpCallback() {
            @Override
            public void onError(MtopErrorEvent mtopErrorEvent) {

            }

            @Override
            public void onSuccuss(List<StationSwitchCompanyData> list) {
                // A null list leaves the earlier list and views untouched. An empty list still
                // rebuilds the adapter, but it hides the reminder row.
                if (list != null) {
                    mCompayList = list;
                    if(list.size() > 0){
                        remindRelative.setVisibility(View.VISIBLE);
                    }else{
                        remindRelative.setVisibility(View.GONE);
                    }
                    updateListView();
                }
            }

            @Override
            public void onUserInfoError() {

            }

            @Override
            public void onUserInfoSuccuss(CnStationUserInfo cnStationUserInfo) {
                // Null info is ignored, so the views keep any earlier text.
                if (cnStationUserInfo != null) {
                    mStationUserInfo = cnStationUserInfo;
                    updateView();
                }
            }
        });
        QueryBindCpAPI.getInstance().queryUserInfo();
        QueryBindCpAPI.getInstance().queryBindStations();
        getLocationMenus();
    }

    /**
     * One request object, reused for every menu query from this screen.
     */
    private final GetLocationMenus mGetLocationMenus = new GetLocationMenus();

    private void getLocationMenus() {
        List<String> list = new ArrayList<>();
        list.add(stationOperation);
        Map<String, String> param = new HashMap<>();
        // locationCodes is sent as a JSON array string. With the default code this is
        // ["personal_wireless"]. The same code is also the key read back in getLayoutViewList.
        param.put("locationCodes", JSON.toJSONString(list));
        // Only success is handled; on failure the upgrade row keeps its layout state.
        mGetLocationMenus.request(param, (isSuccess, data, extra, message) -> {
            if (isSuccess) {
                getLayoutViewList(data);
            }
        });
    }

    private void getLayoutViewList(String data) {
        // The expected shape is an object keyed by stationOperation, holding an array of entries
        // that each have code, url and name.
        if (StringUtils2.isNotEmpty(data)) {
            JSONObject json = JSON.parseObject(data);
            if (json == null) {
                return;
            }
            JSONArray jsonArray = json.getJSONArray(stationOperation);
            try {
                // Entries are walked in order, and the loop returns at the first one whose code is
                // account_upgrade, so later matches are never read. With no match, the row keeps
                // the visibility it has in the layout.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject json2 = jsonArray.getJSONObject(i);
                    String code = json2.getString("code");
                    String url = json2.getString("url");
                    String name = json2.getString("name");
                    if ("account_upgrade".equals(code)) {
                        accountUpgradeRelative.setVisibility(View.VISIBLE);
                        // An empty name keeps the label text from the layout.
                        if(StringUtils2.isNotEmpty(name)){
                            accountUpgradeTv.setText(name);
                        }
                        // The url from the matched entry is captured and opened through URLUtils
                        // when the row is tapped.
                        accountUpgradeRelative.setOnClickListener(v -> URLUtils.navToStationPage(this,url));
                        return;
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the entries is printed, and the entries after it are
                // skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面初始化
     */
    private void initView(){
        tbAccountTextView = findViewById(R.id.station_tb_account);
        mobileTextView = findViewById(R.id.station_userinfo_mobile);
        accountSafeRelative = findViewById(R.id.station_account_safe_relative);
        // Opens the login SDK's "AccountList" scene.
        accountSafeRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNLoginManager.navByScene(STUserInfoActivity.this,"AccountList");
            }
        });
        accountUpgradeRelative = findViewById(R.id.station_account_upgrade_layout);
        basicInfoLayout = findViewById(R.id.basic_info_layout);
        mStationSwitchLayout = findViewById(R.id.station_switch_layout);
        remindRelative = findViewById(R.id.station_userinfo_remind_relative);
        accountUpgradeTv = findViewById(R.id.account_upgrade_tv);
        stationSwitchListView = findViewById(R.id.station_userinfo_switch_listview);
        mTitleBarView = findViewById(R.id.station_userinfo_title);
        mTitleBarView.setBackgroundColor("#FFFFFF");
        mTitleBarView.setTitle("账号信息设置", "#333333");
        // The back icon only finishes this screen.
        mTitleBarView.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
        if (this.mListView != null){
            this.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 用户信息 更新到页面
     */
    private void updateView(){
        // Nothing is written unless both the info and its cnAccountDTO are present, even though
        // the nickname is not part of cnAccountDTO.
        if (mStationUserInfo == null) {
            return;
        }
        if (mStationUserInfo.cnAccountDTO == null) {
            return;
        }
        // Empty values leave the text the views already show.
        if (!TextUtils.isEmpty(mStationUserInfo.tbUserNick)) {
            tbAccountTextView.setText(mStationUserInfo.tbUserNick);
        }
        if (!TextUtils.isEmpty(mStationUserInfo.cnAccountDTO.mobile)){
            mobileTextView.setText(mStationUserInfo.cnAccountDTO.mobile);
        }
        if (this.mListView != null) {
            this.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the entry whose employeeId equals the inherited mEmployeeId as selected and clears the
     * flag on every other entry, then hands the list to the existing adapter. A null mEmployeeId
     * leaves all flags as they were.
     */
    private void updateUI() {
        if (mEmployeeId != null) {
            if (mCompayList != null && mCompayList.size() > 0) {
                for (int i = 0; i < mCompayList.size(); i++) {
                    if (mCompayList.get(i).employeeId != null
                            && mEmployeeId.longValue() == mCompayList.get(i).employeeId.longValue()) {
                        mCompayList.get(i).isSelected = true;
                    }else{
                        mCompayList.get(i).isSelected = false;
                    }
                }
            }
        }
        if (mStationListAdapter != null) {
            mStationListAdapter.updateData(mCompayList);
        }
    }

    /**
     * 显示站点信息列表
     */
    private void updateListView(){
        if (mCompayList != null) {
            // Here the selection follows the session's current employee id, not mEmployeeId. For
            // example, with session id 7 and entries 5, 7 and 9, only the second entry gets
            // isSelected true. A null session id clears every flag.
            Long employeeId = CnLoginSession.getInstance().getCnEmployeeId();
            if (mCompayList != null && mCompayList.size() > 0) {
                for (int i = 0; i < mCompayList.size(); i++) {
                    if (employeeId != null && mCompayList.get(i).employeeId != null
                            && employeeId.longValue() == mCompayList.get(i).employeeId.longValue()) {
                        mCompayList.get(i).isSelected = true;
                    }else{
                        mCompayList.get(i).isSelected = false;
                    }
                }
            }
            stationSwitchListView.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so the list shows the flags set just above.
            mStationListAdapter = new SwitchCpAdapter(mCompayList, STUserInfoActivity.this);
            stationSwitchListView.setAdapter(mStationListAdapter);
            stationSwitchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes mCompayList directly, because the adapter was built from
                    // this same list.
                    StationSwitchCompanyData data = mCompayList.get(position);
                    Intent intent = new Intent(STUserInfoActivity.this, STCompanyDetailActivity.class);
                    intent.putExtra("employeeId", data.employeeId);
                    intent.putExtra("stationName",data.stationName);
                    intent.putExtra("status", data.stationStatusDesc);
                    intent.putExtra("manager", data.stationContactName);
                    // Request code 100 is not checked in onActivityResult; any RESULT_OK result
                    // starts the refresh and the trip home.
                    startActivityForResult(intent, 100);
                }
            });
        }
        if (this.mListView != null) {
            this.mListView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK do nothing.
        if (resultCode == RESULT_OK) {
            // The full info is fetched first; the session's employee id is read only once this
            // succeeds.
            SdkConfig.fetchFullInfo(this, new CNCommonCallBack<CnFullInfo>() {
                @Override
                public void onSuccess(CnFullInfo cnFullInfo) {
                    /**
                     * 员工管家接入：切换员工通知
                     */
                    Long newEmployeeId = CnLoginSession.getInstance().getCnEmployeeId();
                    // The switch broadcast is sent only when both ids are known and differ. For
                    // example, old 5 and new 7 sends it, while a null old id or equal ids skip it.
                    if (mEmployeeId != null && newEmployeeId != null
                            && mEmployeeId.longValue() != newEmployeeId.longValue()){
                        Intent intent2 = new Intent(CNLoginAction.CN_NOTIFY_SWITCH_COMPANY.name());
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
                    }
                    // mEmployeeId takes the new id whether or not a broadcast was sent.
                    mEmployeeId = newEmployeeId;
                    // Caches are cleared, then the home page is opened with stationChanged set to
                    // "2", and this screen finishes.
                    clearCache();
                    Bundle bundle = new Bundle();
                    bundle.putString("stationChanged", "2");
                    StationPageNavUtils.getInstance().navHomePageWithExtras(STUserInfoActivity.this, bundle);
                    finish();
                }

                @Override
                public void onFailure(int code, String message) {
                    // Only errors that SdkConfig marks as needing login start a login; any other
                    // error shows its message as a toast.
                    if (SdkConfig.needsLogin(code)) {
                        // isLogining stops a second login from starting while one is in progress.
                        // It is reset on both login outcomes.
                        if (!isLogining) {
                            isLogining = true;
                            showProgress("");
                            CNLoginManager.login(STUserInfoActivity.this, new CnLoginCallback<String>() {
                                @Override
                                public void onSuccess(String token) {
                                    // The dismissal is posted with runOnUiThread, because the
                                    // login callback is not guaranteed to run on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                        }
                                    });
                                    isLogining = false;
                                    // On successful login the full info fetch is run again after
                                    // the empty initDatas is called.
                                    initDatas();
                                    // The replay passes the same requestCode, resultCode and data,
                                    // so the RESULT_OK check passes again.
                                    onActivityResult(requestCode, resultCode, data);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                        }
                                    });
                                    isLogining = false;
                                    // A failed login leaves this screen open and shows the SDK's
                                    // message.
                                    ToastUtil.Show2UI(STUserInfoActivity.this, msg);
                                }
                            });
                        }
                    } else {
                        ToastUtil.Show2UI(STUserInfoActivity.this, message);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getData, because getData changes the visibility of the layouts
        // initView looks up.
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        // The callback is cleared before teardown, so later query results no longer update this
        // screen's views.
        QueryBindCpAPI.getInstance().setCallback(null);
        super.onDestroy();
    }
}
