/*
 * Per-view-type contract for a RecyclerView adapter: it gives a layout id, decides which items it
 * handles, and binds them.
 */
package app.util;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public interface ItemViewDelegate<T> {

    int getItemLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
