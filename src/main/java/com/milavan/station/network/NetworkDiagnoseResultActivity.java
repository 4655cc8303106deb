/*
 * Screen that runs a network diagnostic through XoneNRM and shows its outcome: device info in a
 * three-column grid, each check's result in a list, and an overall status line with an icon. The
 * listener fills both adapters. On the result callback it also serialises the checks, together
 * with the device utdid, into resultJson. The diagnose button copies resultJson through
 * DebugActivity.copy, so pressing it before a result arrives copies an empty string.
 */
package com.milavan.station.network;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.core.R;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.ui.activity.debug.DebugActivity;
import com.milavan.wenger_apm.XoneNRM;
import com.milavan.wenger_apm.nrm.domain.NetworkDiagnostic;
import com.milavan.wenger_apm.nrm.domain.NetworkInfo;
import com.milavan.wenger_apm.nrm.listener.NetworkDiagnosticListener;

import java.io.Serializable;
import java.util.List;

public class NetworkDiagnoseResultActivity extends BaseActivity {

    private TextView tvNetworkStatus;
    private TextView tvNetworkStatusExplain;

    private NetworkDeviceInfoAdapter deviceInfoAdapter;
    private NetworkDiagnoseResultAdapter diagnoseResultAdapter;

    /**
     * Payload serialised with fastjson. The fields are public so the serialiser picks them up.
     */
    public static class NetworkDiagnoseResult implements Serializable {
        public List<NetworkDiagnostic> list;
        public String utdid;
    }

