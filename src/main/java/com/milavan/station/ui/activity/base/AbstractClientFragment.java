/*
 * Base fragment for the station's order-query screens: a subclass supplies the layout and
 * presenter, and this class wires the shared query box and button to the presenter. Lifecycle
 * order matters: onCreate gets the presenter, onCreateView attaches it and binds views, and
 * onViewCreated sets listeners and the hint. A query code can arrive three ways, all ending in
 * getOrderInfo: button click, editor action, or a finished scan. The right-drawable scan page
 * returns through onActivityResult with request code 1, and the mKeepScanResult flag keeps that
 * result from being wiped by the onResume that follows.
 */
package com.milavan.station.ui.activity.base;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.navigation.Nav;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.iview.IMainFragmentView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.MainFragmentPresenter;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.view.StateEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses must lay out views with both query ids, since onViewCreated dereferences the two
 * bound fields without null checks.
 */
public abstract class AbstractClientFragment extends BaseRoboFragment
        implements View.OnClickListener, TextView.OnEditorActionListener, IMainFragmentView {

    @Nullable
    @Bind(R.id.query_order_key_edittext)
    protected ScanClearEditText mQueryOrderKeyEditText;


    @Nullable
    @Bind(R.id.query_order_button)
    protected Button mQueryOrderButton;

    //The presenter of this view. Don't forget initialization
    @Nullable
    protected MainFragmentPresenter mPresenter;
    /**
     * Snapshot of the runtime's station info, read once in onViewCreated and used only to choose
     * the hint.
     */
    protected StationInfoData mStationInfoData;
    /**
     * Set when a scan result is written into the box, so the next onResume keeps it instead of
     * clearing it.
     */
    private boolean mKeepScanResult;

    /**
     * You have to override this.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return fragment view
     */
    protected abstract View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * You have to override this.
     *
     * @return presenter instance
     */
    protected abstract MainFragmentPresenter getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created first, so it exists before onCreateView attaches this view to
        // it.
        this.mPresenter = getPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Presenter align view
        mPresenter.setView(this);
        // Get view instance
        View view = getFragmentView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the subclass's inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Get station information
        mStationInfoData = MilavanRuntime.getInstance().getStationInfo();

        mQueryOrderButton.setOnClickListener(this);
        // In Baqiang mode the right drawable is hidden and the box is switched to its Baqiang
        // behaviour.
        mQueryOrderKeyEditText.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        mQueryOrderKeyEditText.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        mQueryOrderKeyEditText.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297729.1.4", "Button_Search");
                // Opens the scan page with request code 1; its result comes back through
                // onActivityResult.
                Nav.from(getActivity()).forResult(1)
                        .toUri("http://station.example/huoyan");
            }
        });
        mQueryOrderKeyEditText.setScanFinishListener(new ScanClearEditText.ScanFinishListener() {
            @Override
            public void onScanFinished(String str) {
                // After onDestroy the presenter is null, so a late scan callback is dropped.
                if (mPresenter != null) {
                    mPresenter.getOrderInfo(str);
                }
            }
        });
        mQueryOrderKeyEditText.setOnEditorActionListener(this);
        mQueryOrderKeyEditText.requestFocus();

        // Professional or school channel stations joined at least 30 days get the search hint; for
        // example a school station at 29 days, or any station when info is null, gets the campus
        // hint.
        if (mStationInfoData != null
                && (mStationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue()
                || mStationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue())
                && mStationInfoData.getJoinedDay() >= 30) {
            mQueryOrderKeyEditText.setHint(getResources().getString(R.string.query_code_campus_search_txt));
        } else {
            mQueryOrderKeyEditText.setHint(getResources().getString(R.string.query_code_campus));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume, so an earlier query code does not stay in the box; a scan result
        // just set by onActivityResult is kept.
        if (!mKeepScanResult) {
            mQueryOrderKeyEditText.setText("");
        }
        // Reset so the flag only protects one resume; the following resume clears the box again.
        mKeepScanResult = false;
        // The waiting complaint count is fetched only when complaints are open for a known
        // station.
        if (isComplainOpen()) {
            StationInfoData infoData = MilavanRuntime.getInstance().getStationInfo();
            if (infoData != null) {
                mPresenter.getComplainWaitingCount(infoData.getStationId());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // From here on the scan and editor callbacks see a null presenter and do nothing.
        this.mPresenter = null;
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> result = new ArrayList<>();
        // Always one element; it is null after onDestroy.
        result.add(mPresenter);
        return result;
    }

    @Override
    public void nav(String url) {
        Nav.from(getActivity()).toUri(url);
    }

    protected String getComplainText(int count) {
        String strCount = "";
        // Counts below 100 show as is (7 gives "投诉工单(7)"), and 100 or more show as "99+" (150
        // gives "投诉工单(99+)").
        if (count < 100) {
            strCount = count + "";
        } else {
            strCount = "99+";//100及以上显示99+
        }
        String content = "投诉工单(" + strCount + ")";
        SpannableString spannableString = new SpannableString(content);
        // Quoting is needed because "+" in "99+" is a regex metacharacter; every match of the
        // count text gets the orange span.
        Pattern textPattern = Pattern.compile(Pattern.quote(strCount));
        Matcher textMatcher = textPattern.matcher(spannableString);
        try {
            while (textMatcher.find()) {
                int start = textMatcher.start();
                int end = textMatcher.end();
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.community_detail_text_color_orange)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Resources.NotFoundException e) {
            // colour missing: fall back to the plain text
        }
        return spannableString.toString();
    }

    protected boolean isComplainOpen() {
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        return (stationInfoData != null && stationInfoData.isOpenComplain());
    }

    @Override
    public void onClick(@NonNull View view) {
        // Only the query button is handled here; subclasses call super and add their own ids.
        switch (view.getId()) {
            case R.id.query_order_button:
                onQueryOrderClick();
                break;
        }
    }

    private void onQueryOrderClick() {
        MilavanStatistics.updateSpmUrlAndCtrlClick("a2d0i.8297729.1.4", "Button_Search");
        mStationUtils.hideSoftKeyBoard(getActivity());
        // Unlike the editor action, this sends the text even when it is empty.
        String orderCode = mQueryOrderKeyEditText.getText().toString();
        mPresenter.getOrderInfo(orderCode);
    }

    @Override
    public boolean onEditorAction(@NonNull TextView view, int actionId, KeyEvent event) {
        // Accepts the unspecified and search actions, or an actionId equal to the Enter key code.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == KeyEvent.KEYCODE_ENTER) {
            if (mPresenter != null) {
                if (view != null && !TextUtils.isEmpty(view.getText())) {
                    mPresenter.getOrderInfo(view.getText().toString());
                }
            }
        }
        // Returning true consumes every editor action, including ones not handled above.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Only the scan started from the right drawable is handled; empty or missing results
            // leave the box unchanged.
            case 1: {
                String mailno = data.getStringExtra("scan_result");
                if (mailno != null && !"".equals(mailno)) {
                    mQueryOrderKeyEditText.setText(mailno);
                    mKeepScanResult = true;
                }
            }
            break;
        }
    }
}
