/*
 * Shows the operation settings screen as a list of grouped menu items whose server-side values
 * appear as descriptions. One request fetches the menus for four location codes. The response is
 * flattened into a title row followed by item rows for each group, in a fixed order, and handed to
 * the adapter. A second request then fetches setting values for every item code to fill in
 * descriptions and an optional announcement banner, and this request repeats on each resume once
 * the list exists. Tapping an item opens its URL or, for the soft-keyboard item, flips a stored
 * flag.
 */
package com.milavan.station.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.model.BeanSettingCenterAbstract;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.common_business.model.MenuConfigTitleDTO;
import com.milavan.station.common_business.model.SettingCodeDTO;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.widgets.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.SettingCenterAdapterV3;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.mtop.standard.request.GetLocationMenus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CallbackBridge;
import app.util.DeviceFeatureHelper;
import util.QueryStationSettingValueRequest;
import app.util.StringUtils2;

/**
 * 运营设置界面
 */
public class SettingCenterActivity extends BaseActivity {
    /**
     * The four area codes serve both as the requested location codes and as the keys read from the
     * response JSON.
     */
    public static final String NOTIFICATION_SETTING_AREA_V2 = "notification_setting_area";
    public static final String MANAGER_SETTING_AREA_V2 = "manager_setting_area";
    public static final String CHECK_IN_SETTING_AREA_V2 = "check_in_setting_area";
    public static final String OTHER_OPERATION_SETTING_AREA_V2 = "other_operation_setting_area";
    /**
     * Code of the soft-keyboard item, which is dropped on the full-screen PDA version and toggled
     * locally when tapped.
     */
    public static final String BQ_SOFT_KEYBOARD = "bq_softKeybroad";

    private SettingCenterAdapterV3 mAdapter;
    private List<BeanSettingCenterAbstract> mSettingList;
    private TextView stationSettingNotificationTv;

    /**
     * The request objects are created once per activity and reused for every call.
     */
    private final GetLocationMenus mGetLocationMenus = new GetLocationMenus();
    private final QueryStationSettingValueRequest mQueryStationSettingValueRequest = new QueryStationSettingValueRequest();
    private final CallbackBridge mInPackageVoiceUtils = new CallbackBridge(MilavanRuntime.getInstance().getApplication());

    /**
     * Always appends a title row of type 0, even when the array is null or empty, and then appends
     * item rows of type 1. The first and last flags follow indexes in the JSON array, not
     * positions among the kept rows. With a single element, index 0 gets only
     * localRecyclerIsFirstOne because of the else-if. If the skipped keyboard item is first or
     * last, no kept row carries that flag.
     */
    private void generateData(String title, List<BeanSettingCenterAbstract> data,
                              JSONArray checkInSettingJa) {
        MenuConfigTitleDTO menuTitle = new MenuConfigTitleDTO();
        menuTitle.name = title;
        menuTitle.localRecyclerViewType = 0;
        data.add(menuTitle);
        if (checkInSettingJa == null || checkInSettingJa.size() <= 0) {
            return;
        }
        List<BeanSettingCenterAbstract> list = new ArrayList<>();
        for (int i = 0, size = checkInSettingJa.size(); i < size; i++) {
            MenuConfigDTO item = new MenuConfigDTO();
            JSONObject jsonObject = checkInSettingJa.getJSONObject(i);

            String code = jsonObject.getString("code");
            if (MilavanRuntime.getInstance().isFullScreenPDAVersion() && BQ_SOFT_KEYBOARD.equals(code)) {
                continue;
            }
            item.setCode(code);

            item.setUrl(jsonObject.getString("url"));
            item.setName(jsonObject.getString("name"));
            item.setIcon(jsonObject.getString("icon"));
            item.setSubscriptResult(jsonObject.getString("subscriptResult"));
            item.localRecyclerViewType = 1;

            if (i == 0) {
                item.localRecyclerIsFirstOne = true;
            } else if (i == size - 1) {
                item.localRecyclerIsLastOne = true;
            }
            list.add(item);
        }
        data.addAll(list);
    }

