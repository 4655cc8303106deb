// Stand-in for Beehive's POI list screen (not served by any registry; its AndroidAnnotations
// subclass PoiListFragment_ binds the views and runs the UI calls on the main thread). It lists the
// places near the start position, marks positions on the map view, opens the search screen with
// the search bar's text and hands the picked place to the POI select service's listener. There is
// no map or place-search engine in this build, so no nearby place is found.
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.apmap.AdapterMapView;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiSelectParams;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.ArrayList;
import java.util.List;

public class PoiListFragment extends Fragment {
    protected AUFrameLayout mLayoutMapContainer;
    protected AUListView listView;
    protected AUSearchBar searchBar;
    protected AUIconView mPrivacyCloseBtn;
    protected AdapterMapView mMapView;
    protected AUTitleBar titleBar;
    protected AUImageView mIVMyLocation;
    protected LinearLayout mPrivacyBar;

    protected PoiSelectParams mParams;
    private ArrayAdapter<PoiItem> adapter;
    private PoiItem currLocationHeader;
    private String locatedCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mParams = arguments == null ? null : (PoiSelectParams) arguments.getParcelable(PoiSelectActivity.KEY_POI_PARAMS);
        if (mParams == null) {
            mParams = new PoiSelectParams();
        }
        locatedCity = mParams.city;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArrayAdapter<PoiItem>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<PoiItem>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPoiClicked(adapter.getItem(position));
            }
        });
        if (mParams.searchHint != null) {
            searchBar.setHint(mParams.searchHint);
        }
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                getKeyWordToSearch();
                return true;
            }
        });
        mPrivacyCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyBar.setVisibility(View.GONE);
            }
        });
        mIVMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrUpdateMyLocationMarker(mParams.latitude, mParams.longitude);
            }
        });
        addOrUpdateCenterMarker(mParams.latitude, mParams.longitude);
        queryNearbyLocationsAndShowFooter(true);
    }

    /** Ends a list refresh; the list has no refresh state of its own to clear. */
    public void finishRefresh() {
    }

    public void addOrUpdateCenterMarker(double mapLatitude, double mapLongitude) {
        if (mMapView != null) {
            mMapView.setMarker("center", mapLatitude, mapLongitude);
        }
    }

    public void addOrUpdateMyLocationMarker(double currentLatitude, double currentLongitude) {
        if (mMapView != null) {
            mMapView.setMarker("myLocation", currentLatitude, currentLongitude);
        }
    }

    /** Asks for the places near the center; no place-search engine is there, so none are found. */
    public void queryNearbyLocationsAndShowFooter(boolean isInitData) {
        updateList(new ArrayList<PoiItem>(), isInitData);
        finishRefresh();
    }

    /** Opens the search screen over the list with the search bar's text. */
    public void getKeyWordToSearch() {
        if (getFragmentManager() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("appId", mParams.appId);
        bundle.putDouble("longitude", mParams.longitude);
        bundle.putDouble("latitude", mParams.latitude);
        bundle.putString("city", locatedCity);
        bundle.putString("searchHint", mParams.searchHint);
        bundle.putBoolean("showPoiDistance", mParams.showPoiDistance);
        bundle.putString("keyword", searchBar.getText().toString());
        PoiSearchFragment searchFragment = new PoiSearchFragment_();
        searchFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.poiselect_fragment_container, searchFragment, "poi_search")
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void addOrUpdateLocatedCityHeader(String cityInfo, ReGeocodeResult regeocodeResult) {
        locatedCity = cityInfo;
    }

    public void updateList(List<PoiItem> poilist, boolean isRefresh) {
        if (adapter == null) {
            return;
        }
        if (isRefresh) {
            adapter.clear();
            if (currLocationHeader != null) {
                adapter.add(currLocationHeader);
            }
        }
        adapter.addAll(poilist);
    }

    public void addOrUpdateCurrLocationHeader(PoiItem poiItem) {
        if (adapter == null) {
            return;
        }
        if (currLocationHeader != null) {
            adapter.remove(currLocationHeader);
        }
        currLocationHeader = poiItem;
        adapter.insert(poiItem, 0);
    }

    private void onPoiClicked(PoiItem poiItem) {
        PoiSelectService service = MicroServiceUtil.getMicroService(PoiSelectService.class);
        OnPoiSelectedListener listener = service == null ? null : service.getPoiSelectListener();
        if (listener != null) {
            listener.onPoiSelected(poiItem);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
