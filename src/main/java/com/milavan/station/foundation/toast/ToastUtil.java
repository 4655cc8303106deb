/*
 * Static helpers that show toasts and snackbars in the app's own layouts. The show overloads fill
 * in defaults (bottom gravity, an 80 dp lift, short duration, no icon) and all end in toastShow,
 * which inflates the shared toast layout. A private static field keeps the last toast from
 * toastShow, toastShowOriginStyle and showImage, so cancel() and later calls can dismiss or reuse
 * it. showCustomToast, the light-bar toast and both snackbar helpers use local objects that
 * cancel() cannot reach. Failures are mostly caught and printed, and two paths fall back to a
 * plain system toast.
 */
package com.milavan.station.foundation.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.milavan.station.foundation.R;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class ToastUtil {

    /**
     * Shared by toastShow, toastShowOriginStyle and showImage, each of which replaces or reuses
     * it; toastForLightBarPartition and cancel() only cancel it.
     */
    @Nullable
    private static Toast toast;

    /**
     * Dismisses only the toast stored in the static field, so a toast shown by showCustomToast or
     * toastForLightBarPartition stays on screen.
     */
    public static void cancel(){
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The single-text overloads pass the text as the title with an empty message, so the layout
     * shows only the title row and no divider.
     */
    public static void show(Context context, String text) {
        show(context, text, "", null, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        show(context, text, "", null, duration);
    }

    public static void show(Context context, int id, int duration) {
        show(context, id, null, duration);
    }

    public static void show(Context context, String text, Boolean isSuccessType) {
        show(context, text, "", isSuccessType, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String title, String message, Boolean isSuccessType) {
        show(context, title, message, isSuccessType, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string resource outside any try block, so a missing id or a null context throws
     * to the caller.
     */
    public static void show(Context context, int id, Boolean isSuccessType, int duration) {
        String text = context.getResources().getString(id);
        show(context, text, "", isSuccessType, duration);
    }

    /**
     * Fixes placement at the bottom with x 0 and y 80 dp in pixels; for example, density 3.0 gives
     * 240. If reading the density fails, such as with a null context, y falls back to 0.
     */
    public static void show(Context context, String title, String message, Boolean isSuccessType, int duration){
        int gravity = Gravity.BOTTOM;
        int xOffset = 0;
        int yOffset;
        try {
            yOffset = (int) (80 * context.getResources().getDisplayMetrics().density);
        } catch (Exception e){
            e.printStackTrace();
            yOffset = 0;
        }
        try {
            show(context, title, message,isSuccessType, gravity, xOffset, yOffset, duration);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void show(Context context, String title, String message, int gravity, int xOffset, int yOffset) {
        show(context, title, message, null, gravity, xOffset, yOffset, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String title, String message, Boolean isSuccessType, int gravity, int xOffset, int yOffset, int duration) {
        OrangeConfigUtil.getConfig("common", "customToast", true);
        toastShow(context, title, message, isSuccessType, gravity, xOffset, yOffset, duration);
    }

    /**
     * Creates a plain text toast first. If setGravity or the custom layout step throws, the inner
     * catch leaves that plain message toast to be shown instead of the custom view.
     */
    private static void toastShow(Context context, String title, String message, Boolean isSuccessType, int gravity, int xOffset, int yOffset, int duration) {
        try {
            toast = Toast.makeText(context, message, duration);

            try {
                toast.setGravity(gravity, xOffset, yOffset);

                View layout = LayoutInflater.from(context).inflate(R.layout.station_base_toast_layout, null);

                ImageView iconIv = (ImageView) layout.findViewById(R.id.icon_iv);
                // A null isSuccessType leaves the icon view in its layout state; only an explicit
                // TRUE or FALSE picks and reveals an icon.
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

                if (StringUtil.isNotBlank(title) && StringUtil.isNotBlank(message)) {
                    View divide = layout.findViewById(R.id.divide);
                    divide.setVisibility(View.VISIBLE);
                }

                toast.setView(layout);
            } catch (Exception e) {
                e.printStackTrace();
            }

            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the system's own text toast, restyled with the app's toast background and white text,
     * instead of the inflated layout.
     */
    public static void toastShowOriginStyle(Context context, String message, int gravity, int xOffset, int yOffset, int duration) {
        try {
            // Below Android 9 the cached toast is reused; from Android 9 on a new one is created
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (toast == null) {
                    toast = Toast.makeText(context, message, duration);
                } else {
                    // Reusing the cached toast updates its text and duration in place; its earlier
                    // gravity is overwritten below.
                    toast.setText(message);
                    toast.setDuration(duration);
                }
            } else {
                // Cancels first so the old toast is dismissed before its reference is dropped for
                // a fresh one.
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = Toast.makeText(context, message, duration);
            }


            try {
                toast.setGravity(gravity, xOffset, yOffset);
                try {
                    // Relies on the default toast view being a LinearLayout whose first child is
                    // the text. If the view is null or shaped otherwise, the catch logs e1 and
                    // shows an unstyled fresh toast instead, leaving the cached one unshown.
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    toastLayout.setBackgroundResource(R.drawable.station_base_bg_toast);
                    TextView toastTV = (TextView) toastLayout.getChildAt(0);
                    toastTV.setTextColor(Color.WHITE);
                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.loge("ToastUtil","toastShowOriginStyle","e1: " + e.getMessage());
                    Toast.makeText(context, message, duration).show();
                    return;
                }
            } catch (Exception e) {
                // Reached if setGravity throws; it logs e2 and shows an unstyled fresh toast with
                // the same arguments.
                e.printStackTrace();
                TLogWrapper.loge("ToastUtil","toastShowOriginStyle","e2: " + e.getMessage());
                Toast.makeText(context, message, duration).show();
                return;
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            TLogWrapper.loge("ToastUtil","toastShowOriginStyle","e3: " + e.getMessage());
            // The last-resort toast is made only with a non-null context and a non-empty message.
            if (context != null && !TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, duration).show();
            }
        }
    }

    /**
     * Builds an independent toast from the custom_toast layout. It lives in a local variable, so
     * cancel() cannot dismiss it, and any failure is logged and falls back to a plain makeText
     * toast.
     */
    public static void showCustomToast(Context context, String message, int gravity, int xOffset, int yOffset, int duration) {
        try {
            View toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
            ((TextView) toastRoot.findViewById(R.id.toast_text)).setText(message);
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.setView(toastRoot);
            toast.show();
        } catch (Exception e) {
            TLogWrapper.loge("ToastUtil","toastShowCustomToast","e1: " + e.getMessage());
            Toast.makeText(context, message, duration).show();
        }
    }

    /**
     * Shows a network notice as a snackbar in the activity's content view, so it needs an Activity
     * context. Other contexts, and an activity whose class has exactly the named class name,
     * return without showing anything.
     */
    public static void showForNetwork(Context context, View.OnClickListener clickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        try {
            if(!(context instanceof Activity)) {
                return;
            }

            if("com.milavan.station.phone.weex.STWXPageActivity".equals(context.getClass().getName())) {
                return;
            }

            // The snackbar's own text is empty. The visible content is the layout added below,
            // shown over a transparent background with 200 px of bottom padding.
            Snackbar toast = Snackbar.make((FrameLayout) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);

            if(callback != null) {
                toast.addCallback(callback);
            }

            try {
                int margin = 0;
                Snackbar.SnackbarLayout snackLayout = (Snackbar.SnackbarLayout) toast.getView();
                toast.getView().setPadding(margin, margin, margin, 200);
                toast.getView().setBackgroundColor(Color.TRANSPARENT);

                View view = LayoutInflater.from(context).inflate(R.layout.station_base_toast_layout_for_network, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                View tvView = view.findViewById(R.id.ll_container);
                if(tvView != null) {
                    // Only the ll_container view receives the click listener.
                    tvView.setOnClickListener(clickListener);
                }
                snackLayout.addView(view);
            } catch (Exception e2) {
                // If this layout step fails, the snackbar is still shown, with empty text.
                e2.printStackTrace();
            }

            // The duration comes from the networkErrorDuration config entry, defaulting to 6000
            // ms, and replaces the LENGTH_LONG given to make.
            toast.setDuration(OrangeConfigUtil.getConfig("common","networkErrorDuration", 6000));
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a title and message in a snackbar layout lifted by offsetBottom pixels. Tapping
     * ll_container dismisses it and runs okBtnClickListener; tapping the snackbar outside that
     * container dismisses it and runs clickListener. Either listener may be null.
     */
    public static void showForFatalError(Context context, String title, String message, int duration, int offsetBottom,
                                         View.OnClickListener clickListener, View.OnClickListener okBtnClickListener, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        try {
            if(!(context instanceof Activity)) {
                return;
            }

            if("com.milavan.station.phone.weex.STWXPageActivity".equals(context.getClass().getName())) {
                return;
            }

            Snackbar toast = Snackbar.make((FrameLayout) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content), "", Snackbar.LENGTH_LONG);
            if(callback != null) {
                toast.addCallback(callback);
            }
            try {

                Snackbar.SnackbarLayout snackLayout = (Snackbar.SnackbarLayout) toast.getView();
                snackLayout.setPadding(0, 0, 0, offsetBottom);
                snackLayout.setBackgroundColor(Color.TRANSPARENT);
                View view = LayoutInflater.from(context).inflate(R.layout.station_base_snackbar_layout, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                View tvView = view.findViewById(R.id.ll_container);
                if(tvView != null) {
                    // The lambda captures the local snackbar so the tap can dismiss it before
                    // forwarding the tapped view.
                    tvView.setOnClickListener(v -> {
                        toast.dismiss();
                        if (okBtnClickListener != null) {
                            okBtnClickListener.onClick(v);
                        }
                    });
                }
                TextView titleTV = view.findViewById(R.id.tv_title);
                titleTV.setText(title);
                TextView contentTV = view.findViewById(R.id.tv_content);
                contentTV.setText(message);
                snackLayout.setOnClickListener(v -> {
                    toast.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                });
                snackLayout.addView(view);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // The caller's duration replaces the LENGTH_LONG given to make, and it is applied even
            // if building the custom view failed.
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long, centered toast moved vertically by offsetTop, after cancelling the stored
     * toast. The new toast is kept local, so cancel() cannot dismiss it.
     */
    public static void toastForLightBarPartition(Context context, String message, int offsetTop) {
        try {
            if (toast != null) {
                try {
                    toast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Toast lightBarToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            try {
                lightBarToast.setGravity(Gravity.CENTER, 0, offsetTop);
                View layout = LayoutInflater.from(context).inflate(R.layout.station_base_toast_layout_light_bar_partition, null);
                // The message view is revealed only for a non-blank message; for a blank one the
                // layout shows as inflated.
                if(StringUtil.isNotBlank(message)) {
                    TextView messageTV = (TextView) layout.findViewById(R.id.tv_light_bar_partition);
                    messageTV.setText(message);
                    messageTV.setVisibility(View.VISIBLE);
                }
                lightBarToast.setView(layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lightBarToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the given view as a short toast and stores it so cancel() can dismiss it; setView
     * replaces the text view that makeText built from the message.
     */
    public static void showImage(Context context, String message, View imageView,int gravity, int xOffset, int yOffset) {
        try {

            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.setView(imageView);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
