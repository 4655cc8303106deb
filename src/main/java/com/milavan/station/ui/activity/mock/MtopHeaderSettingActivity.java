/*
 * Lets a user view, edit, add and remove extra request headers held in the static
 * MtopHeaderUtils.mockAddHeader map, and persists them. On create the map is copied into a list of
 * mutable Pair rows shown by HeaderAdapter. Each HeaderViewHolder writes typed text straight back
 * into its Pair, so the adapter's list is the working copy until Save. Save rebuilds the map from
 * rows that have both a key and a value, stores it as JSON under MOCK_HEADERS in KeyValueStore2
 * and closes the screen, while Reset throws edits away by copying the map again. The static
 * setMockHeaders fills the same map from a JSON string.
 */
package com.milavan.station.ui.activity.mock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.core.R;
import com.milavan.station.utils.StationTextWatcherAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.util.KeyValueStore2;

public class MtopHeaderSettingActivity extends Activity {

    /**
     * Key under which Save stores the whole header map as a JSON object string.
     */
    public static final String MOCK_HEADERS = "mockHeaders";

    /**
     * Builds a fresh row list from the map's current entries, so editing the rows never touches
     * the map before Save; row order follows the map's iteration order.
     */
    private ArrayList<Pair<String, String>> nowDatas() {
        final Set<Map.Entry<String, String>> entries = MtopHeaderUtils.mockAddHeader.entrySet();
        ArrayList<Pair<String, String>> nowDatas = new ArrayList<>();
        for (Map.Entry<String, String> entry : entries) {
            Pair<String, String> pair = new Pair<>(entry.getKey(), entry.getValue());
            nowDatas.add(pair);
        }
        return nowDatas;
    }

