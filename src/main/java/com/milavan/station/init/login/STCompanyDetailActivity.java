/*
 * Shows a station's details on top of the login SDK's company detail screen, and getLayoutContent
 * hands the parent this screen's own layout. onCreate first binds the three text views and the
 * title bar, then fills them from intent extras. The switch button inherited from the parent is
 * hidden when the shown employee is the one in the current login session, and shown otherwise.
 */
package com.milavan.station.init.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import app.util.CnLoginSession;

public class STCompanyDetailActivity extends CompanyDetailActivity {

    private String stationName;
    private String status;
    private String managerName;
    protected TextView stationNameTextView;
    protected TextView statusTextView;
    protected TextView managerTextView;
    protected TitleBarView mTitleBarView;

    private void getDataAndUpdateView() {
        if (getIntent() != null) {
            mEmployeeId = getIntent().getLongExtra("employeeId", 0L);
            // The station name is kept both locally and in the inherited mCompanyNameText field.
            mCompanyNameText = stationName = getIntent().getStringExtra("stationName");
            status = getIntent().getStringExtra("status");
            managerName = getIntent().getStringExtra("manager");

            // An empty or missing extra leaves the layout's existing text in place.
            if (!TextUtils.isEmpty(stationName)) {
                stationNameTextView.setText(stationName);
            }
            if (!TextUtils.isEmpty(status)) {
                statusTextView.setText(status);
            }
            if (!TextUtils.isEmpty(managerName)) {
                managerTextView.setText(managerName);
            }
            Long curEmployeeId = CnLoginSession.getInstance().getCnEmployeeId();
            // Both ids must be non-null to compare. A missing employeeId extra reads as 0, which
            // hides the button only if the session id is also 0.
            if (mEmployeeId != null && curEmployeeId != null && mEmployeeId.longValue() == curEmployeeId.longValue()) {
                mSwitchBtn.setVisibility(View.GONE);
            }else{
                mSwitchBtn.setVisibility(View.VISIBLE);
            }
        }else{
            ToastUtil.show( STCompanyDetailActivity.this,"无法获取站点信息，请退出当前页面后重试");
        }
    }

    private void initView() {
        stationNameTextView = (TextView) findViewById(R.id.station_company_detail_stationname);
        statusTextView = (TextView) findViewById(R.id.station_company_detail_status);
        managerTextView = (TextView) findViewById(R.id.station_company_detail_manager);

        mTitleBarView = (TitleBarView) findViewById(R.id.station_company_detail_tittle);
        mTitleBarView.updateTitle("站点信息");
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.st_userinfo_company_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run first, because getDataAndUpdateView writes into the views found here, and
        // they would still be null otherwise.
        initView();
        getDataAndUpdateView();
    }

}
