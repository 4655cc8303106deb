/*
 * Shows the details of a complaint work order: mail number, order source, arrival time and pickup
 * time. The presenter is created in the constructor and handed to the base class through
 * getPresenters. In onCreate it is bound to this view, a progress mask is shown, and requestInfo
 * reads the intent extras and asks the presenter for the data. The presenter answers through
 * showInfo, which hides the mask and fills the text views.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.MBStationComplainLgOrderDTO;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.ICommunityComplainInfoView;
import com.milavan.station.core.R;
import com.milavan.station.ui.presenter.ComplainInfoPresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.DateFormatUtil;

/**
 * desc   :community complain
 */
public class CommunityComplianInfoActivity extends BaseRoboFragmentActivity implements ICommunityComplainInfoView {

    @Nullable
    private ComplainInfoPresenter mPresenter;
    private TitleBarView mTitleBarView;
    private TextView mMailNoTextView;
    private TextView mOrderTypeTextView;
    private TextView mWarehomeTimeTextView;
    private TextView mMoveTimeTextView;
    @Nullable
    private String mMailNo;
    @Nullable
    private String mLgOrderCode;
    /**
     * Intent extra keys a caller uses to pass the mail number, task id, trade id and logistics
     * order code to this screen.
     */
    public static final String COMPLAIN_INFO_KEY = "complain_mailno";
    public static final String COMPLAIN_TASKID = "complain_taskid";
    public static final String COMPLAIN_TRADEID = "complain_tradeid";
    public static final String COMPLAIN_LGORDER = "complain_lgorder";
    private long mTradeId;
    private long mTaskId;
    private long mStationId;

    public CommunityComplianInfoActivity() {
        // Built in the constructor so the presenter exists when the base class calls
        // getPresenters.
        mPresenter = new ComplainInfoPresenter();
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> basePresenters = new ArrayList<BasePresenter>();
        basePresenters.add(mPresenter);
        return basePresenters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_community_complain_workorder_info);

        mTitleBarView = (TitleBarView) findViewById(R.id.st_community_complain_info_titlebar);
        mMailNoTextView = (TextView) findViewById(R.id.st_community_complain_info_mailNo);
        mOrderTypeTextView = (TextView) findViewById(R.id.st_community_complain_info_order_type);
        mWarehomeTimeTextView = (TextView) findViewById(R.id.st_community_complain_info_warehome_time);
        mMoveTimeTextView = (TextView) findViewById(R.id.st_community_complain_info_move_time);
        // The view is bound before requestInfo so the presenter's showInfo callback has a target.
        mPresenter.setView(this);
        // The mask stays up until showInfo runs.
        showProgressMask(true);
        initTitleBar();
        requestInfo();
        setPageName("Page_CNStationWX_Complainlogic");
        setSpmCntValue("a2d0i.8283704");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference after the base teardown leaves no presenter on a destroyed
        // activity.
        mPresenter = null;
        CommunityComplianInfoActivity.this.finish();
    }

    private void initTitleBar() {
        mTitleBarView.updateTitle(R.string.st_community_info_title);
    }

    private void requestInfo() {
        // If the extras bundle is absent, the calls below throw and the catch ends the method
        // before any request is sent.
        Bundle bundle = getIntent().getExtras();
        try {
            mMailNo = bundle.getString(COMPLAIN_INFO_KEY);
            mLgOrderCode = bundle.getString(COMPLAIN_LGORDER);
            // Bundle.getLong returns 0 when a key is missing.
            mTradeId = bundle.getLong(COMPLAIN_TRADEID);
            mTaskId = bundle.getLong(COMPLAIN_TASKID);
            // Only the logistics order code, trade id and mail number are passed to the presenter.
            mPresenter.getComplainInfo(mLgOrderCode, mTradeId, mMailNo);
            Map<String,String> pageProperties = new HashMap<>();
            // The station id and mail number are added to the page properties only when present,
            // so no null values are put into the map.
            if (MilavanRuntime.getInstance().getStationInfo() != null) {
                if (MilavanRuntime.getInstance().getStationInfo().getStationId() != null) {
                    pageProperties.put("stationId", MilavanRuntime.getInstance().getStationInfo().getStationId());
                }
            }
            if (mMailNo != null) {
                pageProperties.put("mailNo", mMailNo);
            }
            MilavanStatistics.updateSpmUrls("a2d0i.8283704", pageProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInfo(@Nullable MBStationComplainLgOrderDTO model) {
        // The mask is hidden before the null check, so a null result still clears it.
        showProgressMask(false);
        if (model == null) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Each field is written only when the model has a value; otherwise the layout's existing
        // text stays.
        if (!TextUtils.isEmpty(model.getMailNo())) {
            mMailNoTextView.setText(model.getMailNo());
        }
        if (!TextUtils.isEmpty(model.getOrderSourceName())) {
            mOrderTypeTextView.setText(model.getOrderSourceName());
        }
        if (model.getGmtArrived() != null) {
            // Dates are formatted with DateFormatUtil.formatDateTime.
            mWarehomeTimeTextView.setText(DateFormatUtil.formatDateTime(model.getGmtArrived()));
        }
        if (model.getGmtPickup() != null) {
            mMoveTimeTextView.setText(DateFormatUtil.formatDateTime(model.getGmtPickup()));
        }
    }
}
