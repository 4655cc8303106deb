/*
 * Runs a campus home screen with four entry tiles that open fixed URIs through Nav, and a query
 * field whose button, editor action, scan callback and right drawable all lead to the injected
 * MainCampusPresenter. The presenter is bound to this view in onCreateView, before any listener
 * can fire, and it reports back through nav. Views are wired in onViewCreated, where the session's
 * remember-login flag sets the field's mode and the station's channel and age set its hint. A scan
 * result returned under request code 1 fills the field, and mKeepQueryKeyOnResume stops onResume
 * from wiping it.
 */
package com.milavan.station.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.station.R;
import com.milavan.station.UserSession;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.customview.view.ScanClearEditText;
import com.milavan.station.mtop.business.datamodel.LogisticStationInfoData;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboFragment;
import com.milavan.station.ui.iview.IMainFragmentView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.MainCampusPresenter;
import com.google.inject.Inject;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MainUpgradeClientFragment extends BaseRoboFragment implements View.OnClickListener, IMainFragmentView {
	//进入仓库扫码后的requestCode
    public static final int REQUEST_OK_STORAGE_MAINUPGRADECLIENT = 26728;
    @InjectView(R.id.layout_entry_goods_campus)
    private View entryWarehouseCampus;

    @InjectView(R.id.layout_entry_pickup_campus)
    private View entryPickUpCampus;
    
    @InjectView(R.id.layout_entry_move_package_campus)
    private View mEntryMovePackage;
    
    @InjectView(R.id.layout_entry_handle_exception_campus)
    private View mEntryHandleExceptionPackage;
    
    @InjectView(R.id.query_order_key_edittext)
    private ScanClearEditText mQueryOrderKeyEditText;

    @InjectView(R.id.query_order_button)
    private Button mQueryOrderButton;
    
    @Inject
    MainCampusPresenter mPresenter;
    
    /**
     * Read from the session on each onViewCreated and used only to choose the query hint.
     */
    private LogisticStationInfoData stationInfoData;

    /**
     * Set when a scan fills the query field and consumed by the next onResume.
     */
    private boolean mKeepQueryKeyOnResume;

    public MainUpgradeClientFragment() {
        // never runs; only references Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// Binds this fragment as the presenter's view before the layout exists, so presenter
    	// callbacks such as nav can reach it.
    	mPresenter.setView(this);
        return inflater.inflate(R.layout.main_campus_fragment, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	// The injected view fields are used only after this superclass call.
    	super.onViewCreated(view, savedInstanceState);
    	
    	setPageName(this.getClass().getSimpleName());
    	entryWarehouseCampus.setOnClickListener(this);
    	entryPickUpCampus.setOnClickListener(this);
    	mEntryMovePackage.setOnClickListener(this);
    	mEntryHandleExceptionPackage.setOnClickListener(this);
    	mQueryOrderButton.setOnClickListener(this);
    	
    	// With a remembered login the right drawable is hidden and baqiang mode is on; without one
    	// it is the reverse.
    	mQueryOrderKeyEditText.setRightDrawableVisible(!UserSession.getInstance().isRememberLogin());
    	mQueryOrderKeyEditText.setBaqiangMode(UserSession.getInstance().isRememberLogin());
    	mQueryOrderKeyEditText.setRightDrawableEmptyClickListener(new UpgradeRightDrawableListener(this));
    	mQueryOrderKeyEditText.setScanFinishListener(new UpgradeScanFinishListener(this));
    	mQueryOrderKeyEditText.setOnEditorActionListener(new MyOnEditorActionListener());
    	// Focus goes to the query field so that typed or scanned input lands there first.
    	mQueryOrderKeyEditText.requestFocus();
    	stationInfoData = UserSession.getInstance().getStationInfo();
    	// The search hint needs station info, a PROFESSIONAL or SCHOOL channel and at least 30
    	// joined days. For example, a SCHOOL station at day 29, or null station info, gets the
    	// plain campus hint.
    	if (stationInfoData != null && (stationInfoData.getPartnerChannel() == StationChannelConstants.PROFESSIONAL.getValue() ||stationInfoData.getPartnerChannel() == StationChannelConstants.SCHOOL.getValue() )  && stationInfoData.getJoinedDay() >= 30) {
    		mQueryOrderKeyEditText.setHint((getResources().getString(R.string.query_code_campus_search_txt)));
    	} else {
    		mQueryOrderKeyEditText.setHint((getResources().getString(R.string.query_code_campus)));		
    	}
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id not wired in onViewCreated falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.query_order_button:{
                onQueryOrderClick();
                break;
            }
            case R.id.layout_entry_goods_campus:
            	onWarehousingClick();
                break;

            case R.id.layout_entry_pickup_campus:
            	onPickUpClick();
                break;
                
            case R.id.layout_entry_move_package_campus:
            	onMovePackageClick();
            	break;
            	
            case R.id.layout_entry_handle_exception_campus:
            	onHandleExceptionPackageClick();
            	break;
            default:
                break;
        }
    }
    
    private void onHandleExceptionPackageClick() {
    	 Nav.from(getActivity()).toUri("http://station.example/handle_exception_package");
	}

	private void onMovePackageClick() {
    	Nav.from(getActivity()).toUri("http://station.example/move_package");
	}

	/**
     * 点击进入揽件
     */
	private void onPickUpClick() {
		Nav.from(getActivity()).toUri("http://station.example/pickup");
	}
	
	/**
	 * 点击进入仓库扫码
	 */
	private void onWarehousingClick() {
		// This is the only entry opened for a result.
		Nav.from(getActivity()).forResult(REQUEST_OK_STORAGE_MAINUPGRADECLIENT).toUri("http://station.example/warehouse");
	}
	
	class MyOnEditorActionListener implements TextView.OnEditorActionListener {  
        MyOnEditorActionListener() {
            // never runs; only references Verifier
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override  
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        	Log.e("DEBUG","actionId:"+actionId);
            // Three action ids start a query: 0, which is EditorInfo.IME_NULL and is sent for a
            // hardware Enter; IME_ACTION_SEARCH; and the numeric value of KeyEvent.KEYCODE_ENTER
            // (66).
            if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {
            	mPresenter.getOrderInfo(v.getText().toString());
            }  
            // Returning true consumes every editor action, including those that start no query.
            return true;
        }
	}  
        
    private void onQueryOrderClick() {
    	// The keyboard is hidden first, and the text then goes to the presenter unchecked, even
    	// when it is empty.
    	mStationUtils.hideSoftKeyBoard(getActivity());
    	String keyword = mQueryOrderKeyEditText.getText().toString();
    	mPresenter.getOrderInfo(keyword);  
    }

	@Override
	public List<BasePresenter> getPresenters() {
		// Each call builds a fresh list holding the single presenter.
		List<BasePresenter> list = new ArrayList<BasePresenter>();
		list.add(mPresenter);
		return list;
	}

	@Override
	public void nav(String navUrl) {
		Nav.from(getActivity()).toUri(navUrl);
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; only a missing Intent stops handling.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			String scanKey = data.getStringExtra("scan_result");
			// A null or empty scan_result falls through to default and leaves the field unchanged.
			if (scanKey != null && !"".equals(scanKey)) {
				mQueryOrderKeyEditText.setText(scanKey);
				// Android calls onActivityResult before onResume, so this flag is still set at the
				// very next resume and the scanned text is kept.
				mKeepQueryKeyOnResume = true;
				return;
			}
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The query field is emptied when the fragment resumes, except right after a scan filled it.
		if (mKeepQueryKeyOnResume) {
			// Clearing the flag means only the first resume after a scan keeps the text.
			mKeepQueryKeyOnResume = false;
		} else {
			mQueryOrderKeyEditText.setText("");
		}
	}
}
