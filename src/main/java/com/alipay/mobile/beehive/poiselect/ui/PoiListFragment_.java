/*
 * Subclass of PoiListFragment that fills its view fields and moves its map and list update calls
 * onto the main thread. onCreateView keeps the superclass view or inflates fragment_poi_list,
 * findViewById searches only that view, and onViewChanged uses such lookups to fill the map, list,
 * search bar, title bar, location button and privacy bar fields of the superclass. Each overridden
 * update method captures its arguments in a Runnable and posts it through UiThreadExecutor with no
 * delay. When the Runnable runs, it calls the superclass version only if the fragment still has an
 * activity that is not finishing and the fragment is not detached; otherwise the update is dropped
 * without notice.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.apmap.AdapterMapView;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.a.b;
import org.androidannotations.api.a.c;

@SuppressLint({ "DisplayMetricsDetector", "DeprecatedSdkApiDetector" })
public final class PoiListFragment_ extends PoiListFragment implements org.androidannotations.api.a.a, b {

    // Root view returned by onCreateView; it is null until then, so findViewById returns null and
    // any lookup in onViewChanged before that point leaves the fields null.
    private View contentView_;
    // Created with the fragment; it is passed to c.a around super.onCreate and has a(this) called
    // from onViewCreated.
    private final c onViewChangedNotifier_ = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value c.a returns is kept and handed back to c.a after super.onCreate, so init_ and
        // the superclass onCreate both run between the two calls and must stay there.
        c previousNotifier = c.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as is; the layout is inflated only when super returns
        // null, with attachToRoot false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_poi_list, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        c.a((b) this);
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        // Called after super.onViewCreated with this fragment, whose findViewById reads
        // contentView_, so it has to follow onCreateView.
        onViewChangedNotifier_.a((org.androidannotations.api.a.a) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.a.a hasViews) {
        // Each field is found by id and cast to its widget type; an id missing from the layout
        // leaves that field null, while a view of another type throws ClassCastException here.
        mLayoutMapContainer = ((AUFrameLayout) hasViews.findViewById(R.id.map_container));
        listView = ((AUListView) hasViews.findViewById(R.id.poi_list));
        searchBar = ((AUSearchBar) hasViews.findViewById(R.id.search_bar));
        mPrivacyCloseBtn = ((AUIconView) hasViews.findViewById(R.id.privacy_close));
        mMapView = ((AdapterMapView) hasViews.findViewById(R.id.map_200));
        titleBar = ((AUTitleBar) hasViews.findViewById(R.id.title_bar));
        mIVMyLocation = ((AUImageView) hasViews.findViewById(R.id.map_my_location));
        mPrivacyBar = ((LinearLayout) hasViews.findViewById(R.id.privacy_bar));
    }

    @Override
    public void finishRefresh() {
        // runTask posts the Runnable to the main thread with a 0 ms delay, so even a call made on
        // the main thread returns before the superclass method runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The activity and detach state are checked when the task runs, not when it was
                // posted, because the fragment may be torn down in between; a failed check skips
                // the call.
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.finishRefresh();
                }
            }

        }
                , 0);
    }

    @Override
    public void addOrUpdateCenterMarker(final double mapLatitude, final double mapLongitude) {
        // The coordinates are final so the Runnable can capture them; the marker is set from the
        // values given at call time, not from fields read later.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.addOrUpdateCenterMarker(mapLatitude, mapLongitude);
                }
            }

        }
                , 0);
    }

    @Override
    public void queryNearbyLocationsAndShowFooter(final boolean isInitData) {
        // isInitData is passed through unchanged; the superclass method never runs on the caller's
        // stack, so callers cannot rely on its effects right after this returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.queryNearbyLocationsAndShowFooter(isInitData);
                }
            }

        }
                , 0);
    }

    @Override
    public void getKeyWordToSearch() {
        // Takes no arguments but still goes through the same post-and-check path, so it runs after
        // tasks posted before it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.getKeyWordToSearch();
                }
            }

        }
                , 0);
    }

    @Override
    public void addOrUpdateLocatedCityHeader(final String cityInfo, final ReGeocodeResult regeocodeResult) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.addOrUpdateLocatedCityHeader(cityInfo, regeocodeResult);
                }
            }

        }
                , 0);
    }

    @Override
    public void updateList(final List<PoiItem> poilist, final boolean isRefresh) {
        // The Runnable holds the same list reference the caller passed, so changes the caller
        // makes to poilist before the task runs are what the superclass sees.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.updateList(poilist, isRefresh);
                }
            }

        }
                , 0);
    }

    @Override
    public void addOrUpdateMyLocationMarker(final double currentlatitude, final double currentlongitude) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.addOrUpdateMyLocationMarker(currentlatitude, currentlongitude);
                }
            }

        }
                , 0);
    }

    @Override
    public void addOrUpdateCurrLocationHeader(final PoiItem poiItem) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiListFragment_.this.getActivity()) != null) && (!(PoiListFragment_.this.getActivity().isFinishing())) && (!(PoiListFragment_.this.isDetached()))) {
                    PoiListFragment_.super.addOrUpdateCurrLocationHeader(poiItem);
                }
            }

        }
                , 0);
    }
}
