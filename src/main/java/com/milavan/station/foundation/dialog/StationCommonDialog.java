/*
 * Builds and shows a centered custom dialog through the nested Builder. The Builder inflates a
 * layout, fills in a title, a logo or banner image, an HTML or web-view message or a custom body,
 * and one to many buttons, then sizes the window and returns the dialog. Each button click is
 * forwarded to a DialogClick callback with the dialog and the button's bean. When the first of at
 * most two buttons carries a positive countdown tag, show() disables it and a handler ticks once
 * per second until it is re-enabled. dismiss() stops the countdown, restores the button text, and
 * notifies a one-shot DialogLifecycle listener only while the dialog is still showing and attached
 * to its window.
 */
package com.milavan.station.foundation.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.webview.WVWebView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.milavan.station.foundation.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.toolkit.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StationCommonDialog extends Dialog {

    /**
     * Set by the attach and detach callbacks; once the window is detached, dismiss() skips the
     * listener and the framework dismiss.
     */
    private boolean hasDetachedFromWindow = false;
    /**
     * Holds the logo view only when the Builder used a resource logo; it stays null for URL logos
     * and banners.
     */
    private ImageView mIvLogo;
    private DialogLifecycle mDialogLifecycleListener;
    /**
     * The right-hand button under countdown; show() resets it to null when there is no positive
     * countdown, which also keeps dismiss() from touching it.
     */
    private Button mConfirmBtn;
    /**
     * Seconds left; the handler decrements it before each display.
     */
    private long mCountdown = 0;
    /**
     * Button label captured before the countdown suffix is added, so it can be put back.
     */
    private String mRawText;

    public StationCommonDialog(@NonNull Context context) {
        super(context);
    }

    public StationCommonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected StationCommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 3dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5 px rather than the truncated 4.
     */
    public static int dip2px(@NonNull Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the dialog; each message 0
     * is one one-second tick, and the chain goes on only by re-posting itself.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mCountDownHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            // Example with a countdown of 3 and label OK: show() displays OK(3S), ticks then show
            // OK(2S) and OK(1S), and on the third tick mCountdown reaches 0, so the label, style
            // and clickability return after three seconds.
            if (msg.what == 0) {
                mCountdown -= 1;
                if (mCountdown >= 1) {//每1秒计数器减1
                    mConfirmBtn.setText(getCountdownText());
                    mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Applies the highlighted style rather than the button's earlier one, since
                    // show() replaced its background.
                    mConfirmBtn.setText(mRawText);
                    mConfirmBtn.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
                    mConfirmBtn.setTextAppearance(getContext(), R.style.CommonLevelTopButton);
                    mConfirmBtn.setClickable(true);
                }
            }
        }
    };

    /**
     * Appends the remaining whole seconds to the label, e.g. OK(5S).
     */
    private String getCountdownText() {
        return mRawText + "(" + (int) mCountdown + "S)";
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Cancels any pending tick so the handler stops changing the button after dismissal.
        mCountDownHandler.removeMessages(0);
        // Puts the raw text back so a later show() reads it, not the countdown text.
        if (mConfirmBtn != null && mRawText != null) {
            mConfirmBtn.setText(mRawText);
        }
        // Outside this guard the window is left alone, so a second call or a call after detachment
        // neither re-notifies nor reaches the framework dismiss.
        if (isShowing() && !hasDetachedFromWindow) {
            if (mDialogLifecycleListener != null) {
                mDialogLifecycleListener.onDismiss();
                // Clearing the listener makes the notification fire once per listener set.
                mDialogLifecycleListener = null;
            }
            super.dismiss();
        }
    }

    public ImageView getIvLogo() {
        return mIvLogo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasDetachedFromWindow = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasDetachedFromWindow = true;
    }

    public void setDialogLifecycleListener(DialogLifecycle dialogLifecycleListener) {
        this.mDialogLifecycleListener = dialogLifecycleListener;
    }

    public void setIvLogo(ImageView ivLogo) {
        this.mIvLogo = ivLogo;
    }

    @Override
    public void show() {
        try {
            // Looks the button up by id in the dialog, so the countdown only ever applies to
            // right_button, which the Builder fills with the first button when there are one or
            // two.
            mConfirmBtn = (Button) this.findViewById(R.id.right_button);
            // The tag can arrive boxed as Integer (the Builder stores a literal 0 that way) or as
            // Long; both are unboxed, and any other type counts as zero.
            Object obj = mConfirmBtn == null ? null : mConfirmBtn.getTag(R.id.global_popup_countdown);
            long countdown = 0;
            if (obj instanceof Integer){
                countdown = (int)obj;
            }else if (obj instanceof Long) {
                countdown = (long)obj;
            }

            // A missing button, a missing tag or a non-positive value means no countdown and
            // clears mConfirmBtn.
            if (mConfirmBtn == null || mConfirmBtn.getTag(R.id.global_popup_countdown) == null || countdown <= 0) {
                mConfirmBtn = null;
            } else {
                mCountdown = countdown;
                mRawText = mConfirmBtn.getText().toString();
                mConfirmBtn.setText(getCountdownText());
                mConfirmBtn.setBackgroundResource(R.drawable.station_base_common_button_disable_bg);
                // The button stays unclickable with the disabled background until the handler's
                // final tick.
                mConfirmBtn.setClickable(false);

                // Dropping any earlier tick keeps a repeated show() from running two chains that
                // would decrement twice per second.
                mCountDownHandler.removeMessages(0);
                mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        } catch (Exception e) {
            // A failure in the countdown setup is only logged, so the dialog still appears.
            e.printStackTrace();
        }
        super.show();
    }

    /**
     * 自定义弹框Builder
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Drawable resource id for the logo; 0 means none.
         */
        private int logo = 0;
        private String logoUrl;
        private DialogClick mButtonClickListener;
        /**
         * Window width in px when positive; otherwise 90% of the display width is used.
         */
        private int absWidth = 0;
        private String closeStrategy; //弹框的关闭策略, 3代表右上角按钮关闭
        private boolean isNoTitleBar = false;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private StationCommonDialog mDialog;
        /**
         * When set it replaces the default close-icon action, so it must dismiss the dialog itself
         * if that is wanted.
         */
        private View.OnClickListener mOnDismissListener;

        /**
         * Message text size; 0 keeps the layout's size.
         */
        private int messageSize;

        /**
         * Title text size; 0 keeps the layout's size.
         */
        private int titleSize;


        /**
         * Defaults to empty; a null or empty list hides the bottom button row.
         */
        public List<BeanButton> buttons = new ArrayList<>();

        /**
         * When true the window takes 60% of the display height instead of wrapping its content.
         */
        private boolean isStaticHeight = false;

        private Drawable contentBackground;
        private View contentView;

        /**
         * If still null at create time, a routed factory is asked for one, and the result is kept
         * for later create() calls.
         */
        private MovementMethod contentMovementMethod;

        private String imageUrlTop;
        private String imageUrlMiddle;
        private String richTextHtml;
        /**
         * Selects the web-view path, which is reached only when message is non-empty, yet the page
         * it shows is richTextHtml.
         */
        private boolean isRichText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Same rounding as dip2px; used for button heights and margins.
         */
        public int dp2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * 设置弹框的宽度, 单位为px, 默认为0
         */
        public Builder setAbsWidth(int absWidth) {
            this.absWidth = absWidth;
            return this;
        }

        public Builder setButtonClickListener(DialogClick listener) {
            this.mButtonClickListener = listener;
            return this;
        }

        public Builder setButtons(List<BeanButton> buttons) {
            this.buttons = buttons;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点击dialog以外的view时关闭dialog (默认打开)
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 设置关闭策略: 3代表右上角按钮关闭
         */
        public Builder setCloseStrategy(String closeStrategy) {
            this.closeStrategy = closeStrategy;
            return this;
        }

        public Builder setContentBackground(Drawable contentBackground) {
            this.contentBackground = contentBackground;
            return this;
        }

        public Builder setContentMovementMethod(MovementMethod contentMovementMethod) {
            this.contentMovementMethod = contentMovementMethod;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * 设置高度是否固定
         */
        public Builder setHeigthSticky(boolean isStaticHeight) {
            this.isStaticHeight = isStaticHeight;
            return this;
        }

        public Builder setImageUrlMiddle(String imageUrlMiddle) {
            this.imageUrlMiddle = imageUrlMiddle;
            return this;
        }

        public Builder setImageUrlTop(String imageUrlTop) {
            this.imageUrlTop = imageUrlTop;
            return this;
        }

        public Builder setIsRichText(boolean isRichText) {
            this.isRichText = isRichText;
            return this;
        }

        /**
         * 设置弹框上方Logo资源
         */
        public Builder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public Builder setLogo(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public Builder setMessage(int message) {
            // Resolves the string resource at once with the builder's context.
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageSize(int messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        public Builder setNoTitlebar(boolean isNoTitleBar) {
            this.isNoTitleBar = isNoTitleBar;
            return this;
        }

        /**
         * 设置dialog关闭监听
         */
        public Builder setOnDismissListener(View.OnClickListener listener) {
            this.mOnDismissListener = listener;
            return this;
        }

        public Builder setRichTextHtml(String richTextHtml) {
            this.richTextHtml = richTextHtml;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;

        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public StationCommonDialog create() {
            return create(R.layout.station_base_common_dialog);
        }

        /**
         * Each call makes a new dialog from the builder's current state; the last one is
         * remembered for dismiss().
         */
        public StationCommonDialog create(int layoutId) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final StationCommonDialog dialog = new StationCommonDialog(context, R.style.CNCustomdialog);
            View layout = inflater.inflate(layoutId, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The title bar is hidden when disabled or when the title is empty, but a logo or top
            // banner below makes it visible again.
            if (isNoTitleBar) {
                // 如果没有titlebar就dismiss掉
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(title)) {
                    layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.GONE);
                    layout.findViewById(R.id.title).setVisibility(View.GONE);
                } else {
                    layout.findViewById(R.id.title).setVisibility(View.VISIBLE);
                    TextView titleView = (TextView) layout.findViewById(R.id.title);
                    titleView.setText(title);
                    // The value goes to setTextSize, which reads it as scaled pixels.
                    if (titleSize != 0) {
                        titleView.setTextSize(titleSize);
                    }

                }
            }

            // Height follows the background image scaled by density: density 3 and an intrinsic
            // height of 100 give a 300 px content area.
            if (contentBackground != null) {
                LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content_layout);
                contentLayout.setBackground(contentBackground);
                //这里因为需要创建出来的Dialog的大小进行适配,因此直接预先设置了LayoutParams参数
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                //设置背景时计算当前手机的dpi对高度进行自适应
                float fontScale = context.getResources().getDisplayMetrics().density;
                int height = (int) (fontScale * contentBackground.getIntrinsicHeight());
                rl.height = height;
                rl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                contentLayout.setLayoutParams(rl);
            }
            if (buttons != null && buttons.size() > 0) {
                int size = buttons.size();

                LinearLayout bottomButtonLayout = (LinearLayout) layout.findViewById(R.id.dialog_layout_button);
                LinearLayout dynamicOperatingLayout = (LinearLayout) layout.findViewById(R.id.dynamic_operating_layout);

                for (int i = 0; i < size; i++) {

                    BeanButton button = buttons.get(i);
                    Button btn;
                    //添加文字按钮布局,没有icon
                    if (size <= 2) {
                        bottomButtonLayout.setVisibility(View.VISIBLE);
                        if (i == 0) {
                            btn = (Button) layout.findViewById(R.id.right_button);
                            btn.setTag("BTN_RIGHT");
                        } else {
                            btn = (Button) layout.findViewById(R.id.left_button);
                            btn.setTag("BTN_LEFT");
                        }
                    } else {
                        // Three or more are each inflated and stacked vertically, and the first
                        // gets the highlighted style.
                        dynamicOperatingLayout.setVisibility(View.VISIBLE);
                        btn = (Button) LayoutInflater.from(context).inflate(R.layout.station_base_common_wh_dynamic_button, null);
                        dynamicOperatingLayout.setOrientation(LinearLayout.VERTICAL);
                        btn.setTag("BTN_DYNAMIC");
                        if (i == 0) {
                            btn.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
                            btn.setTextAppearance(context, R.style.CommonLevelTopButton);
                        }
                    }
                    btn.setText(button.name);
                    // Every button is 40dp tall.
                    btn.setHeight(dp2px(context, 40));
                    if (button.buttonTextSize != 0) {
                        btn.setTextSize(button.buttonTextSize);
                    }
                    if (StringUtil.isNotBlank(button.buttonTextColor)) {
                        // The color string must be one Color.parseColor accepts, or it throws.
                        btn.setTextColor(Color.parseColor(button.buttonTextColor));
                    }
                    //背景按钮
                    if (Boolean.TRUE.equals(button.highlight)) {
                        btn.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
                        btn.setTextAppearance(context, R.style.CommonLevelTopButton);
                    } else if (Boolean.FALSE.equals(button.highlight)) {
                        btn.setBackgroundResource(R.drawable.station_base_level_third_button_bg);
                        btn.setTextAppearance(context, R.style.CommonLevelThirdButton);
                    }

                    // The tag is always set, 0 when there is no countdown, so show() finds a value
                    // and skips the countdown.
                    if(button.countDown!=0){
                        btn.setTag(R.id.global_popup_countdown, button.countDown);
                    }else {
                        btn.setTag(R.id.global_popup_countdown, 0);
                    }

                    btn.setVisibility(View.VISIBLE);
                    // A click only forwards to the callback with this dialog and bean; nothing
                    // here dismisses, and the listener must be set before a click arrives.
                    btn.setOnClickListener(v -> mButtonClickListener.onButtonClick(dialog, button));

                    // Only dynamic buttons are added here, each with an 8dp top gap; the fixed
                    // ones are already in the layout.
                    if (size > 2) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        //设置外边距
                        params.setMargins(0, dp2px(context, 8), 0, 0);
                        dynamicOperatingLayout.addView(btn, params);
                    }

                }
            } else {
                layout.findViewById(R.id.dialog_layout_button).setVisibility(View.GONE);
            }

            // Only the first of resource logo, logo URL, top banner and middle image is applied,
            // in that order.
            if (logo != 0) {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.VISIBLE);
                ImageView logoView = layout.findViewById(R.id.logo);
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(logo);

                RelativeLayout.LayoutParams rl;
                rl = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                rl.topMargin = dip2px(context, 20);
                // Only the resource case exposes the logo through getIvLogo().
                dialog.setIvLogo(logoView);
            } else if (StringUtil.isNotBlank(logoUrl)) {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.VISIBLE);
                ImageView logoView = layout.findViewById(R.id.logo);
                logoView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl;
                rl = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
                rl.topMargin = dip2px(context, 20);
                // The default picture shows while loading and when loading fails.
                Glide.with(context).load(logoUrl).placeholder(R.drawable.station_base_widget_default_pic)
                        .error(R.drawable.station_base_widget_default_pic).into(logoView);
            } else if (StringUtil.isNotBlank(imageUrlTop)) {
                LinearLayout contentLayout = layout.findViewById(R.id.content_layout);
                contentLayout.setBackgroundResource(R.drawable.station_base_common_dialog_layout_bg_bottom);

                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.VISIBLE);
                ImageView ivTopImg = layout.findViewById(R.id.iv_top_image);
                ivTopImg.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams rl;
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                rl = ivTopImg.getLayoutParams();
                // The banner keeps a 278:156 ratio over the screen width minus 20dp on each side:
                // 1080 px at density 3 gives 960 px, so the height is 960 / 278 * 156, truncated
                // to 538.
                int imgWidth = screenWidth - 2 * dip2px(context, 20);
                int imgHeight = (int) (imgWidth / 278.0f * 156.0f);
                rl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                rl.height = imgHeight;
                Glide.with(context).load(imageUrlTop).into(ivTopImg);
            } else if (StringUtil.isNotBlank(imageUrlMiddle)) {
                ImageView ivMiddleImg = layout.findViewById(R.id.iv_middle_image);
                ivMiddleImg.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageUrlMiddle).into(ivMiddleImg);
            }

            // A non-empty message takes the content area; contentView is used only when there is
            // none.
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = ((TextView) layout.findViewById(R.id.message));
                if (!isRichText) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        messageView.setText(Html.fromHtml(message));
                    }

                    messageView.setText(Html.fromHtml(message));
                    if (messageSize != 0) {
                        messageView.setTextSize(messageSize);
                    }
                } else {
                    //富文本弹窗处理
                    messageView.setVisibility(View.GONE);
                    // The web view replaces the hidden message text and renders richTextHtml with
                    // JavaScript and DOM storage on and network images blocked.
                    WVWebView webView = (WVWebView) layout.findViewById(R.id.wv_webview);

                    webView.setVisibility(View.VISIBLE);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true); // 表示支持js
                    settings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
                    settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                    settings.setSupportZoom(false);
                    settings.setBlockNetworkImage(true);
                    settings.setSaveFormData(true);
                    settings.setGeolocationEnabled(true);
                    settings.setDomStorageEnabled(true);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // Mixed mode: use ALWAYS_ALLOW
                        settings.setMixedContentMode(0);
                    }
                    settings.setTextZoom(330);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Returning false lets the web view load each navigated URL itself
                            // rather than passing it to another app.
                            return false;
                        }
                    });
                    webView.setWebChromeClient(new WebChromeClient());
                    // With a null base URL, the HTML is loaded as inline UTF-8 data.
                    webView.loadDataWithBaseURL(null, richTextHtml, "text/html", "utf-8", null);
                }

                // Failures in the route lookup or in the factory are ignored, and the message is
                // left without a movement method.
                try {
                    if (contentMovementMethod == null) {
                        IDialogMovementMethodFactory factoryService =
                                ARouter.getInstance().navigation(IDialogMovementMethodFactory.class);
                        if (factoryService != null) {
                            contentMovementMethod = factoryService.factory(context);
                        }
                    }
                    // Applied on the web-view path too, and even when the method is still null.
                    messageView.setMovementMethod(contentMovementMethod);
                } catch (Exception ignore) {
                }


            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((ViewGroup) layout.findViewById(R.id.content)).removeAllViews();
                // Keeps the caller's own layout params when present; otherwise fills the width and
                // wraps the height.
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // A view can have only one parent, so it is detached from any earlier one before
                // being added.
                ViewGroup p = (ViewGroup) contentView.getParent();
                if (p != null) {
                    p.removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, params);
            }
            // With only a title set, the empty body area is hidden.
            if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(title) && contentView == null) {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
            }

            // 关闭按钮
            View closeView = layout.findViewById(R.id.iv_dialog_dismiss);
            // The close icon appears only for strategy "3" and only if the layout has one.
            if (closeView != null && "3".equals(closeStrategy)) {
                closeView.setVisibility(View.VISIBLE);
                if (mOnDismissListener != null) {
                    closeView.setOnClickListener(mOnDismissListener);
                } else {
                    // Calls the builder's dismiss(), which closes the dialog this builder created
                    // last.
                    closeView.setOnClickListener(v -> dismiss());
                }
            }

            Window dialogWindow = dialog.getWindow();
            final WindowManager.LayoutParams attrs = dialogWindow.getAttributes();

            dialogWindow.setGravity(Gravity.CENTER); // 设置dialog pop居中

            // context must be an Activity here, or the cast throws.
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕尺寸
            if (isStaticHeight) {
                // Example: a 2000 px tall display gives 1200 px.
                attrs.height = (int) (d.getHeight() * 0.6);
            } else {
                attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            if (this.absWidth > 0) {
                attrs.width = this.absWidth;
            } else {
                // Example: a 1080 px wide display gives 972 px.
                attrs.width = (int) (d.getWidth() * 0.90);
            }

            // Makes the layout the dialog's content with the computed width and height as its
            // params.
            dialog.setContentView(layout, attrs);

            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            mDialog = dialog;
            return dialog;
        }

        /**
         * Requires an earlier create(), since mDialog is set only there.
         */
        public void dismiss() {
            mDialog.dismiss();
        }
    }

    /**
     * Receives every button click with the dialog and the clicked bean; dismissing is left to the
     * implementer.
     */
    public interface DialogClick {
        void onButtonClick(StationCommonDialog dialog, BeanButton bean);
    }

    /**
     * Notified from dismiss() before the framework dismiss, only while the dialog is showing and
     * attached, and once per listener set.
     */
    public interface DialogLifecycle {
        void onDismiss();
    }
}
