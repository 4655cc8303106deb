/*
 * Base RecyclerView adapter for check-in result lists, holding its own copy of the items and one
 * placeholder item created by the subclass. Row types are chosen by reference identity with the
 * placeholder. The placeholder gets a plain text row, and every other item gets a detail row with
 * phone, name and tag views plus a click handler. Subclasses supply the placeholder and both bind
 * methods. A click on a detail row reports the item to the listener and then calls clear(), so a
 * chosen candidate empties the list unless a subclass overrides clear().
 */
package com.milavan.station.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.station.checkin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseInPackageAdapter<Data> extends RecyclerView.Adapter<BaseInPackageAdapter.TextViewHolder<Data>> {

    protected final Context context;
    protected final List<Data> items;
    /**
     * Immutable one-element list wrapping the placeholder. Passing it to setItems shows the single
     * text row.
     */
    private final List<Data> placeholderList;
    protected final Data placeholderItem;
    protected ItemClickListener<Data> listener;

    /**
     * Detail rows add phone, name and tag views on top of the text view looked up by the parent
     * holder.
     */
    static class DetailViewHolder<Data> extends TextViewHolder<Data> {

        final TextView phoneView;
        final TextView nameView;
        final TextView tagView;

        DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            this.phoneView = (TextView)itemView.findViewById(R.id.tv_phone);
            this.nameView = (TextView)itemView.findViewById(R.id.tv_name);
            this.tagView = (TextView)itemView.findViewById(R.id.tv_tag);
        }
    }

    static class TextViewHolder<Data> extends RecyclerView.ViewHolder {

        final TextView textView;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView)itemView.findViewById(R.id.tv_text);
        }
    }

    public BaseInPackageAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        // Called from the base constructor, so a subclass override runs before that subclass's own
        // field initialisers and constructor body. It must not depend on them.
        this.placeholderItem = createPlaceholderItem();
        this.placeholderList = Collections.singletonList(this.placeholderItem);
    }

    protected abstract Data createPlaceholderItem();

    /**
     * The Object parameter is cast back to Data without a check. Nothing happens and the list
     * stays when no listener is set. Otherwise the listener sees the item before clear() resets
     * the list.
     */
    private void notifyItemClicked(Object itemView, View clicked) {
        if (listener != null) {
            listener.onClick((Data)itemView);
            clear();
        }
    }

    public List<Data> getPlaceholderList() {
        return placeholderList;
    }

    public void clear(){
        items.clear();
        this.notifyDataSetChanged();
    }

    protected abstract void bindDetailViewHolder(@NonNull DetailViewHolder<Data> holder, int position, Data data);

    protected abstract void bindTextViewHolder(TextViewHolder<Data> holder, int position, Data data);

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder<Data> holder, int position) {
        Data data = items.get(position);
        // Only detail rows get a click handler. Text rows are bound without one, so tapping the
        // placeholder does nothing.
        if (holder instanceof DetailViewHolder) {
            holder.itemView.setOnClickListener(v -> notifyItemClicked(data, v));
            bindDetailViewHolder((DetailViewHolder<Data>)holder, position, data);
        } else {
            bindTextViewHolder(holder, position, data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares with ==, so only the exact placeholder instance maps to type 1. An item equal
        // in content still gets type 0.
        return (items.get(position) == placeholderItem) ? 1 : 0;
    }

    @NonNull
    @Override
    public TextViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the text-only layout, and any other type inflates the detail layout.
        return (viewType == 1) ?
                new TextViewHolder<Data>(LayoutInflater.from(this.context)
                        .inflate(R.layout.in_package_phone_no_item, parent, false)) :
                new DetailViewHolder<Data>(LayoutInflater.from(this.context)
                        .inflate(R.layout.in_package_phone_item, parent, false));
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not reflected until setItems is called again.
     */
    public void setItems(List<Data> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<Data> listener) {
        this.listener = listener;
    }

    public interface ItemClickListener<Data> {
        void onClick(Data data);
    }
}
