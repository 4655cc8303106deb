/*
 * Shows a list of two system permissions, location and camera, with each one's current access
 * status. Tapping any row sends the user to the app's settings page. setData rebuilds the whole
 * list from live permission checks and replaces the adapter's items, so the statuses are refreshed
 * whenever the activity resumes.
 */
package com.milavan.station.permission.manager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统权限管理页
 */
public class PermissionManagementAct extends FragmentActivity {
    private StationTitlebar mStationTitlebar;
    private RecyclerView mRvPermission;
    private PermissionManagementAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_management);
        initView();
        registerListener();
        // initView must run first because it creates the adapter that registerListener and setData
        // use. Statuses are read here, in onCreate, and again in onResume.
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because of this call, returning from the settings page opened by a row tap shows the
        // updated statuses.
        setData();
    }

    /**
     * 初始化
     */
    private void initView() {
        mStationTitlebar = findViewById(R.id.station_title_bar);
        mRvPermission = findViewById(R.id.rv_list_permission);
        mRvPermission.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PermissionManagementAdapter(this);
        mRvPermission.setAdapter(mAdapter);
    }

    /**
     * 注册事件
     */
    private void registerListener() {
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle("系统权限管理", "#333333");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
        // Every row leads to the same settings screen; the position is not used.
        mAdapter.setOnItemClickListener((view, position) -> {//点击权限，跳转至权限设置页，供用户处理
            PermissionsUtil.goToAppSetting(this);
        });
    }

    /**
     * 设置默认数据
     */
    private void setData() {
        // A new list is built on each call rather than updating the existing items.
        List<BeanManagerPermission> items =new ArrayList<>();
        //位置权限
        BeanManagerPermission item1 = new BeanManagerPermission();
        item1.permission = "位置";
        item1.desc = "位置权限用于根据位置，检测送货路径从而判断派送的真实履约性";
        // The returned int is stored unchanged; the adapter labels 0 and 3 specially and shows
        // every other value as forbidden.
        item1.access = PermissionsUtil.hasLocationPermission(this);
        items.add(item1);
        //相机权限
        BeanManagerPermission item2 = new BeanManagerPermission();
        item2.permission = "相机";
        item2.desc = "相机权限用于扫一扫等，如使用入库识别面单号、拍照上传图片等";
        // Example: if the camera is granted this stores 0, shown as 总是允许; if not, it stores 1,
        // shown as 禁止.
        item2.access = !PermissionsUtil.hasPermission(this, "android.permission.CAMERA") ? 1 : 0;//未授权为禁止，已授权为总是允许
        items.add(item2);

        mAdapter.setItems(items, true);
    }
}
