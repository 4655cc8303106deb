/*
 * Drives the version-three setting center list on top of BaseRecyclerAdapterWithHeaderFooter. The
 * base class handles header and footer slots and hands the plain items to the getBasic and onBasic
 * methods. setItems copies the beans; getBasicItemType reads each bean's localRecyclerViewType to
 * choose a title or menu layout. Menu rows show a name and a description. The soft-keyboard
 * entry's description reflects the current keyboard setting, and clicks report the plain-item
 * position to the listener.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.common_business.model.BeanSettingCenterAbstract;
import com.milavan.station.common_business.model.MenuConfigDTO;
import com.milavan.station.common_business.model.MenuConfigTitleDTO;
import com.milavan.station.core.R;
import com.milavan.station.widgets.adapter.BaseRecyclerAdapterWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceFeatureHelper;

/**
 * The setting center list: group titles (TYPE_TITLE) and setting rows (TYPE_ITEM) with their
 * current value. A row click reports its index in the list that was set.
 */
public class SettingCenterAdapterV3 extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * The menu code whose description is replaced by the live keyboard state in
     * onBindBasicItemView.
     */
    private static final String BQ_SOFT_KEYBOARD = "bq_softKeybroad";

    /**
     * The adapter's own copy of the beans, filled only through setItems.
     */
    private final List<BeanSettingCenterAbstract> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public SettingCenterAdapterV3(Context context) {
        super(context);
    }

    /**
     * The notify flag lets a caller fill the list without a redraw, for example before the adapter
     * is attached.
     */
    public void setItems(List<BeanSettingCenterAbstract> items, boolean notify) {
        // Skips the copy when handed its own list, since clearing first would empty it. A null
        // argument leaves the list empty.
        if (items != mItems) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // The type comes from the bean itself, so the order in the given list decides where titles
        // and rows appear.
        return mItems.get(position).localRecyclerViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Every type other than TYPE_TITLE, not just TYPE_ITEM, gets the menu layout.
        if (viewType == BeanSettingCenterAbstract.TYPE_TITLE) {
            return new TitleHolder(mInflater.inflate(R.layout.item_setting_center_v3_title, parent, false));
        }
        return new MenuHolder(mInflater.inflate(R.layout.item_setting_center_v3_menu, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        BeanSettingCenterAbstract bean = mItems.get(position);
        if (viewHolder instanceof TitleHolder) {
            ((TitleHolder) viewHolder).title.setText(bean instanceof MenuConfigTitleDTO ? ((MenuConfigTitleDTO) bean).name : "");
            return;
        }
        MenuHolder holder = (MenuHolder) viewHolder;
        if (bean instanceof MenuConfigDTO) {
            MenuConfigDTO menu = (MenuConfigDTO) bean;
            holder.name.setText(menu.getName());
            String description = menu.getDescription();
            // For the soft-keyboard entry, the server description is ignored. DeviceFeatureHelper
            // decides whether to show the text for keyboard shown or hidden.
            if (BQ_SOFT_KEYBOARD.equals(menu.getCode())) {
                description = DeviceFeatureHelper.isShowKeyboard() ? "显示软键盘" : "隐藏软键盘";
            }
            holder.desc.setText(description == null ? "" : description);
        }
        // The position captured is the one of this bind. This is the index in mItems that setItems
        // filled, not counting any header.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Header and footer holders get no data, so their title views keep the layout's own text.
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * Headers and footers reuse the title layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(mInflater.inflate(R.layout.item_setting_center_v3_title, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(mInflater.inflate(R.layout.item_setting_center_v3_title, parent, false));
    }

    /**
     * Holds the title view of item_setting_center_v3_title, used for group titles, headers and
     * footers.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.setting_center_v3_title);
        }
    }

    /**
     * Holds the name and current-value views of item_setting_center_v3_menu.
     */
    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;

        MenuHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.setting_center_v3_name);
            desc = (TextView) itemView.findViewById(R.id.setting_center_v3_desc);
        }
    }
}
