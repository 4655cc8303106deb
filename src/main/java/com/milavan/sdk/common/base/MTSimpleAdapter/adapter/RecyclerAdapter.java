/*
 * Adapts a list of IItemBean items to a RecyclerView, and each item's getViewProviderClass picks
 * the ViewProvider that supplies the row layout and binds it. A provider class's view type is its
 * index in providerClasses. The class is registered either up front with addProvider or the first
 * time getItemViewType meets it. One instance per class, made by reflection through a no-arg
 * constructor, serves every row of that type. The negative types -1 and -2 mark the placeholder
 * row, which is bound with the shared emptyBean instead of a list item.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.EmptyBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.DefaultEmptyProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over IItemBean items: each item names its ViewProvider class, which
 * gives the row layout and binds it. With no items the list shows one row from the loading
 * provider (while loading) or the empty provider.
 */
public class RecyclerAdapter<T extends IItemBean> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_LOADING = -2;

    private final Context context;
    private final List<T> items;
    /**
     * providerClasses and providers stay in step: index i of one holds a class and index i of the
     * other holds its instance, and that index is the view type.
     */
    private final List<Class<? extends ViewProvider>> providerClasses = new ArrayList<>();
    private final List<ViewProvider> providers = new ArrayList<>();
    private ViewProvider emptyProvider;
    private ViewProvider loadingProvider;
    private EmptyBean emptyBean = new EmptyBean();
    private boolean loading;
    private OnItemClickListener onItemClickListener;

    public RecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes a new private list; a non-null list is kept and changed in place by
        // addItem, remove and clearAndAddAll, so the caller shares it.
        this.items = items == null ? new ArrayList<T>() : items;
        this.emptyProvider = new DefaultEmptyProvider();
    }

    public void addProvider(Class<? extends ViewProvider> providerClass) {
        // Duplicates are ignored, so a class keeps the view type it got first.
        if (!providerClasses.contains(providerClass)) {
            providerClasses.add(providerClass);
            providers.add(newProvider(providerClass));
        }
    }

    public void setEmptyProvider(Class<? extends ViewProvider> providerClass) {
        emptyProvider = newProvider(providerClass);
    }

    public void setLoadingProvider(Class<? extends ViewProvider> providerClass) {
        loadingProvider = newProvider(providerClass);
    }

    /** The text of the default empty row. */
    public void setEmptyText(String text) {
        emptyBean.text = text;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Only the flag changes and nothing is notified, so the caller must refresh the adapter (e.g.
     * with notifyDataSetChanged) for the loading row to appear or vanish.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearAndAddAll(List<? extends T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    private boolean showsPlaceholder() {
        // The placeholder shows only when the list is empty and a provider exists for the current
        // state, so loading with no loading provider set gives zero rows rather than the empty
        // row.
        return items.isEmpty() && (loading ? loadingProvider != null : emptyProvider != null);
    }

    @Override
    public int getItemCount() {
        return showsPlaceholder() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsPlaceholder()) {
            return loading ? TYPE_LOADING : TYPE_EMPTY;
        }
        Class<? extends ViewProvider> providerClass = items.get(position).getViewProviderClass();
        // A class not seen before is registered here and gets the next index: with two providers
        // already registered, a new class gets view type 2.
        int index = providerClasses.indexOf(providerClass);
        if (index < 0) {
            addProvider(providerClass);
            index = providerClasses.indexOf(providerClass);
        }
        return index;
    }

    private ViewProvider providerFor(int viewType) {
        if (viewType == TYPE_EMPTY) {
            return emptyProvider;
        }
        if (viewType == TYPE_LOADING) {
            return loadingProvider;
        }
        // Non-negative types index providers directly, so only types that getItemViewType produced
        // are valid here.
        return providers.get(viewType);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(providerFor(viewType).getLayoutId(), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // The view type is worked out again from the position rather than read from the holder, so
        // placeholder state and list contents must not change between create and bind.
        int viewType = getItemViewType(position);
        IItemBean item = viewType == TYPE_EMPTY || viewType == TYPE_LOADING ? emptyBean : items.get(position);
        providerFor(viewType).bindView(context, holder, position, item);
        // Placeholder rows get no item click listener.
        if (viewType >= 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the row may have moved since it
                    // was bound, and NO_POSITION (a row being removed or a pending layout change)
                    // is skipped.
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(pos);
                    }
                }
            });
        }
    }

    private static ViewProvider newProvider(Class<? extends ViewProvider> providerClass) {
        try {
            // A missing or inaccessible no-arg constructor, an abstract class or a constructor
            // that throws all surface as IllegalArgumentException naming the class.
            return providerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + providerClass.getName(), e);
        }
    }
}
