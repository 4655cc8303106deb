/*
 * Hosts the place picker: on first creation it reads PoiSelectParams from the intent extras and
 * adds either the search fragment or the list fragment to the container, depending on whether mode
 * equals "searchLocation". onResume logs the JS API launch time once, onBackPressed decides
 * whether to report a cancel to the listener held by PoiSelectService, and onDestroy clears that
 * listener.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alipay.mobile.beehive.poiselect.api.OnMapPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiSelectParams;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.List;

@EActivity
public class PoiSelectActivity
    extends BaseFragmentActivity {

    public static final String KEY_POI_PARAMS = "poi_params";

    /**
     * Set on the first onResume so the launch time is logged at most once per activity instance.
     */
    private boolean mResumed;
    /**
     * True when mode is "searchLocation"; it is set again on recreation because onBackPressed
     * depends on it.
     */
    private boolean mSearchLocation;
    /**
     * Stays null after recreation, which turns off the launch-time logging in onResume.
     */
    private PoiSelectParams mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragments are added only on first creation. On recreation the fragment manager restores
        // them and mParams stays null, while mSearchLocation is read again from the intent.
        // onResume's null check allows for this.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                mParams = new PoiSelectParams(intent.getExtras());
            } else {
                mParams = new PoiSelectParams();
            }

            mSearchLocation = "searchLocation".equals(mParams.mode);

            if (mSearchLocation) {
                PoiSearchFragment mSearchFragment = new PoiSearchFragment_();
                Bundle bundle = new Bundle();
                bundle.putString("appId", mParams.appId);
                bundle.putDouble("longitude", mParams.longitude);
                bundle.putDouble("latitude", mParams.latitude);
                // An empty or null appKey falls back to a fixed key; the other values are copied
                // one by one because the search fragment gets plain arguments, not the parcelable
                // params object.
                bundle.putString("appKey", TextUtils.isEmpty(mParams.appKey) ? "android-sendPosition-poiSearch" : mParams.appKey);
                bundle.putString("city", mParams.city);
                bundle.putString("searchHint", mParams.searchHint);
                bundle.putString("mode", mParams.mode);
                bundle.putBoolean("showPoiDistance", mParams.showPoiDistance);
                mSearchFragment.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                // commitAllowingStateLoss does not throw if state was already saved; the
                // transaction is carried out later, not during onCreate.
                fm.beginTransaction().add(R.id.poiselect_fragment_container, mSearchFragment, 
                        "poi_search").commitAllowingStateLoss();
            } else {
                PoiListFragment mPoiFragment = new PoiListFragment_();
                Bundle bundle = new Bundle();
                // The list fragment receives the whole params object under KEY_POI_PARAMS instead
                // of separate keys.
                bundle.putParcelable(KEY_POI_PARAMS, mParams);
                mPoiFragment.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().add(R.id.poiselect_fragment_container, mPoiFragment, 
                        "poi_list").commitAllowingStateLoss();
            }
        } else {
            Intent intent = getIntent();
            mSearchLocation = intent != null && intent.getExtras() != null
                    && "searchLocation".equals(new PoiSelectParams(intent.getExtras()).mode);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!mResumed) {
            mResumed = true;
            if (mParams != null) {
                // Logged only when a tag is set and the start time is positive; the value is
                // elapsed milliseconds, so a start of 1000 and a current time of 1350 log 350.
                if (!TextUtils.isEmpty(mParams.jsApiTag) && (mParams.jsApiStartTime > 0)) {
                    long currentTime = System.currentTimeMillis();
                    MapLoggerFactory.getPerformanceLogger().logJsApiLaunchTime(this, mParams.appId,
                    mParams.jsApiTag, currentTime - mParams.jsApiStartTime);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is looked up again here and its listener set to null, so the service stops
        // holding the listener once this activity is destroyed.
        PoiSelectService service = (PoiSelectService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PoiSelectService.class.getName());
        service.setPoilistener(null);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            boolean fireCancel = true;
            // In list mode, any PoiSearchFragment among the fragments suppresses the cancel; in
            // search mode the cancel is always sent when the fragment list is non-null.
            if (!mSearchLocation) {
                for (int idx = 0; idx < fragments.size(); idx++) {
                    Fragment fragment = fragments.get(idx);
                    if (fragment instanceof PoiSearchFragment) {
                        fireCancel = false;
                        break;
                    }
                }
            }

            if (fireCancel) {
                PoiSelectService poiselectService = MicroServiceUtil.getMicroService(PoiSelectService.class);
                OnPoiSelectedListener selectListener = poiselectService.getPoiSelectListener();
                // Only listeners of the map type get onPoiSelectCancel; a plain
                // OnPoiSelectedListener is not told.
                if (selectListener instanceof OnMapPoiSelectedListener) {
                    ((OnMapPoiSelectedListener)selectListener).onPoiSelectCancel();
                }
            }
        }

        // Runs in every case and after any cancel, so the listener hears the cancel before the
        // default back handling.
        super.onBackPressed();
    }

}
