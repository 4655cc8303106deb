/*
 * Backs a filter panel whose rows are either a pair of numeric inputs or a grid of selectable
 * options, keeping selection state on the bound SearchDeliveryParameterDTO beans. Option taps flow
 * from each row's inner option adapter into onOptionClicked, which flips selected flags, may swap
 * other rows' options through the tapped option's effects, and then refreshes. One special option
 * code opens an estate/building dialog, whose callback rewrites selectedParams for callers to read
 * through getSelectedParams. Input rows write their typed text into the first or second option's
 * inputValue of their row.
 */
package com.milavan.station.delivery.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.widgets.adapter.BaseCommonRecyclerViewAdapter;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.OptionsItem;
import com.milavan.station.mtop.business.datamodel.SearchDeliveryParameterDTO;

import java.util.HashMap;
import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

import app.util.EstateBuildingSelectDialog;

public class WirelessCommonFilterMoreAdapter extends BaseCommonRecyclerViewAdapter<SearchDeliveryParameterDTO.BeanSearchParameter> {
    private final LayoutInflater inflater;
    private final EstateBuildingSelectDialog filterDialog;
    /**
     * Filled only by updateSelectedCodes, so it stays empty until the dialog first reports a
     * selection; getSelectedParams hands out this same instance, so callers see later updates.
     */
    private final HashMap<String, String> selectedParams;

    public WirelessCommonFilterMoreAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.filterDialog = new EstateBuildingSelectDialog(context);
        this.selectedParams = new HashMap<>();

