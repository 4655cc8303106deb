/*
 * Turns a list of customer entries into rows and reports each row's four button taps to one
 * callback. The list is held by reference and read by position on each bind. The callback can be
 * set at any time, because each tap checks for it at the moment it happens.
 */
package com.milavan.station.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.MultiPackageDTO;

import java.util.List;

/**
 * Rows of the multi-package list: one customer (mobile, masked until the sensitive info is
 * fetched) with buttons to reveal the number, call, show all packages and collect them. Taps go to
 * the callback with the row's index and DTO; without a callback they do nothing.
 */
public class MultiPackageListAdapter extends RecyclerView.Adapter<MultiPackageListAdapter.ViewHolder> {

    public interface IMultiPackageBtnClickLisener {
        void onSensitive(int selectIndex, MultiPackageDTO multiPackageDTO);

        void onCallBtn(int selectIndex, MultiPackageDTO multiPackageDTO);

        void onShowAllPackages(int selectIndex, MultiPackageDTO multiPackageDTO);

        void onCollectPackage(int selectIndex, MultiPackageDTO multiPackageDTO);
    }

    private final LayoutInflater mInflater;
    private final List<MultiPackageDTO> mPackages;
    /**
     * Optional; while it is null, every button tap does nothing.
     */
    private IMultiPackageBtnClickLisener mCallback;

    public MultiPackageListAdapter(Context context, List<MultiPackageDTO> packages) {
        mInflater = LayoutInflater.from(context);
        mPackages = packages;
    }

    public void setCallback(IMultiPackageBtnClickLisener callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.multi_package_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final MultiPackageDTO dto = mPackages.get(position);
        // A null entry shows an empty mobile rather than failing.
        holder.mobile.setText(dto == null ? "" : dto.getMobile());
        holder.sensitive.setOnClickListener(v -> {
            // getAdapterPosition is read at tap time, so the index follows any moves since
            // binding; it is RecyclerView.NO_POSITION (-1) while the row is being removed. The
            // dto, by contrast, is the entry captured at bind time.
            if (mCallback != null) mCallback.onSensitive(holder.getAdapterPosition(), dto);
        });
        holder.call.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onCallBtn(holder.getAdapterPosition(), dto);
        });
        holder.showAll.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onShowAllPackages(holder.getAdapterPosition(), dto);
        });
        holder.collect.setOnClickListener(v -> {
            if (mCallback != null) mCallback.onCollectPackage(holder.getAdapterPosition(), dto);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mPackages == null ? 0 : mPackages.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every rebind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mobile;
        final ImageView sensitive;
        final TextView call;
        final TextView showAll;
        final TextView collect;

        ViewHolder(View itemView) {
            super(itemView);
            mobile = (TextView) itemView.findViewById(R.id.tv_multi_package_mobile);
            sensitive = (ImageView) itemView.findViewById(R.id.iv_multi_package_sensitive);
            call = (TextView) itemView.findViewById(R.id.tv_multi_package_call);
            showAll = (TextView) itemView.findViewById(R.id.tv_multi_package_show_all);
            collect = (TextView) itemView.findViewById(R.id.tv_multi_package_collect);
        }
    }
}
