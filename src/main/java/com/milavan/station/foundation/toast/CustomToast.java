/*
 * Builds Toast instances for display: the nested Builder collects a title, message, success flag,
 * placement, duration or a ready view, and create() turns them into a configured CustomToast that
 * the caller must still show. When no view is supplied, create() inflates the shared toast layout
 * and reveals only the parts that have content. Each create() also records the new toast in a
 * private static field.
 */
package com.milavan.station.foundation.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.toolkit.text.StringUtil;

public class CustomToast extends Toast {

    private static final String TAG = "CustomToast";

    /**
     * Set by every create() call that gets past the null-context check, so it refers to the newest
     * toast built by any Builder.
     */
    @Nullable
    private static CustomToast toast;

    public CustomToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        /**
         * Tri-state: TRUE shows the success icon, FALSE the fail icon, and null leaves the icon
         * view as the layout defines it.
         */
        private Boolean isSuccessType;
        /**
         * Zero, the default, means no gravity was set, and it makes create() apply its bottom
         * placement.
         */
        private int gravity;
        private int xOffset;
        private int yOffset;
        private int duration = LENGTH_SHORT;
        private View customView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setXOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder isSuccessType(Boolean isSuccessType) {
            this.isSuccessType = isSuccessType;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Returns null when the context is null. Otherwise it returns a toast even if building its
         * view threw part way; the exception is printed and the toast keeps whatever was set
         * before the failure.
         */
        public CustomToast create() {
            if (context == null) {
                return null;
            }

            CustomToast toast = new CustomToast(context);
            CustomToast.toast = toast;

            try {
                // Gravity 0 overrides any offsets set on the builder: x becomes 0 and y becomes 80
                // dp in pixels, truncated. For example, density 2.75 gives 220 px and 1.33 gives
                // 106.
                if (gravity == 0) {
                    yOffset = (int) (80 * context.getResources().getDisplayMetrics().density);
                    xOffset = 0;
                    gravity = Gravity.BOTTOM;
                }

                toast.setGravity(gravity, xOffset, yOffset);

                // A supplied custom view is used as is, and the title, message and icon settings
                // are ignored in this branch.
                if (customView != null) {
                    toast.setView(customView);
                } else {
                    View layout = LayoutInflater.from(context).inflate(R.layout.station_base_toast_layout, null);

                    ImageView iconIv = (ImageView) layout.findViewById(R.id.icon_iv);
                    if (Boolean.TRUE.equals(isSuccessType)) {
                        iconIv.setVisibility(View.VISIBLE);
                        iconIv.setImageResource(R.drawable.station_base_toast_success_icon);
                    } else if (Boolean.FALSE.equals(isSuccessType)) {
                        iconIv.setVisibility(View.VISIBLE);
                        iconIv.setImageResource(R.drawable.station_base_toast_fail_icon);
                    }

                    if (StringUtil.isNotBlank(title)) {
                        TextView titleTv = (TextView) layout.findViewById(R.id.title_tv);
                        titleTv.setText(title);
                        titleTv.setVisibility(View.VISIBLE);
                    }

                    if (StringUtil.isNotBlank(message)) {
                        TextView messageTv = (TextView) layout.findViewById(R.id.message_tv);
                        messageTv.setText(message);
                        messageTv.setVisibility(View.VISIBLE);
                    }

                    // The divider between the title and message rows appears only when both are
                    // non-blank.
                    if (StringUtil.isNotBlank(title) && StringUtil.isNotBlank(message)) {
                        View divide = layout.findViewById(R.id.divide);
                        divide.setVisibility(View.VISIBLE);
                    }

                    toast.setView(layout);
                    toast.setDuration(duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return toast;
        }
    }
}
