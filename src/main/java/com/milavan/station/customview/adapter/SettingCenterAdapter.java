/*
 * Shows the setting center as a RecyclerView with one item per section. onCreateViewHolder builds
 * a block in code: a grey title over a white container. onBindViewHolder fills the title with the
 * section's channel and rebuilds a text row for every menu item. Each row shows the name plus any
 * subscript text. A tap on a row opens its url through Nav.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.home.menu.MenuListDTO;
import com.milavan.station.mtop.business.datamodel.MenuConfigDTO;

import java.util.List;

/**
 * Setting center list: one block per section (MenuListDTO), headed by the section name
 * (channel), with a row per menu item. Tapping a row opens the item's url through the Nav
 * router; a row without a url does nothing.
 */
public class SettingCenterAdapter extends RecyclerView.Adapter<SettingCenterAdapter.SectionHolder> {

    private final Context mContext;
    /**
     * Held by reference; a null list gives zero sections.
     */
    private final List<MenuListDTO> mSections;

    public SettingCenterAdapter(Context context, List<MenuListDTO> sections) {
        mContext = context;
        mSections = sections;
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout items;

        SectionHolder(LinearLayout root, TextView title, LinearLayout items) {
            super(root);
            this.title = title;
            this.items = items;
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The block's views are built in code; the holder keeps the title and item container for
        // binding.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(mContext);
        title.setTextColor(Color.parseColor("#999999"));
        // The title has 12dp padding on three sides and half that, 6dp, at the bottom, so it sits
        // close to its rows.
        int pad = dp(12);
        title.setPadding(pad, pad, pad, pad / 2);
        root.addView(title);
        LinearLayout items = new LinearLayout(mContext);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        root.addView(items);
        return new SectionHolder(root, title, items);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        MenuListDTO section = mSections.get(position);
        holder.title.setText(section.getChannel());
        // A recycled block still holds the rows of its previous section. Removing them first keeps
        // rows from piling up across binds.
        holder.items.removeAllViews();
        List<?> menuItems = section.getMenuItemList();
        // A section without a menu list shows only its title.
        if (menuItems == null) {
            return;
        }
        for (Object item : menuItems) {
            // The list is typed loosely, so each entry is cast to MenuConfigDTO; an entry of
            // another type would throw ClassCastException here.
            final MenuConfigDTO menu = (MenuConfigDTO) item;
            TextView row = new TextView(mContext);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#333333"));
            int pad = dp(14);
            row.setPadding(dp(12), pad, dp(12), pad);
            String text = menu.getName() == null ? "" : menu.getName();
            // A non-empty subscript is appended after two spaces, for example "Printer  2". A null
            // name becomes empty text, leaving just the subscript.
            if (!TextUtils.isEmpty(menu.getSubscriptResult())) {
                text = text + "  " + menu.getSubscriptResult();
            }
            row.setText(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row whose url is null or empty ignores taps.
                    if (!TextUtils.isEmpty(menu.getUrl())) {
                        Nav.from(mContext).toUri(menu.getUrl());
                    }
                }
            });
            holder.items.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return mSections == null ? 0 : mSections.size();
    }

    /**
     * Multiplies by the screen density and truncates. For example, 14dp at density 2.75 gives
     * 38.5, stored as 38px.
     */
    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
