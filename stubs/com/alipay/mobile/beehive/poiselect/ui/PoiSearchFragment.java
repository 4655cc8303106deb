// Stand-in for Beehive's POI search screen (not served by any registry; its AndroidAnnotations
// subclass PoiSearchFragment_ binds the views and runs the UI calls on the main thread). It
// searches places by the typed keyword, shows "no result" when none match and hands the picked
// place to the POI select service's listener. There is no place-search engine in this build, so no
// place matches.
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchFragment extends Fragment {
    protected AUSearchBar searchBar;
    protected AUTextView emptyView;
    protected AUListView listView;

    private ArrayAdapter<PoiItem> adapter;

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
        emptyView.setText("No result");
        emptyView.setVisibility(View.GONE);
        Bundle arguments = getArguments();
        String keyword = null;
        if (arguments != null) {
            if (arguments.getString("searchHint") != null) {
                searchBar.setHint(arguments.getString("searchHint"));
            }
            keyword = arguments.getString("keyword");
        }
        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch(searchBar.getText().toString());
                return true;
            }
        });
        if (!TextUtils.isEmpty(keyword)) {
            searchBar.setText(keyword);
            doSearch(keyword);
        }
    }

    /** Ends a search refresh; the list has no refresh state of its own to clear. */
    public void finishRefresh() {
    }

    /** Searches places by keyword; no place-search engine is there, so none match. */
    public void doSearch(String keyword) {
        updateList(new ArrayList<PoiItem>(), true);
        finishRefresh();
    }

    public void updateList(List<PoiItem> poilist, boolean isRefresh) {
        if (adapter == null) {
            return;
        }
        if (isRefresh) {
            adapter.clear();
        }
        adapter.addAll(poilist);
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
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
