/*
 * Builds the home tab's function grid from menu entries the server sends. The adapter keeps its
 * own copy of the entries, replaced through updateData. getView builds each cell in code: an icon,
 * the name, and a count shown only when non-empty. Clicks go to the IPhoneHomeItemClick set by
 * setCallback. Until setCallback is called, taps do nothing.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.customview.adapter.callback.IPhoneHomeItemClick;
import com.milavan.station.mtop.business.datamodel.MBPhoneHomePageFunctionDTO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The function grid of the home tab: one cell per menu entry (icon, name and, when the server
 * sends one, a count). A tap hands the entry's action, name and description to the callback.
 */
public class SaasHomeGridViewAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * A private copy. Changes to the caller's list are not seen until updateData is called again.
     */
    private final List<MBPhoneHomePageFunctionDTO> mData = new ArrayList<>();
    private IPhoneHomeItemClick mCallback;

    public SaasHomeGridViewAdapter(Context context, List<MBPhoneHomePageFunctionDTO> data) {
        mContext = context;
        updateData(data);
    }

    public void setCallback(IPhoneHomeItemClick callback) {
        mCallback = callback;
    }

    /**
     * Replaces the copied entries but does not call notifyDataSetChanged. The caller must call it
     * for a grid already shown to redraw.
     */
    public void updateData(List<MBPhoneHomePageFunctionDTO> data) {
        // Guards the clear: if the argument were this same list, clearing first would empty the
        // source before addAll. A null argument leaves the grid empty.
        if (data == mData) {
            return;
        }
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public MBPhoneHomePageFunctionDTO getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {
        ImageView icon;
        TextView name;
        TextView total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // Converts 8dp into pixels for the current screen, for example 16px at density 2.0.
            // The cast truncates any fraction.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
            cell.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.icon = new ImageView(mContext);
            // The icon is a fixed square of 36dp, for example 108px at density 3.0, so every cell
            // lines up whatever image size loads.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, mContext.getResources().getDisplayMetrics());
            cell.addView(holder.icon, new LinearLayout.LayoutParams(size, size));
            holder.name = new TextView(mContext);
            holder.name.setGravity(Gravity.CENTER);
            cell.addView(holder.name);
            holder.total = new TextView(mContext);
            holder.total.setGravity(Gravity.CENTER);
            cell.addView(holder.total);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MBPhoneHomePageFunctionDTO item = getItem(position);
        holder.name.setText(item.getName());
        holder.total.setText(item.getTotal());
        // A null or empty total hides the count view, so the cell holds only icon and name.
        holder.total.setVisibility(TextUtils.isEmpty(item.getTotal()) ? View.GONE : View.VISIBLE);
        // Picasso loads the icon URL asynchronously into the recycled ImageView.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Picasso.with(mContext).load(item.getIcon()).into(holder.icon);
        } else {
            // Without a URL the image is cleared, so a recycled cell does not keep the icon of an
            // earlier entry.
            holder.icon.setImageDrawable(null);
        }
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // cell reports its current entry.
        convertView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onClick(item.getAction(), item.getName(), item.getDescribe());
            }
        });
        return convertView;
    }
}
