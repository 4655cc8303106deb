/*
 * Draws one order tag as a framed label from cn_item_orders_extra_flow_tag. The color comes either
 * from a preset passed to the constructor or from each tag's own color. With a preset only the
 * frame is tinted; otherwise both frame and text take the tag's color.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.widget.FrameTextView;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.ItemViewProvider;

public class TagViewProvider extends ItemViewProvider<Task.OrderTags.Tag, TagViewProvider.ViewHolder> {

    /**
     * Null means each tag supplies its own color; the boxed type lets any int value count as a
     * preset.
     */
    @Nullable
    private Integer presetColor;

    public TagViewProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public TagViewProvider(int presetColor) {
        this.presetColor = presetColor;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.cn_item_orders_extra_flow_tag, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull Task.OrderTags.Tag tag) {

        // Holders are reused. The no-preset branch sets the text color on every bind, while the
        // preset branch never sets it here, so the text keeps the layout's color.
        if (presetColor != null) {
            viewHolder.tagView.setFrameColor(presetColor);
        } else {
            viewHolder.tagView.setFrameColor(tag.color);
            viewHolder.tagView.setTextColor(tag.color);
        }
        viewHolder.tagView.setText(tag.name);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        FrameTextView tagView;

        ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            this.tagView = (FrameTextView) itemView.findViewById(R.id.tag);
        }
    }

}