    /**
     * An empty string is ignored without any message, while an unparseable-to-null result shows a
     * toast and logs an error.
     */
    private void getLayoutViewList(String dataFromServer) {
        if (StringUtils2.isNotEmpty(dataFromServer)) {
            JSONObject json = JSON.parseObject(dataFromServer);
            if (json == null) {
                ToastUtil.show(this, "出错了，无法获取操作信息，请退出页面后重试");
                TLogWrapper.loge("SettingCenterActivity", "-getLayoutViewList-", "data == null");
                return;
            }
            List<BeanSettingCenterAbstract> data = new ArrayList<>();

            JSONArray checkInSettingJa = json.getJSONArray(CHECK_IN_SETTING_AREA_V2);
            this.generateData("入库设置", data, checkInSettingJa);

            JSONArray notificationSettingJa = json.getJSONArray(NOTIFICATION_SETTING_AREA_V2);
            this.generateData("通知设置", data, notificationSettingJa);

            JSONArray otherOperaSettingJa = json.getJSONArray(OTHER_OPERATION_SETTING_AREA_V2);
            this.generateData("其他实操设置", data, otherOperaSettingJa);

            JSONArray managerSettingJa = json.getJSONArray(MANAGER_SETTING_AREA_V2);
            this.generateData("管理设置", data, managerSettingJa);

            // Every generateData call adds a title row, so data holds at least four entries here.
            if (data.size() > 0) {
                mSettingList = data;
                // The list is shown first without descriptions, and requestStationSettingValue
                // fills them in when its callback returns.
                mAdapter.setItems(mSettingList, true);

                requestStationSettingValue(mSettingList);
            }
        }

    }

    private void getLocationMenus() {
        final long start = System.currentTimeMillis();
        List<String> locationCodes = new ArrayList<>();
        locationCodes.add(CHECK_IN_SETTING_AREA_V2);
        locationCodes.add(NOTIFICATION_SETTING_AREA_V2);
        locationCodes.add(OTHER_OPERATION_SETTING_AREA_V2);
        locationCodes.add(MANAGER_SETTING_AREA_V2);

        Map<String, String> mRequestConfigStation = new HashMap<>();
        // The codes are sent as a JSON array string, for example
        // ["check_in_setting_area","notification_setting_area",...]. On failure the list stays
        // empty.
        mRequestConfigStation.put("locationCodes", JSON.toJSONString(locationCodes));
        mGetLocationMenus.request(mRequestConfigStation, (success, data, errorCode, errorDesc) -> {
            long end = System.currentTimeMillis();
            new StringBuilder().append("interval: ").append(end - start)
                    .append(" success: ").append(success);
            if (success) {
                getLayoutViewList(data);
            }
        });
    }

    private void initData() {
        getLocationMenus();
    }

    private void initTitleBar() {
        StationTitlebar titleBar = findViewById(R.id.station_title_bar);
        titleBar.setBackgroundColor("#FFFFFF");
        titleBar.setTitle(getResources().getString(R.string.operation_setting), "#333333");
        titleBar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
    }

