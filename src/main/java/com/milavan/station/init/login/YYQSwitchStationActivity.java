/*
 * Lets a user who is bound to several stations pick one before entering the app. The station list
 * arrives as a JSON string extra and is parsed into EmpStaRelationDTO objects. It is shown through
 * YYQSwitchStationAdapter, which keeps the tapped row. Confirming switches the employee through
 * CnmEmployeeService and opens the home page. Back is disabled, and an EmployeeSwitchEvent on
 * EventBus restarts the app at WelcomeActivity.
 */
package com.milavan.station.init.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.customer.sdk.CnmEmployeeService;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.mtop.business.datamodel.EmpStaRelationDTO;
import com.milavan.station.ui.WelcomeActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.util.EmployeeSwitchEvent;

/**
 * 多站点选择界面
 */
public class YYQSwitchStationActivity extends FragmentActivity {

    /**
     * Intent extra key for the station list, given as a JSON array string of EmpStaRelationDTO.
     */
    public static final String EXTRA_BIND_STATION_LIST = "extra_bind_station_list";

    private StationTitlebar mTitlebar;
    private ListView mListView;
    private TextView mBtnConfirm;

    private List<EmpStaRelationDTO> mStationList;
    private YYQSwitchStationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yyq_switch_station);
        // Registered in onCreate so that a switch event posted while the user is choosing can
        // close this screen. Both onDestroy and onEvent check registration before they unregister.
        EventBus.getDefault().register(this);

        // parseData must run before bindData, and bindData also needs the ListView from initView.
        parseData();
        initView();
        bindData();
    }

    /**
     * 禁止返回
     */
    @Override
    public void onBackPressed(){ }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The event is ignored once the screen is finishing. Otherwise the screen unregisters first,
     * so a repeated event is not handled again, then starts WelcomeActivity and finishes.
     */
    public void onEvent(@NonNull EmployeeSwitchEvent event) {
        if (!isFinishing()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    private void parseData() {
        String stationListStr = getIntent().getStringExtra(EXTRA_BIND_STATION_LIST);

        // A missing extra leaves mStationList null, and bindData then sets no adapter.
        if (stationListStr != null) {
            mStationList = JSON.parseArray(stationListStr, EmpStaRelationDTO.class);
        }
    }

    private void initView() {
        mTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        mTitlebar.setBackgroundColor("#FFFFFF");
        mTitlebar.setTitle("请选择登录站点", "#333333");
        mTitlebar.setBackVisibility(false);

        mListView = (ListView) findViewById(R.id.lv_station_list);
        mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(v -> onConfirmClick());
    }

    private void bindData() {
        if (mStationList == null || mStationList.isEmpty()) {
            return;
        }
        mAdapter = new YYQSwitchStationAdapter(mStationList, this);
        mListView.setAdapter(mAdapter);
        // A tap only moves the highlighted row; no switch happens until confirm.
        mListView.setOnItemClickListener((parent, view, position, id) -> mAdapter.setSelectedPosition(position));
    }

    private void onConfirmClick() {
        // With no adapter (no stations) or no tap yet, the position is -1 and a prompt is shown
        // instead.
        int selectedPosition = mAdapter != null ? mAdapter.getSelectedPosition() : -1;
        if (selectedPosition < 0) {
            Toast.makeText(this, "请先选择一个站点", Toast.LENGTH_SHORT).show();
            return;
        }
        handleSelectStation(selectedPosition);
    }

    private void handleSelectStation(int selectedPosition) {
        EmpStaRelationDTO bindStationList = mStationList.get(selectedPosition);
        Long employeeId = Long.valueOf(bindStationList.getCnEmployeeId());
        // A null station name becomes an empty string, so the toast never shows "null".
        final String stationName = bindStationList.getStationName() != null ? bindStationList.getStationName() : "";

        // The callback does not read result. It toasts the station name, opens the home page and
        // finishes.
        CnmEmployeeService.switchEmployee(employeeId, result -> {
            Toast.makeText(YYQSwitchStationActivity.this, "您已登录【" + stationName + "】", Toast.LENGTH_SHORT).show();
            MilavanRuntime.getInstance().goToHomePage(YYQSwitchStationActivity.this, true);
            finish();
        });
    }
}
