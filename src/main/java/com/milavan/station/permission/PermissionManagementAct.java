/*
 * Screen that lists the app's location and camera permissions with their current state, and opens
 * the app settings page when a row is tapped. onCreate inflates the layout, wires up the title bar
 * and adapter, then builds the list. onResume builds the list again, so a state changed in system
 * settings shows up on return. On first launch the list is therefore built twice, once in onCreate
 * and once in onResume.
 */
package com.milavan.station.permission;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;

import java.util.ArrayList;
import java.util.List;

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
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    private void initView(){
        mStationTitlebar = findViewById(R.id.station_title_bar);
        mRvPermission = findViewById(R.id.rv_list_permission);
        // Lays the rows out as a vertical list.
        mRvPermission.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PermissionManagementAdapter(this);
        mRvPermission.setAdapter(mAdapter);
    }

    private void registerListener(){
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setTitle("系统权限管理", "#333333");
        // The back icon just closes this screen.
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, (v) -> finish());
        // Every row opens the same app settings page whatever its position, since permissions are
        // changed there.
        mAdapter.setOnItemClickListener((view,position)->PermissionsUtil.goToAppSetting(this));
    }

    /**
     * Permission states are read here, in onCreate and again in onResume.
     */
    private void setData(){
        List<PermissionItem> itemList = new ArrayList<>();
        // A fresh list and fresh items are built on each call instead of changing the old ones.
        PermissionItem item = new PermissionItem();
        item.title = "位置";
        item.desc = "位置权限用于根据位置，检测送货路径从而判断派送的真实履约性";
        // The int result goes straight into access, which the adapter maps to a label (0, 3 or 1).
        item.access = PermissionsUtil.hasLocationPermission(this);
        itemList.add(item);
        item = new PermissionItem();
        item.title = "相机";
        item.desc = "相机权限用于扫一扫等，如使用入库识别面单号、拍照上传图片等";
        // The camera row can only be 0 (granted) or 1 (denied), never the while-in-use value 3.
        item.access = PermissionsUtil.hasPermission(this, Manifest.permission.CAMERA)?0:1;
        itemList.add(item);
        // Hands the newly built two-item list to the adapter.
        mAdapter.setItems(itemList,true);
    }
}
