/* Stand-in for the MultiType 2.x RecyclerView adapter library (me.drakeet.multitype), which no registry serves: only the members this project calls. */
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Creates and binds the view holder for items of one class. */
public abstract class ItemViewProvider<C, V extends RecyclerView.ViewHolder> {
    MultiTypeAdapter adapter;

    @NonNull
    protected abstract V onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull C c);

    /** The adapter this provider is registered on. */
    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
