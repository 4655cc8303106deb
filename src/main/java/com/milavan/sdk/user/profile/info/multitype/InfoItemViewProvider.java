/*
 * Renders InfoItem rows in a RecyclerView through the multitype ItemViewProvider.
 * onCreateViewHolder inflates the row layout and gives the provider's single click listener to a
 * new ViewHolder. The holder attaches that listener to the value text and both buttons.
 * onBindViewHolder then copies one item's state into the views and tags the visible clickable
 * views with the item, so a shared listener can tell rows apart through view.getTag(). Holders are
 * recycled, so every setting in setInfoItem is written on both branches to avoid leaking a
 * previous row's state.
 */
package com.milavan.sdk.user.profile.info.multitype;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;

import me.drakeet.multitype.ItemViewProvider;

public class InfoItemViewProvider extends ItemViewProvider<InfoItem, InfoItemViewProvider.ViewHolder> {

    /**
     * The same listener instance goes to every holder this provider creates.
     */
    private View.OnClickListener actionListener;

    public InfoItemViewProvider(View.OnClickListener listener) {
        this.actionListener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View root = inflater.inflate(R.layout.cn_person_info_fragment_item, parent, false);
        return new ViewHolder(root, actionListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InfoItem item) {
        holder.setInfoItem(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private View gap;
        private TextView title;
        private View valueLayout;
        private TextView value;

        private TextView tips;
        private Button exclusiveAction;
        private Button action;
        /**
         * Captured once from the freshly inflated button, so a recycled holder that earlier showed
         * a phone-styled action can be set back to the layout's style.
         */
        private Drawable actionBackground;
        private ColorStateList actionTextColors;

        private View arrow;


        ViewHolder(View root, View.OnClickListener listener) {
            super(root);
            divider = findViewById(R.id.cn_person_info_fragment_item_divider);
            gap = findViewById(R.id.cn_person_info_fragment_item_gap);
            title = findViewById(R.id.cn_person_info_fragment_item_title);
            valueLayout = findViewById(R.id.action_layout);
            value = findViewById(R.id.cn_person_info_fragment_item_value);
            tips = findViewById(R.id.cn_persion_info_tips);
            exclusiveAction = findViewById(R.id.exclusive_action);
            action = findViewById(R.id.action);
            arrow = findViewById(R.id.arrow);
            actionBackground = action.getBackground();
            actionTextColors = action.getTextColors();

            // All three clickable views share one listener, which can tell them apart by view id
            // and read the row from the tag set during binding.
            value.setOnClickListener(listener);
            action.setOnClickListener(listener);
            exclusiveAction.setOnClickListener(listener);
        }

        public void setInfoItem(InfoItem item) {
            title.setText(item.getTitle());
            String valueText = item.getValue();
            // An empty value hides the whole valueLayout rather than showing a blank text.
            if (!StringUtil.isEmpty(valueText)) {
                valueLayout.setVisibility(View.VISIBLE);
                value.setText(valueText);
                value.setTag(item);
            } else {
                valueLayout.setVisibility(View.GONE);
            }

            // The color is written on every bind, so a recycled holder does not keep a custom
            // color from an earlier item.
            if (item.valueTextColor != -1) {
                value.setTextColor(item.valueTextColor);
            } else {
                value.setTextColor(ContextCompat.getColor(value.getContext(), R.color.text_primary));
            }

            // Gap and divider are mutually exclusive: showGap true shows the gap and hides the
            // divider, false does the reverse.
            gap.setVisibility(item.isShowGap() ? View.VISIBLE : View.GONE);
            divider.setVisibility(item.isShowGap() ? View.GONE : View.VISIBLE);

            if (StringUtil.isEmpty(item.getTips())) {
                tips.setVisibility(View.GONE);
            } else {
                tips.setVisibility(View.VISIBLE);
                tips.setText(item.getTips());
            }

            if (item.showAction) {
                action.setVisibility(View.VISIBLE);
                action.setText(item.actionName);
                action.setTag(item);
                // The phone style is a transparent background with primary_color text; it is
                // applied only to TYPE_PHONE items, other items get the layout's default style.
                if (item.type == InfoItem.TYPE_PHONE) {
                    action.setBackgroundColor(Color.TRANSPARENT);
                    action.setTextColor(ContextCompat.getColor(action.getContext(), R.color.primary_color));
                } else {
                    // Restores the style captured in the constructor.
                    action.setBackgroundDrawable(actionBackground);
                    action.setTextColor(actionTextColors);
                }
            } else {
                action.setVisibility(View.GONE);
            }

            if (item.showExclusiveAction) {
                exclusiveAction.setTag(item);
                exclusiveAction.setVisibility(View.VISIBLE);
                exclusiveAction.setText(item.exclusiveActionName);
            } else {
                exclusiveAction.setVisibility(View.GONE);
            }

            if (item.showArrow) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                arrow.setVisibility(View.GONE);
            }
        }

        /**
         * The unchecked cast takes T from the assigned field's type, so pairing an id with the
         * wrong view type fails with ClassCastException at the assignment. A missing id yields
         * null, which the constructor then dereferences for the action button.
         */
        private <T> T findViewById(@IdRes int id) {
            return (T) itemView.findViewById(id);
        }
    }
}
