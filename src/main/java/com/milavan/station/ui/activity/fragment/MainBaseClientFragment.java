/*
 * Fragment for a main screen. Three entry views open fixed routes through Nav, and a query field
 * sends its text to the injected presenter's getOrderInfo when the query button is pressed or a
 * matching keyboard action occurs. The presenter gets this view in onCreateView and is reported to
 * the base class through getPresenters. A scan result with request code 1 fills the field and sets
 * mKeepScanResult, so the next onResume skips clearing the field once.
 */
package com.milavan.station.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.station.R;
import com.milavan.station.UserSession;
import com.milavan.station.customview.view.ScanClearEditText;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.iview.IMainFragmentView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.MainCommunityPresenter;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MainBaseClientFragment extends BaseRoboFragment implements View.OnClickListener, IMainFragmentView {

    /**
     * Request code sent with the warehouse navigation. onActivityResult here handles only code 1,
     * so a result returned under this code is ignored.
     */
    public static final int REQUEST_OK_STORAGE_MAINBASE = 26777;

    @Inject
    MainCommunityPresenter mPresenter;

    @InjectView(R.id.warehousing_entry_textview)
    private View mWarehousingEntryView;

    @InjectView(R.id.data_center_entry_textview)
    private View mDataCenterEntryView;

    @InjectView(R.id.reject_by_station_entry_textview)
    private View mRejectByStationEntryView;

    @InjectView(R.id.query_order_key_edittext)
    private ScanClearEditText mQueryOrderKeyEditText;
    @InjectView(R.id.query_order_button)
    private Button mQueryOrderButton ;

    /**
     * Set only when a scan result fills the field. onResume reads it and then resets it, so the
     * clear is skipped for exactly one resume.
     */
    private boolean mKeepScanResult;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter is given this view before the layout is inflated, so its callbacks such as
        // nav can reach the fragment.
        mPresenter.setView(this);
        return inflater.inflate(R.layout.main_community_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setPageName(getClass().getSimpleName());
        mWarehousingEntryView.setOnClickListener(this);
        mRejectByStationEntryView.setOnClickListener(this);
        mDataCenterEntryView.setOnClickListener(this);
        mQueryOrderButton.setOnClickListener(this);


        // With remembered login the right drawable is hidden and setBaqiangMode is on. Without it
        // the drawable shows and that mode is off.
        mQueryOrderKeyEditText.setRightDrawableVisible(!UserSession.getInstance().isRememberLogin());
        mQueryOrderKeyEditText.setBaqiangMode(UserSession.getInstance().isRememberLogin());


        // Both listeners take this fragment, so they act on it directly.
        mQueryOrderKeyEditText.setRightDrawableEmptyClickListener(new MainBaseRightDrawableListener(this));
        mQueryOrderKeyEditText.setScanFinishListener(new MainBaseScanFinishListener(this));
        mQueryOrderKeyEditText.setOnEditorActionListener(new MyOnEditorActionListener());
        mQueryOrderKeyEditText.requestFocus();

        mQueryOrderKeyEditText.setHint(getResources().getString(R.string.query_code_campus));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.warehousing_entry_textview:
                onWarehousingClick();
                break;
            case R.id.reject_by_station_entry_textview:
                onRejectByStationClick();
                break;
            case R.id.data_center_entry_textview:
                onDataCenterClick();
                break;
            case R.id.query_order_button:
                onQueryOrderClick();
                break;
            default:
                break;
        }
    }

    private void onDataCenterClick(){
        Nav.from(getActivity()).toUri("http://app.example/data_center_community");
    }

    private void onRejectByStationClick(){
        Nav.from(getActivity()).toUri("http://app.example/station_reject");
    }

    private void onWarehousingClick(){
        // Only this route is opened with forResult, and it uses REQUEST_OK_STORAGE_MAINBASE.
        Nav.from(getActivity()).forResult(REQUEST_OK_STORAGE_MAINBASE).toUri("http://app.example/warehouse");
    }

    private void onQueryOrderClick(){
        // The key is passed exactly as typed, including an empty string. No check happens before
        // the presenter call.
        mStationUtils.hideSoftKeyBoard(getActivity());
        String key = mQueryOrderKeyEditText.getText().toString();
        mPresenter.getOrderInfo(key);
    }
    
    @Override
    public List<BasePresenter> getPresenters() {
        // A new one-element list is built on each call.
        List<BasePresenter> basePresenterList = new ArrayList<BasePresenter>();
        basePresenterList.add(mPresenter);
        return basePresenterList;
    }

    @Override
    public void nav(String route) {
        // The presenter calls this through IMainFragmentView to open any route it chooses.
        Nav.from(getActivity()).toUri(route);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data intent, nothing happens for any request code.
        if (data == null) {
            return;
        }
        /**
         * 扫码请求码
         */
        final int RECOGNITION_MODE = 1;

        /**
         * 扫码结果的key
         */
        final String SCAN_RESULT = "scan_result";
        // Only code 1 is handled. Any other code, including 26777, falls through with no effect.
        switch (requestCode) {
            case RECOGNITION_MODE: {
                String result = data.getStringExtra(SCAN_RESULT);
                // A null or empty result leaves both the field and mKeepScanResult unchanged.
                if(result == null || "".equals(result)){
                    return;
                }
                mQueryOrderKeyEditText.setText(result);
                // onActivityResult is delivered before the following onResume, which would
                // otherwise wipe the text just set.
                mKeepScanResult = true;
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query field is cleared when the fragment resumes, unless a scan result was just set.
        if (!mKeepScanResult) {
            mQueryOrderKeyEditText.setText("");
        }
        // Resetting here means later resumes clear the field again.
        mKeepScanResult = false;
    }

    /**
     * This inner class uses the outer fragment's mPresenter.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The view's current text becomes the query key.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {
                mPresenter.getOrderInfo(v.getText().toString());
            }
            // It returns true for every action, so the event is consumed even when no query runs.
            return true;
        }

    }
}