    private void initView() {
        this.initTitleBar();
        RecyclerView contentRecycler = findViewById(R.id.content_recycler);
        mAdapter = new SettingCenterAdapterV3(this);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(mAdapter);

        stationSettingNotificationTv = findViewById(R.id.station_setting_notification);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onItemClick(int index) {

                // The index refers to mSettingList, so title rows are ignored. A non-empty URL
                // takes precedence over the keyboard toggle.
                if (mSettingList.get(index) instanceof MenuConfigDTO) {
                    MenuConfigDTO menuItem = (MenuConfigDTO) mSettingList.get(index);
                    MilavanStatistics.updateSpmUrlNoPage("Page_CnSaasHomePage", menuItem.getCode() + "", "a2d0i.b64604337.1.5");
                    if (StringUtils2.isNotEmpty(menuItem.getUrl())) {
                        URLUtils.navToStationPage(SettingCenterActivity.this, menuItem.getUrl());
                    }
                    else if (menuItem.getCode().equals(BQ_SOFT_KEYBOARD) && !MilavanRuntime.getInstance().isFullScreenPDAVersion()) {
                        // Saves the inverse of the current keyboard state under KEY_SHOW_KEYBOARD,
                        // then redraws every row so the change shows.
                        boolean show = DeviceFeatureHelper.isShowKeyboard();
                        SharedPreUtils.getInstance(SettingCenterActivity.this).saveStorage("KEY_SHOW_KEYBOARD", !show);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation_setting_layout);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mSettingList is null until the menu callback fills it, so nothing is sent before the
        // first load. After that, every return to the foreground refreshes the descriptions.
        if (mSettingList != null && mSettingList.size() > 0) {
            requestStationSettingValue(mSettingList);
        }
    }

    private void requestStationSettingValue(List<BeanSettingCenterAbstract> settingList) {
        if (settingList == null || settingList.isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        List<String> codeList = new ArrayList<>();
        // Only item rows contribute codes, and title rows are skipped.
        for (BeanSettingCenterAbstract bsca : settingList) {
            if (bsca instanceof MenuConfigDTO) {
                codeList.add(((MenuConfigDTO) bsca).getCode());
            }
        }

        // If building the parameters throws, the error is printed and the request still goes out
        // with whichever entries were already put.
        try {
            params.put("settingCodes", JSON.toJSONString(codeList));
            params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mQueryStationSettingValueRequest.request(params, (isSuccess, data, errorCode, errMsg) -> {
            // On failure or null data, the list keeps its current descriptions.
            if (isSuccess && data != null) {
                try {
                    updateSettingListAndGetNotification(settingList, data);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

    }

    /**
     * Returns without changes if either list is null or empty, so the banner is neither shown nor
     * hidden in that case.
     */
    private void updateSettingListAndGetNotification(List<BeanSettingCenterAbstract> settingList,
                                                     List<SettingCodeDTO> list) {
        if (settingList == null || settingList.size() == 0 || list == null || list.size() == 0) {
            return;
        }

        Map<String, SettingCodeDTO> settingDataMap = new HashMap<>();
        for (SettingCodeDTO stationSetting : list) {
            // If two entries share a settingCode, the later one replaces the earlier.
            settingDataMap.put(stationSetting.settingCode, stationSetting);
        }
        // The setting_announcement entry drives the banner rather than a list row. Its description
        // decides visibility, and its link decides whether an arrow and a click handler are added.
        SettingCodeDTO announcement = settingDataMap.get("setting_announcement");

        if (announcement != null && !TextUtils.isEmpty(announcement.description)) {
            stationSettingNotificationTv.setVisibility(View.VISIBLE);
            stationSettingNotificationTv.setText(announcement.description);
            if (!TextUtils.isEmpty(announcement.link)) {
                try {
                    Drawable drawableRight = getApplication()
                            .getResources()
                            .getDrawable(R.drawable.right_setting_arrow);
                    stationSettingNotificationTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            drawableRight, null);
                    stationSettingNotificationTv.setOnClickListener(v -> DeviceFeatureHelper.openLink(
                            SettingCenterActivity.this.getApplicationContext(), announcement.link));

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Hides a banner that an earlier refresh may have shown.
            stationSettingNotificationTv.setVisibility(View.GONE);
        }

        for (BeanSettingCenterAbstract bsca : settingList) {
            if (bsca instanceof MenuConfigDTO) {
                MenuConfigDTO box = (MenuConfigDTO) bsca;
                String code = box.getCode();
                // A server value wins. Without one, super_search falls back to a stored flag that
                // defaults to on, and tts_setting falls back to the voice helper. Any other code
                // keeps its previous description.
                if (code != null && settingDataMap.get(code) != null) {
                    box.setDescription((settingDataMap.get(code)).description);

                } else if ("super_search".equals(code)) {
                    boolean turnOnSuperSearch = mSharePreferenceHelper.getBoolean("turnOnSuperSearchAll", true);
                    box.setDescription(turnOnSuperSearch ? "开启超级搜索" : "关闭超级搜索");

                } else if ("tts_setting".equals(code)) {
                    boolean voiceOpened = mInPackageVoiceUtils.isCompanyVoiceEnabled();
                    box.setDescription(voiceOpened ? "入库播报快递公司" : "入库不播报快递公司");

                }
            }
        }

        // Re-submits the same list so the adapter redraws the updated descriptions.
        mAdapter.setItems(settingList, true);

    }
}
