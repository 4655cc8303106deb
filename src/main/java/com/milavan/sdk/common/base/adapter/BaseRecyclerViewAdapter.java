/*
 * Provides the shared base for RecyclerView adapters: integer view-type constants and three nested
 * holders for the empty, error and loading rows. Header and footer types carry a flag in the top
 * nibbles, HEADER_TYPE or FOOTER_TYPE, which HEADER_FOOTER_TYPE_MASK isolates. The low bits stay
 * free for a row's offset, so subclasses can encode both in one int. Each holder can be built from
 * a context and parent, inflating its own layout, or from an already inflated view.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.widget.LoadingErrorView;
import com.milavan.sdk.user.R;
import com.taobao.verify.Verifier;

public abstract class BaseRecyclerViewAdapter extends
        RecyclerView.Adapter<BaseViewHolder> {

    /**
     * ANDing a view type with this mask gives HEADER_TYPE, FOOTER_TYPE or zero, and ANDing with
     * its complement gives the offset part; for example 0x10000003 yields HEADER_TYPE and offset
     * 3.
     */
    protected static final int HEADER_FOOTER_TYPE_MASK = 0x11000000;
    protected static final int HEADER_TYPE = 0x10000000;
    protected static final int FOOTER_TYPE = 0x01000000;

    /**
     * Row-kind values; none of them sets a bit inside HEADER_FOOTER_TYPE_MASK, so none can be
     * mistaken for a header or footer type.
     */
    protected static final int ITEM_ID = 0x00000010;
    protected static final int LOADING_ID = 0x00000000;
    protected static final int GROUP_ID = 0x00010000;
    protected static final int EMPTY_ID = 0x00001000;
    protected static final int ERROR_ID = 0x00100000;
    protected static final int DIVIDER_ID = 0x00000011;
    protected static final int DIVIDER_WITH_DESC_ID = 0x00000111;

    public BaseRecyclerViewAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Empty-state row from cn_empty_item; the view constructor looks up its text, image and button
     * once, and the setters below reuse those references.
     */
    public static class EmptyViewHolder extends BaseViewHolder {
        private TextView emptyTextView;
        private ImageView emptyImage;
        private Button emptyButton;

        public EmptyViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(
                    R.layout.cn_empty_item, parent, false));
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyTextView = (TextView) itemView
                    .findViewById(android.R.id.empty);
            emptyImage = (ImageView) itemView.findViewById(R.id.error_bad);
            emptyButton = (Button) itemView.findViewById(R.id.empty_button);
        }

        /**
         * A null or empty argument falls back to the default message from
         * R.string.cn_default_empty_msg, read through the holder's getResources().
         */
        public void setEmptyText(String emptyText) {
            if (!TextUtils.isEmpty(emptyText)) {
                emptyTextView.setText(emptyText);
            } else {
                emptyTextView.setText(getResources().getString(
                        R.string.cn_default_empty_msg));
            }
        }

        /**
         * -1 means keep whatever image the layout already shows.
         */
        public void setEmptyImageRes(int emptyImageRes) {
            if (emptyImageRes != -1) {
                emptyImage.setImageResource(emptyImageRes);
            }
        }

        /**
         * -1 leaves the button as the layout defines it; otherwise the button is shown, labelled
         * from the given string resource id, and given the listener.
         */
        public void setEmptyButton(int emptyButtonText,
                                   View.OnClickListener clickListener) {
            if (emptyButtonText != -1) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(emptyButtonText);
                emptyButton.setOnClickListener(clickListener);
            }
        }

    }

    /**
     * Row wrapping a LoadingErrorView; the setRetry methods work through the loadingErrorView
     * field.
     */
    public static class ErrorViewHolder extends BaseViewHolder {
        public LoadingErrorView loadingErrorView;

        public ErrorViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.cn_error_item,
                    parent, false));
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            // The root of cn_error_item must be a LoadingErrorView or this cast throws
            // ClassCastException; this is the only place the field is set.
            loadingErrorView = (LoadingErrorView) itemView;
        }
        public ErrorViewHolder(View itemView) {
            super(itemView);
        }

        public void setRetry(LoadingErrorView.LoadRetry loadRetry) {
            loadingErrorView.setCallBack(loadRetry);
        }

        /**
         * Sets the message before registering the retry callback.
         */
        public void setRetry(String message, LoadingErrorView.LoadRetry loadRetry) {
            loadingErrorView.setErrorMessage(message);
            loadingErrorView.setCallBack(loadRetry);
        }

    }

    /**
     * Loading row from cn_loading_item; it has nothing to bind.
     */
    public static class LoadingViewHolder extends BaseViewHolder {
        public LoadingViewHolder(Context contex,
                                 ViewGroup parent) {
            this(LayoutInflater.from(contex).inflate(
                    R.layout.cn_loading_item, parent, false));
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
