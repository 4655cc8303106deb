/*
 * Subclass of PoiSearchFragment that binds its search bar, no-result text and result list from
 * fragment_poi_search and moves its refresh, search and list calls onto the main thread. The
 * content view comes from super.onCreateView or is inflated here, and findViewById looks only
 * inside it, so the id lookups in onViewChanged depend on onCreateView having run. Each wrapped
 * call is posted with no delay and reaches the superclass only if the activity is present and not
 * finishing and the fragment is not detached.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.a.a;
import org.androidannotations.api.a.b;
import org.androidannotations.api.a.c;

@SuppressLint({ "DisplayMetricsDetector" })
public final class PoiSearchFragment_ extends PoiSearchFragment implements a, b {

    private View contentView_;
    private final c onViewChangedNotifier_ = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in the list fragment, the result of c.a is passed back to c.a only after
        // super.onCreate returns.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching, since the fragment manager attaches the returned view to
            // the container.
            contentView_ = inflater.inflate(R.layout.fragment_poi_search, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        c.a((b) this);
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        onViewChangedNotifier_.a((a) this);
    }

    @Override
    public void onViewChanged(a hasViews) {
        // emptyView holds the no-result text; an id missing from the layout leaves its field null
        // rather than failing here.
        searchBar = ((AUSearchBar) hasViews.findViewById(R.id.search_bar));
        emptyView = ((AUTextView) hasViews.findViewById(R.id.search_no_result));
        listView = ((AUListView) hasViews.findViewById(R.id.search_result_list));
    }

    @Override
    public void finishRefresh() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiSearchFragment_.this.getActivity()) != null) && (!(PoiSearchFragment_.this.getActivity().isFinishing())) && (!(PoiSearchFragment_.this.isDetached()))) {
                    PoiSearchFragment_.super.finishRefresh();
                }
            }

        }
                , 0);
    }

    @Override
    public void doSearch(final String keyword) {
        // The keyword is captured as given, including null or empty; any check on it is left to
        // the superclass doSearch, which runs later on the main thread and is skipped once the
        // activity is finishing.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiSearchFragment_.this.getActivity()) != null) && (!(PoiSearchFragment_.this.getActivity().isFinishing())) && (!(PoiSearchFragment_.this.isDetached()))) {
                    PoiSearchFragment_.super.doSearch(keyword);
                }
            }

        }
                , 0);
    }

    @Override
    public void updateList(final List<PoiItem> poilist, final boolean isRefresh) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (((PoiSearchFragment_.this.getActivity()) != null) && (!(PoiSearchFragment_.this.getActivity().isFinishing())) && (!(PoiSearchFragment_.this.isDetached()))) {
                    // A refresh flag and list posted here run after any search task posted
                    // earlier, in posting order on the main thread.
                    PoiSearchFragment_.super.updateList(poilist, isRefresh);
                }
            }

        }
                , 0);
    }
}
