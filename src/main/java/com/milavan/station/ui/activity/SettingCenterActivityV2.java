/*
 * Shows a settings menu built from server configuration. onCreate sets up the title bar and list,
 * then requests menus for three location codes. A successful response goes to getLayoutViewList,
 * which parses the JSON into up to three titled groups in a fixed order and attaches them to the
 * RecyclerView. If the request fails or every group is empty, the list stays empty.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.SettingCenterAdapter;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.home.menu.MenuListDTO;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.mtop.standard.request.GetLocationMenus;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.wireless.uikit.utils.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置中心
 */

public class SettingCenterActivityV2 extends BaseRoboActivity {


    /**
     * 内容区域
     */
    private RecyclerView mContentRecycler;
    /**
     * Created only when at least one group is parsed; otherwise it stays null.
     */
    private SettingCenterAdapter mAdapter;


    /**
     * The same three strings are sent as request location codes and read back as the top-level
     * keys of the response, so each pair stays in step.
     */
    private String mPracticalSettingMenu = "practical_setting";
    private String mNotificationSettingMenu = "notification_setting";
    private String mManagementSettingMenu = "management_setting";

    /**
     * A null or empty template does nothing. A group is added only for a key whose array is
     * non-empty, and groups keep the order practical, notification, management whatever the JSON
     * key order. For example, {"practical_setting":[a,b],"management_setting":[]} yields one group
     * titled 实操设置 with two items, and management is skipped.
     */
    private void getLayoutViewList(String serviceTemlate) {

        if (StringUtil2.isNotEmpty(serviceTemlate)) {
            // Malformed text makes fastjson throw instead of reaching the null check, which covers
            // only text that parses to no object.
            JSONObject jsonObject = JSON.parseObject(serviceTemlate);

            if (jsonObject == null) {
                showToast("出错了，无法获取操作信息，请稍候再试");
                return;
            }

            List<MenuListDTO> menuListDTOList = new ArrayList<>();

            // 处理实操设置
            JSONArray practicalSettingArr = jsonObject.getJSONArray(mPracticalSettingMenu);
            if (practicalSettingArr != null && practicalSettingArr.size() > 0) {
                MenuListDTO practicalSettingDto = new MenuListDTO();
                List<MenuConfigDTO> menuConfigs = new ArrayList<>();
                practicalSettingDto.setChannel("实操设置");
                for (int i = 0; i < practicalSettingArr.size(); i++) {
                    MenuConfigDTO m = new MenuConfigDTO();
                    JSONObject obj = practicalSettingArr.getJSONObject(i);
                    // A key missing from an item leaves that field null, because getString returns
                    // null for an absent key.
                    m.setCode(obj.getString("code"));
                    m.setUrl(obj.getString("url"));
                    m.setName(obj.getString("name"));
                    m.setIcon(obj.getString("icon"));
                    // Only practical-setting items carry subscriptResult; the other two groups
                    // leave it unset.
                    m.setSubscriptResult(obj.getString("subscriptResult"));
                    menuConfigs.add(m);
                }
                practicalSettingDto.setMenuItemList(menuConfigs);
                menuListDTOList.add(practicalSettingDto);
            }


            // 处理通知设置
            JSONArray notificationSettingArr = jsonObject.getJSONArray(mNotificationSettingMenu);
            if (notificationSettingArr != null && notificationSettingArr.size() > 0) {
                MenuListDTO notificationSettingDto = new MenuListDTO();
                List<MenuConfigDTO> menuConfigs = new ArrayList<>();
                notificationSettingDto.setChannel("通知设置");
                for (int i = 0; i < notificationSettingArr.size(); i++) {
                    MenuConfigDTO m = new MenuConfigDTO();
                    JSONObject obj = notificationSettingArr.getJSONObject(i);
                    m.setCode(obj.getString("code"));
                    m.setUrl(obj.getString("url"));
                    m.setName(obj.getString("name"));
                    m.setIcon(obj.getString("icon"));
                    menuConfigs.add(m);
                }
                notificationSettingDto.setMenuItemList(menuConfigs);
                menuListDTOList.add(notificationSettingDto);
            }

            // 处理管理设置
            JSONArray managementSettingArr = jsonObject.getJSONArray(mManagementSettingMenu);
            if (managementSettingArr != null && managementSettingArr.size() > 0) {
                MenuListDTO managermentSettingDto = new MenuListDTO();
                List<MenuConfigDTO> menuConfigs = new ArrayList<>();
                managermentSettingDto.setChannel("管理设置");
                for (int i = 0; i < managementSettingArr.size(); i++) {
                    MenuConfigDTO m = new MenuConfigDTO();
                    JSONObject obj = managementSettingArr.getJSONObject(i);
                    m.setCode(obj.getString("code"));
                    m.setUrl(obj.getString("url"));
                    m.setName(obj.getString("name"));
                    m.setIcon(obj.getString("icon"));
                    menuConfigs.add(m);
                }
                managermentSettingDto.setMenuItemList(menuConfigs);
                menuListDTOList.add(managermentSettingDto);
            }

            // The layout manager and adapter are attached only when there is something to show.
            if (menuListDTOList.size() > 0) {
                mAdapter = new SettingCenterAdapter(this, menuListDTOList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                mContentRecycler.setLayoutManager(layoutManager);
                mContentRecycler.setAdapter(mAdapter);
            }

        }

    }




    private final GetLocationMenus mGetLocationMenus = new GetLocationMenus();

    private void getLocationMenus() {
        final long start = System.currentTimeMillis();
        List<String> locationCodes = new ArrayList<>();
        locationCodes.add(mPracticalSettingMenu);
        locationCodes.add(mNotificationSettingMenu);
        locationCodes.add(mManagementSettingMenu);

        Map<String, String> params = new HashMap<>();
        // The codes go as one JSON array string, e.g.
        // ["practical_setting","notification_setting","management_setting"].
        params.put("locationCodes", JSON.toJSONString(locationCodes));
        mGetLocationMenus.request(params, (success, serviceTemlate, result, source) -> {
            String interval = "interval: " + (System.currentTimeMillis() - start);
            // Only a successful response is parsed; a failure leaves just the title bar and an
            // empty list, with no message.
            if (success) {
                getLayoutViewList(serviceTemlate);
            }
        });


    }



    private void initData() {
        getLocationMenus();
    }





    private void initTitleBar() {
        StationTitlebar mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        // Colours are passed as hex strings, and the back icon simply finishes the screen.
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle(getResources().getString(R.string.operation_setting), "#333333");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initView() {
        initTitleBar();
        // Assigned before initData runs, so getLayoutViewList can attach to it even if the request
        // reports back at once.
        mContentRecycler = (RecyclerView) findViewById(R.id.content_recycler);
    }






    @Override
    public List<BasePresenter> getPresenters() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is layout first, then view lookups, then the data request that fills the list.
        setContentView(R.layout.operation_setting_layout);
        initView();
        initData();

    }








}