    /**
     * Copies at most two known header keys from a JSON object string into the shared map,
     * overwriting values already under those keys; any other key in the string is ignored, and
     * null or empty input leaves the map unchanged.
     */
    public static void setMockHeaders(final String mockHeaders) {
        if (!TextUtils.isEmpty(mockHeaders)) {
            final JSONObject mockHeadersJsonObject = JSON.parseObject(mockHeaders);
            if (mockHeadersJsonObject.containsKey("x-biz-info")) {
                final String xBizInfo = mockHeadersJsonObject.getString("x-biz-info");
                MtopHeaderUtils.mockAddHeader.put("x-biz-info", xBizInfo);
            }
            if (mockHeadersJsonObject.containsKey("EagleEye-UserData")) {
                final String EagleEyeUserData = mockHeadersJsonObject.getString("EagleEye-UserData");
                MtopHeaderUtils.mockAddHeader.put("EagleEye-UserData", EagleEyeUserData);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_mtop_add_header);
        final RecyclerView recyclerView = findViewById(R.id.rv_mtop_header);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final HeaderAdapter adapter = new HeaderAdapter();
        recyclerView.setAdapter(adapter);
        // The first rows are a snapshot of the map taken at creation.
        adapter.setData(nowDatas());

        // Reset works because only Save changes the map, so copying it again drops every unsaved
        // add, remove and edit.
        findViewById(R.id.btn_reset).setOnClickListener(v -> {
            adapter.setData(nowDatas());
        });

        findViewById(R.id.btn_add).setOnClickListener(v -> {
            adapter.addEmptyRow();
        });

        // Rows whose key or value is empty are dropped, and when two rows share a key the later
        // one wins because HashMap.put overwrites; rows (a,1), (b,""), (a,2) give {a=2}.
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            final HashMap<String, String> tmpMap = new HashMap<>();
            for (Pair<String, String> item : adapter.items) {
                if (!TextUtils.isEmpty(item.first) && !TextUtils.isEmpty(item.second)) {
                    tmpMap.put(item.first, item.second);
                }
            }
            // The map is cleared and refilled rather than merged, so a header removed from the
            // list is also removed from the map.
            MtopHeaderUtils.mockAddHeader.clear();
            MtopHeaderUtils.mockAddHeader.putAll(tmpMap);
            final Context context = getApplicationContext();
            // The whole map is written here, though setMockHeaders reads back only its two known
            // keys.
            KeyValueStore2.getInstance(context).putString(MOCK_HEADERS, JSON.toJSONString(MtopHeaderUtils.mockAddHeader));
            finish();
        });
    }

    /**
     * Mutable two-field holder; the view holder's text watchers edit rows in place, so the fields
     * are public and not final.
     */
    public static class Pair<F, S> {
        public F first;
        public S second;

        public Pair(F first, S second) {
            this.first = first;
            this.second = second;
        }

        public static <A, B> Pair<A, B> create(A a, B b) {
            return new Pair<>(a, b);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Pair)) {
                return false;
            }
            Pair<?, ?> p = (Pair<?, ?>) o;
            return Objects.equals(p.first, first) && Objects.equals(p.second, second);
        }

        @Override
        public int hashCode() {
            // Null fields hash as 0 and the two hashes are XORed, so equal pairs hash equally;
            // swapped pairs such as (a,b) and (b,a) also share a hash.
            return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
        }

        @Override
        public String toString() {
            return "Pair{" + first + " " + second + "}";
        }
    }

    private static final class HeaderAdapter extends RecyclerView.Adapter<HeaderViewHolder> {
        /**
         * Working copy of the rows, read directly by the activity on Save.
         */
        private final List<Pair<String, String>> items = new ArrayList<>();

        /**
         * A blank row appears for typing but is skipped on Save unless both fields get filled.
         */
        void addEmptyRow() {
            final Pair<String, String> pair = new Pair<>("", "");
            items.add(pair);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
            final Pair<String, String> item = items.get(position);
            holder.bind(item, this, position);
        }

        @NonNull
        @Override
        public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.mtop_add_header_item, parent, false);
            return new HeaderViewHolder(inflate);
        }

        /**
         * The full-data notify rebinds every visible row, which refreshes the position that each
         * remove button captured in bind; without it later rows would keep positions shifted by
         * one.
         */
        void removeItem(int position) {
            items.remove(position);
            notifyDataSetChanged();
        }

        /**
         * The given list's elements are copied into items, so later changes to the argument list
         * do not change the adapter.
         */
        public void setData(List<Pair<String, String>> nowDatas) {
            items.clear();
            items.addAll(nowDatas);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final EditText keyInput;
        final EditText valueInput;

        final Button removeButton;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            keyInput = itemView.findViewById(R.id.et_key);
            valueInput = itemView.findViewById(R.id.et_value);
            removeButton = itemView.findViewById(R.id.btn_remove);
        }

        /**
         * Binds a row so that typing writes into the given Pair. The old watcher must be removed
         * before setText, or setText would fire it and copy this row's text into the pair of the
         * row the view showed before.
         */
        void bind(final Pair<String, String> pair, HeaderAdapter adapter, int position) {
            StationTextWatcherAdapter stationTextWatcherAdapter = new StationTextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    pair.first = s.toString();
                }
            };
            // Drop the watcher left from a previous bind of this recycled view
            if (keyInput.getTag() != null && keyInput.getTag() instanceof StationTextWatcherAdapter) {
                keyInput.removeTextChangedListener((TextWatcher) keyInput.getTag());
            }
            keyInput.setText(pair.first);
            keyInput.addTextChangedListener(stationTextWatcherAdapter);
            // The tag keeps the watcher so the next bind of this recycled view can find and remove
            // it.
            keyInput.setTag(stationTextWatcherAdapter);

            StationTextWatcherAdapter stationTextWatcherAdapter2 = new StationTextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    pair.second = s.toString();
                }
            };
            // Same order for the value field as for the key field: remove the old watcher, set the
            // text, then add the new watcher, for the same reason.
            if (valueInput.getTag() != null && valueInput.getTag() instanceof StationTextWatcherAdapter) {
                valueInput.removeTextChangedListener((TextWatcher) valueInput.getTag());
            }
            valueInput.setText(pair.second);
            valueInput.addTextChangedListener(stationTextWatcherAdapter2);
            valueInput.setTag(stationTextWatcherAdapter2);

            // The position is fixed at bind time and stays correct only because every change to
            // the list rebinds all rows.
            removeButton.setOnClickListener(v -> removeRow(adapter, position, v));
        }

        private static void removeRow(HeaderAdapter adapter, int position, View v) {
            adapter.removeItem(position);
        }
    }

}