        // The dialog is created once per adapter, so every later show() reports through this one
        // callback.
        filterDialog.setOnSelectListener((estates, buildings) -> updateSelectedCodes(estates, buildings));
    }

    private void updateSelectedCodes(HashSet<OptionsItem> estates, HashSet<OptionsItem> buildings) {
        // Clearing first makes each dialog result replace the previous one, and both keys are then
        // always written, as an empty string when nothing of that kind was picked.
        selectedParams.clear();

        // Only the code of the last iterated estate is kept
        String estateCode = "";
        if (!estates.isEmpty()) {
            for (OptionsItem item : estates) {
                estateCode = item.getCode();
            }
        }
        selectedParams.put("estateNames", estateCode);

        // Codes are joined with commas and the trailing comma is removed, so codes A and B give
        // "A,B" in HashSet iteration order, and an empty set gives an empty string.
        String buildingCodes = "";
        if (!buildings.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (OptionsItem item : buildings) {
                sb.append(item.getCode()).append(",");
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            buildingCodes = sb.toString();
        }
        selectedParams.put("buildingNames", buildingCodes);
    }

    /**
     * position indexes the clicked row's inner option list, not this adapter's rows; parameter is
     * the row bean whose options that list shows.
     */
    private void onOptionClicked(RadioViewHolder radioViewHolder, SearchDeliveryParameterDTO.BeanSearchParameter parameter, View view, int position) {
        // The estate/building option never toggles a selected flag; it only opens the dialog,
        // whose listener updates selectedParams.
        if (TextUtils.equals(radioViewHolder.optionAdapter.getItems().get(position).code, "estateAndBuildings")) {
            filterDialog.show();
            return;
        }
        int count = radioViewHolder.optionAdapter.getItemCount();

        // Single-choice rows clear every flag and then set the tapped one, so tapping an already
        // selected option keeps it selected.
        if (!parameter.mutily) {
            for (int i = 0; i < count; i++) {
                radioViewHolder.optionAdapter.getItems().get(i).selected = false;
            }
            radioViewHolder.optionAdapter.getItems().get(position).selected = true;
        } else {
            // Multi-choice rows look for the option coded "all"; the last match wins, and index 0
            // is used when none matches.
            int allIndex = 0;
            for (int i = 0; i < count; i++) {
                if ("all".equals(radioViewHolder.optionAdapter.getItems().get(i).code)) {
                    allIndex = i;
                }
            }

            // Tapping "all" clears every option before the toggle below, while tapping any other
            // option clears only the "all" flag.
            if (allIndex == position) {
                for (int i = 0; i < count; i++) {
                    radioViewHolder.optionAdapter.getItems().get(i).selected = false;
                }
            } else {
                radioViewHolder.optionAdapter.getItems().get(allIndex).selected = false;
            }
            // For example, with [all on, A off, B off], tapping A gives [off, on, off], and
            // tapping "all" next clears all three and then turns "all" back on.
            radioViewHolder.optionAdapter.getItems().get(position).selected = !radioViewHolder.optionAdapter.getItems().get(position).selected;
        }

        // Effects let one option reset dependent rows: each effect's fieldName is matched against
        // the outer rows' codes, and the matching row gets the effect's fieldOptions as its new
        // list. Effects with a null or empty option list leave that row unchanged.
        if (radioViewHolder.optionAdapter.getItems().get(position).effects != null) {
            for (SearchDeliveryParameterDTO.BeanEffect effect : radioViewHolder.optionAdapter.getItems().get(position).effects) {
                for (int i = 0; i < getItemCount(); i++) {
                    if (!TextUtils.isEmpty(effect.fieldName) && effect.fieldName.equals(mItems.get(i).code)) {
                        if (effect.fieldOptions != null && effect.fieldOptions.size() > 0) {
                            for (int j = 0; j < effect.fieldOptions.size(); j++) {
                                // This sets flags on the effect's own option beans, so choosing
                                // the same option again resets the dependent row to its first
                                // choice.
                                effect.fieldOptions.get(j).selected = j == 0;
                            }
                            mItems.get(i).options = effect.fieldOptions;
                        }
                    }
                }
            }
            // This full refresh rebinds rows whose options list was replaced; it runs whenever the
            // tapped option has a non-null effects list, even an empty one.
            notifyDataSetChanged();
        }
        // This repaints the tiles of the tapped row from the flags set above.
        radioViewHolder.optionAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems != null) {
            // Type 1 is the two-field input row and 0 is the option grid; onCreateViewHolder
            // relies on exactly these values.
            return "input".equals(mItems.get(position).type) ? 1 : 0;
        }

        return 0;
    }

    public HashMap<String, String> getSelectedParams() {
        return selectedParams;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        SearchDeliveryParameterDTO.BeanSearchParameter item = mItems.get(position);
        if ("input".equals(item.type)) {
            InputViewHolder inputViewHolder = (InputViewHolder) holder;
            inputViewHolder.titleView.setText(item.desc);
            // Holders are reused, so the watcher from the previous binding is removed before a new
            // one is added; otherwise each edit would fire every watcher ever attached.
            inputViewHolder.firstInput.removeTextChangedListener(inputViewHolder.firstWatcher);
            inputViewHolder.firstInput.addTextChangedListener(inputViewHolder.firstWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Out-of-range numbers are clamped: 0 becomes "1" and 1200 becomes "999",
                        // with the cursor placed at the end and a toast shown. setText re-enters
                        // this same watcher with the clamped text, which passes the check and is
                        // stored.
                        int value = Integer.parseInt(editable.toString());
                        if (value < 1) {
                            inputViewHolder.firstInput.setText("1");
                            inputViewHolder.firstInput.setSelection(1);
                            ToastUtil.show(mContext, "只可输入1~999内的数字");
                            return;
                        } else if (value > 999) {
                            inputViewHolder.firstInput.setText("999");
                            ToastUtil.show(mContext, "只可输入1~999内的数字");
                            inputViewHolder.firstInput.setSelection(3);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The row is found by its current adapter position, and the first field
                        // maps to options[0]; failures such as a missing option are only logged.
                        mItems.get(inputViewHolder.getAdapterPosition()).options.get(0).inputValue =  editable.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            inputViewHolder.secondInput.removeTextChangedListener(inputViewHolder.secondWatcher);
            inputViewHolder.secondInput.addTextChangedListener(inputViewHolder.secondWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        int value = Integer.parseInt(editable.toString());
                        if (value < 1) {
                            inputViewHolder.secondInput.setText("1");
                            inputViewHolder.secondInput.setSelection(1);
                            ToastUtil.show(mContext, "只可输入1~999内的数字");
                            return;
                        } else if (value > 999) {
                            inputViewHolder.secondInput.setText("999");
                            ToastUtil.show(mContext, "只可输入1~999内的数字");
                            inputViewHolder.secondInput.setSelection(3);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The second field maps to options[1] in the same way.
                        mItems.get(inputViewHolder.getAdapterPosition()).options.get(1).inputValue =  editable.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
            radioViewHolder.titleView.setText(item.desc);
            // The inner adapter shows the row's own option beans, so flags flipped in
            // onOptionClicked land directly on the model.
            radioViewHolder.optionAdapter.setItems(item.options, true);
            // The listener is replaced on every bind, so it captures the bean of the row being
            // bound now.
            radioViewHolder.optionAdapter.setOnItemClickListener((view, position1) -> {
                onOptionClicked(radioViewHolder, item, view, position1);
            });
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.item_wireless_common_filter_more_type_radio, parent, false);

            return new RadioViewHolder(itemView);
        } else {
            itemView = inflater.inflate(R.layout.item_wireless_common_filter_more_type_input, parent, false);

            return new InputViewHolder(itemView);
        }
    }

    /**
     * Keeps the watchers that are currently attached, so the next bind can detach them.
     */
    private static class InputViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public EditText firstInput;
        public EditText secondInput;
        public TextWatcher firstWatcher;
        public TextWatcher secondWatcher;

        public InputViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_filter_title);
            firstInput = (EditText) itemView.findViewById(R.id.et_input_1);
            secondInput = (EditText) itemView.findViewById(R.id.et_input_2);
        }
    }

    private static class RadioViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        private final WirelessCommonFilterMoreOptionAdapter optionAdapter;

        public RadioViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_filter_title);
            RecyclerView rvList = (RecyclerView) itemView.findViewById(R.id.rv_list);
            optionAdapter = new WirelessCommonFilterMoreOptionAdapter(itemView.getContext());
            // Each option row has its own inner adapter, laid out as a three-column grid.
            rvList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            rvList.setAdapter(optionAdapter);
        }
    }
}
