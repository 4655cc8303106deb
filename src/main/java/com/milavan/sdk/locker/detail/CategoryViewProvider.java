/*
 * Creates and binds the category row for the multi-type list, filling the icon, the title, the
 * activated count and an optional "/hint" suffix from a Category.
 */
package com.milavan.sdk.locker.detail;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

public class CategoryViewProvider extends ItemViewProvider<Category, CategoryViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_category, parent, false);
        return new ViewHolder(root);
    }

    /**
     * String.format is called without a Locale, which this annotation silences.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,
                                    @NonNull Category category) {
        holder.icon.setImageResource(category.icon);
        holder.title.setText(category.title);
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // resource id and look it up.
        holder.activated.setText(String.valueOf(category.activated));
        // With -1 the hint view is cleared. For example, a hint of 12 shows "/12".
        if (category.hint != -1) {
            holder.hint.setText(String.format("/%d", category.hint));
        } else {
            holder.hint.setText("");
        }
    }

    /**
     * Caches the four child views once per inflated row, so rebinding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;

        private TextView title, activated, hint;

        ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            activated = (TextView) view.findViewById(R.id.activated);
            hint = (TextView) view.findViewById(R.id.hint);
        }

    }

}
