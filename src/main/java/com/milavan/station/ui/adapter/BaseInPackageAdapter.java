/*
 * Backs a RecyclerView list of Data items in which one sentinel instance, made once by
 * generateNoResult in the constructor, marks a "no result" row. getItemViewType picks the row
 * layout by comparing each item to that sentinel by identity, and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder then hands the item to one of two abstract bind methods,
 * chosen by holder class. Callers fill the list with setData, or pass getNoResult's one-item list
 * to show only the sentinel row.
 */
package com.milavan.station.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.station.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseInPackageAdapter<Data> extends RecyclerView.Adapter<BaseInPackageAdapter.ViewHolder<Data>> {

    private static final int VIEW_TYPE_NO_RESULT = 1;

    protected final Context context;
    /**
     * Compared with ==, so an item that is equal to the sentinel but is a different instance is
     * still treated as a normal row.
     */
    protected final Data NO_RESULT;
    private final List<Data> NO_RESULT_LIST;
    private OnClickListener<Data> onClickListener;
    /**
     * Owned by the adapter; setData replaces its contents and does not keep the caller's list.
     */
    private final List<Data> data;

    public BaseInPackageAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();

        NO_RESULT = generateNoResult();
        NO_RESULT_LIST = Collections.singletonList(NO_RESULT);
    }

    protected abstract Data generateNoResult();

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position) == NO_RESULT) {
            return VIEW_TYPE_NO_RESULT;
        } else {
            return 0;
        }
    }

    public List<Data> getNoResult() {
        return NO_RESULT_LIST;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list do not
     * show until setData is called again; passing getNoResult() shows the single sentinel row.
     */
    public void setData(List<Data> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener<Data> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Data item = data.get(position);
        // Routing depends on the holder's class, not the view type, so a subclass whose
        // onCreateViewHolder returns a NormalViewHolder for every row sends every row, the
        // sentinel included, to the normal bind method.
        if (holder instanceof NormalViewHolder) {
            // Tapping a row reports the item to the listener and then empties the list, so the
            // list disappears after a choice; with no listener set, a tap does nothing and the
            // list stays.
            holder.itemView.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(item);
                    clear();
                }
            });

            onBindViewHolder((NormalViewHolder<Data>) holder, position, item);
        } else {
            onBindViewHolder(holder, position, item);
        }
    }

    @NonNull
    @Override
    public ViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NO_RESULT) {
            return new ViewHolder<>(LayoutInflater.from(context).inflate(R.layout.in_package_phone_no_item, parent, false));
        } else {
            return new NormalViewHolder<>(LayoutInflater.from(context).inflate(R.layout.in_package_phone_item, parent, false));
        }
    }

    protected abstract void onBindViewHolder(@NonNull NormalViewHolder<Data> holder, int position, Data data);

    protected abstract void onBindViewHolder(ViewHolder<Data> holder, int position, Data data);

    static class ViewHolder<Data> extends RecyclerView.ViewHolder {
        final TextView tvTips;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTips = itemView.findViewById(R.id.tv_text);
        }
    }

    static class NormalViewHolder<Data> extends ViewHolder<Data> {
        final TextView tvPhone;
        final TextView tvName;
        final TextView tvTag;

        NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    public interface OnClickListener<T> {
        void onClick(T data);
    }
}