    /**
     * Replaced on each result callback. If serialisation throws, the previous value is kept.
     */
    private String resultJson = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_diagnose_result);

        StationTitlebar titleBar = (StationTitlebar) findViewById(R.id.station_title_bar);
        titleBar.setBackgroundColor("#FFFFFF");
        titleBar.setTitle(getResources().getString(R.string.activity_title_network), "#333333");
        titleBar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, view -> finish());

        tvNetworkStatus = (TextView) findViewById(R.id.tv_network_status);
        tvNetworkStatusExplain = (TextView) findViewById(R.id.tv_network_status_explain);
        TextView tvNetworkForStationTitle1 = (TextView) findViewById(R.id.tv_network_for_station_title_1);
        TextView tvNetworkForStationContent1 = (TextView) findViewById(R.id.tv_network_for_station_content_1);
        TextView tvNetworkForStationTitle2 = (TextView) findViewById(R.id.tv_network_for_station_title_2);
        TextView tvNetworkForStationContent2 = (TextView) findViewById(R.id.tv_network_for_station_content_2);

        // The four tip views use the same HTML string resources as the error component.
        tvNetworkForStationTitle1.setText(Html.fromHtml(getString(R.string.network_for_station_title1)));
        tvNetworkForStationContent1.setText(Html.fromHtml(getString(R.string.network_for_station_content1)));
        tvNetworkForStationTitle2.setText(Html.fromHtml(getString(R.string.network_for_station_title2)));
        tvNetworkForStationContent2.setText(Html.fromHtml(getString(R.string.network_for_station_content2)));

        findViewById(R.id.btn_diagnose).setOnClickListener(view -> {
            DebugActivity.copy(NetworkDiagnoseResultActivity.this,resultJson);
        });

        RecyclerView rvDeviceInfo = (RecyclerView) findViewById(R.id.rv_device_info);
        deviceInfoAdapter = new NetworkDeviceInfoAdapter(this);
        rvDeviceInfo.setAdapter(deviceInfoAdapter);
        // Three columns match the adapter's division of the width into thirds. Vertical scrolling
        // is switched off on both lists, and they are made non-focusable.
        rvDeviceInfo.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDeviceInfo.setFocusable(false);

        RecyclerView rvDiagnoseResult = (RecyclerView) findViewById(R.id.rv_diagnose_result);
        diagnoseResultAdapter = new NetworkDiagnoseResultAdapter(this);
        rvDiagnoseResult.setAdapter(diagnoseResultAdapter);
        rvDiagnoseResult.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDiagnoseResult.setFocusable(false);

        // Both callbacks update the same adapters and fields that onCreate set up above, so they
        // rely on those being assigned first.
        XoneNRM.startNetworkDiagnostic(this, new NetworkDiagnosticListener() {
            @Override
            public void onNetworkInfo(List<NetworkInfo> networkInfoList) {
                // A null list leaves the grid as it was.
                if(networkInfoList != null) {
                    new StringBuilder().append("onNetworkInfo size: ").append(networkInfoList.size());
                    deviceInfoAdapter.setItems(networkInfoList, true);
                }
            }

            @Override
            public void onNetworkResult(String networkResultCode, List<NetworkDiagnostic> diagnosticList) {
                new StringBuilder().append("onNetworkResult errorType: ").append(networkResultCode);
                // The status line is updated even when the diagnostic list is null.
                updateNetworkStatus(networkResultCode);

                if(diagnosticList != null) {
                    diagnoseResultAdapter.setItems(diagnosticList, true);
                }

                // A serialisation failure is only printed, leaving the copy button with the older
                // JSON. result.list may be null here.
                try{
                    NetworkDiagnoseResult result = new NetworkDiagnoseResult();
                    result.list = diagnosticList;
                    result.utdid = StationAndDeviceInfoUtils.getUtdid();
                    resultJson = JSON.toJSONString(result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps result codes to four displays. Success shows status 1 with the normal icon. Weak
     * signal, low bandwidth and the three high-latency codes show status 2 with the warning icon.
     * DNS, MTOP, OSS and CDN failures show status 3 with explanation 3. No connection and no
     * network show status 3 with explanation 4. Any other code leaves the views unchanged.
     */
    private void updateNetworkStatus(String networkResultCode) {
        if ("NETWORK_SUCCESS".equals(networkResultCode)) {
            tvNetworkStatus.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_1)));
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_network_status_normal);
            tvNetworkStatus.setCompoundDrawablePadding(DisplayUtil.dip2px(NetworkDiagnoseResultActivity.this, 12));
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvNetworkStatus.setCompoundDrawables(null, rightDrawable, null, null);
            tvNetworkStatusExplain.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_explain_1)));
        } else if ("NETWORK_ERROR_WEAK_SIGNAL".equals(networkResultCode) || "NETWORK_ERROR_LOW_BANDWIDTH".equals(networkResultCode) ||
                "NETWORK_ERROR_HIGH_LATENCY_MTOP".equals(networkResultCode) || "NETWORK_ERROR_HIGH_LATENCY_OSS".equals(networkResultCode) ||
                "NETWORK_ERROR_HIGH_LATENCY_CDN".equals(networkResultCode)) {
            tvNetworkStatus.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_2)));
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_network_status_warning);
            tvNetworkStatus.setCompoundDrawablePadding(DisplayUtil.dip2px(NetworkDiagnoseResultActivity.this, 12));
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvNetworkStatus.setCompoundDrawables(null, rightDrawable, null, null);
            tvNetworkStatusExplain.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_explain_2)));
        } else if ("NETWORK_ERROR_DNS".equals(networkResultCode) || "NETWORK_ERROR_MTOP".equals(networkResultCode) ||
                "NETWORK_ERROR_OSS".equals(networkResultCode) || "NETWORK_ERROR_CDN".equals(networkResultCode)) {
            tvNetworkStatus.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_3)));
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_network_status_error);
            tvNetworkStatus.setCompoundDrawablePadding(DisplayUtil.dip2px(NetworkDiagnoseResultActivity.this, 12));
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvNetworkStatus.setCompoundDrawables(null, rightDrawable, null, null);
            tvNetworkStatusExplain.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_explain_3)));
        } else if ("NETWORK_ERROR_NO_CONNECT".equals(networkResultCode) || "NETWORK_ERROR_NO_NETWORK".equals(networkResultCode)) {
            tvNetworkStatus.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_3)));
            Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_network_status_error);
            tvNetworkStatus.setCompoundDrawablePadding(DisplayUtil.dip2px(NetworkDiagnoseResultActivity.this, 12));
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvNetworkStatus.setCompoundDrawables(null, rightDrawable, null, null);
            tvNetworkStatusExplain.setText(Html.fromHtml(getString(R.string.network_for_station_network_status_explain_4)));
        }
    }
}
