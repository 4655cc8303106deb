/*
 * Builds and shows a customizable upgrade prompt dialog with an optional title, message or custom
 * body, up to two action buttons, a close button, icons and an auto-dismiss countdown. A Builder
 * collects settings through chained setters, then create() inflates a layout, configures its views
 * and returns an UpgraderDialog. The dialog records whether its window has been detached, so
 * dismiss() can skip windows that are already gone. Click handlers and the countdown timer all
 * finish by calling the dialog's guarded dismiss(). Two static helpers convert dp to pixels and
 * report screen orientation.
 */
package com.milavan.wenger_upgrade.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.milavan.wenger_upgrade.R;

/**
 * Dialog whose dismiss() is ignored after its window detaches; create() stores the logo, title
 * icon and positive button it wires up so callers can reach them after creation.
 */
public class UpgraderDialog extends Dialog {
    public enum Style {
        GREEN, RED
    }

    /**
     * Copied from the builder's description in create(); nothing shown here reads it.
     */
    private String selfDescription;

    private Button positiveButton;
    private ImageView titleIcon;
    private ImageView logo;

    /**
     * Set by onDetachedFromWindow and cleared by onAttachedToWindow; dismiss() checks it.
     */
    private boolean hasDetachedFromWindow = false;

    public UpgraderDialog(@NonNull Context context) {
        super(context);
    }

    public UpgraderDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected UpgraderDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ImageView getLogo() {
        return logo;
    }

    public void setLogo(ImageView logoView) {
        this.logo = logoView;
    }

    public ImageView getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(ImageView icon) {
        this.titleIcon = icon;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    /**
     * Private, so only the Builder in this class sets it. The stored button is the row's positive
     * button even when create() hides that row and shows confirmButton instead.
     */
    private void setPositiveButton(Button positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Dismisses only while showing and still attached, so the click handlers and the countdown
        // can all call dismiss() without touching a window the system has already removed; a
        // repeat call is a no-op.
        if (isShowing() && !hasDetachedFromWindow) {
            super.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared again on reattach so a dialog shown after a detach can still be dismissed.
        hasDetachedFromWindow = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasDetachedFromWindow = true;
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        /**
         * Used to inflate the layout, resolve string resources and read colors, so it must remain
         * valid until create() returns.
         */
        private Context context;

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        private View.OnClickListener closeButtonClickListener;

        private String positiveButtonText;
        private String negativeButtonText;

        private String title;
        private String message;
        private String desc;

        /**
         * Zero keeps the layout's own size; any other value is passed to TextView.setTextSize,
         * which reads it as scaled pixels.
         */
        private int messageTextSize = 0;

        private View contentView;
        /**
         * The value -1 means unset; create() applies margins only when none of the four is -1.
         */
        private int marginLeft = -1;
        private int marginTop = -1;
        private int marginRight = -1;
        private int marginBottom = -1;
        /**
         * Only GREEN changes anything in create(), recoloring the negative button's text; RED
         * leaves the layout's colors as they are.
         */
        private UpgraderDialog.Style style = Style.RED;
        private boolean isStaticHeight = false;
        private boolean isNoTitlebar = false;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private boolean global = false;
        private boolean showCloseButton = false;
        /**
         * Seconds before create()'s timer dismisses the dialog; zero or a negative value hides the
         * countdown label and starts no timer.
         */
        private int countDown;

        /**
         * Drawable resource ids; zero means none, and the matching view keeps its layout
         * visibility.
         */
        private int titleIcon = 0;
        private int absWidth = 0;
        private int logo = 0;

        /**
         * Set only at the end of create(), so Builder.dismiss() works only after create() has run.
         */
        private UpgraderDialog mDialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeigthSticky(boolean isStaticHeight) {
            this.isStaticHeight = isStaticHeight;
            return this;
        }

        public Builder setCountDown(int second) {
            this.countDown = second;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * All four values must differ from -1 for create() to apply them. For example, (16, 8, 16,
         * -1) leaves the content margins untouched.
         */
        public Builder setMessageMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
            this.marginRight = marginRight;
            this.marginBottom = marginBottom;
            return this;
        }

        public Builder setMessageTextSize(int textSize) {
            this.messageTextSize = textSize;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int resId) {
            // The cast assumes the resource is plain text. The same cast is used for the title and
            // button text resources.
            this.message = (String) context.getText(resId);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int titleId) {
            this.title = (String) context.getText(titleId);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog style
         */
        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setShowCloseBtn(boolean show) {
            this.showCloseButton = show;
            return this;
        }

        public Builder setTitleIcon(int icon) {
            this.titleIcon = icon;
            return this;
        }

        public Builder setLogo(int resIdLogo) {
            this.logo = resIdLogo;
            return this;
        }

        public Builder setDescription(String description) {
            this.desc = description;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setOnCloseButtonClickListener(View.OnClickListener listener) {
            this.closeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = ((String) context.getText(positiveButtonText));
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = ((String) context.getText(negativeButtonText));
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNoTitlebar(boolean noTitlebar) {
            this.isNoTitlebar = noTitlebar;
            return this;
        }

        public Builder setAbsWidth(int width) {
            this.absWidth = width;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean bool) {
            this.canceledOnTouchOutside = bool;
            return this;
        }

        public Builder setCancelable(boolean bool) {
            this.cancelable = bool;
            return this;
        }

        public Builder setGlobal(boolean global) {
            this.global = global;
            return this;
        }

        /**
         * Delegates to the last dialog created, so it fails with a NullPointerException if
         * create() has not been called yet.
         */
        public void dismiss() {
            mDialog.dismiss();
        }

        /**
         * Create the custom dialog
         */
        public UpgraderDialog create(int resId) {
            // The inflated layout must contain every view id looked up below; for most branches, a
            // missing id ends in a NullPointerException when the view is used.
            final UpgraderDialog dialog = new UpgraderDialog(context, R.style.CNCustomdialog);
            dialog.selfDescription = desc;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout parameters come from addContentView just
            // below: full width and wrapped height.
            final View layout = inflater.inflate(resId, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (isNoTitlebar) {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.GONE);
            } else {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.VISIBLE);
                // An empty or null title hides only the title text and keeps the title bar
                // visible. A non-empty title is parsed as HTML.
                if (TextUtils.isEmpty(title)) {
                    layout.findViewById(R.id.title).setVisibility(View.GONE);
                } else {
                    layout.findViewById(R.id.title).setVisibility(View.VISIBLE);
                    ((TextView) layout.findViewById(R.id.title))
                            .setText(Html.fromHtml(title));
                }
            }
            // Replaces all four margins of the content container together; this needs the
            // container's existing parameters to be LinearLayout parameters.
            if (marginLeft != -1 && marginTop != -1 && marginRight != -1 && marginBottom != -1) {
                LinearLayout contentLL = (LinearLayout) layout.findViewById(R.id.content);
                LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) contentLL
                        .getLayoutParams();
                contentLp.setMargins(marginLeft, marginTop, marginRight,
                        marginBottom);
                contentLL.setLayoutParams(contentLp);
            }
            // if positiveButtonText is not empty, set positiveButton
            if (!TextUtils.isEmpty(positiveButtonText)) {
                Button positiveButton = ((Button) layout
                        .findViewById(R.id.positiveButton));
                positiveButton.setText(positiveButtonText);
                // Runs the caller's listener first and dismisses afterwards, so the listener still
                // sees a showing dialog and the dialog closes even without a listener.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
                // Stored even if the positive-only branch below hides this button's row.
                dialog.setPositiveButton(positiveButton);
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }

            // set the cancel button
            if (!TextUtils.isEmpty(negativeButtonText)) {
                Button negativeButton = ((Button) layout
                        .findViewById(R.id.negativeButton));
                negativeButton.setText(negativeButtonText);
                // For GREEN, the negative text color comes from a resource; this uses the older
                // getColor(int) call that ignores the theme.
                if (style == Style.GREEN) {
                    negativeButton.setTextColor(context.getResources().getColor(R.color.common_text_color_444444));
                }
                layout.findViewById(R.id.negativeButton).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (negativeButtonClickListener != null) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                                dialog.dismiss();
                            }
                        });
            } else {
                // if no negative button text, the cancel Button is hidden
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // With no button text at all, the whole button row is hidden and no click handler is
            // set on either button.
            if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                layout.findViewById(R.id.dialog_layout_button).setVisibility(
                        View.GONE);
            }

            // With only positive text, the two-button row is replaced by the separate
            // confirmButton, which gets the same text and the same listener-then-dismiss behavior.
            if (!TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                // 只有一个确定按钮
                layout.findViewById(R.id.dialog_layout_button).setVisibility(
                        View.GONE);
                Button confirmButton = ((Button) layout
                        .findViewById(R.id.confirmButton));
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText(positiveButtonText);

                confirmButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }

            // Zero skips this block, so the logo view keeps its layout visibility and getLogo() on
            // the dialog returns null.
            if (logo != 0) {
                ((ImageView) layout.findViewById(R.id.logo)).setImageResource(logo);
                layout.findViewById(R.id.logo).setVisibility(View.VISIBLE);
                dialog.setLogo((ImageView) layout.findViewById(R.id.logo));
            }

            // A non-empty message wins over contentView; the custom view is added only when the
            // message is empty or null.
            if (!TextUtils.isEmpty(message)) {
                ((TextView) layout.findViewById(R.id.message))
                        .setText(message);
                // The text size is applied only with a message, so it never affects a custom
                // content view.
                if (messageTextSize != 0) {
                    ((TextView) layout.findViewById(R.id.message))
                            .setTextSize(messageTextSize);
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                // removeAllViews() above also removes the default message view. A view without its
                // own parameters gets full width and wrapped height.
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, lp);
            }

            // The icon view is stored on the dialog only when an icon id is set; otherwise
            // getTitleIcon() returns null.
            if (titleIcon != 0) {
                ((ImageView) layout.findViewById(R.id.title_icon)).setImageResource(titleIcon);
                layout.findViewById(R.id.title_icon).setVisibility(View.VISIBLE);
                dialog.setTitleIcon((ImageView) layout.findViewById(R.id.title_icon));
            }

            if (showCloseButton) {
                layout.findViewById(R.id.button_close).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This listener receives the clicked view rather than the dialog, unlike
                        // the positive and negative listeners; the dialog is dismissed either way.
                        if (closeButtonClickListener != null) {
                            closeButtonClickListener.onClick(view);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                layout.findViewById(R.id.button_close).setVisibility(View.GONE);
            }
            final TextView countDownTV = layout.findViewById(R.id.count_down);
            if (countDown > 0) {
                countDownTV.setVisibility(View.VISIBLE);
                countDownTV.setText(countDown + "s");
                // Runs for countDown seconds, ticking each second. The timer starts here in
                // create(), not at show(), so the countdown runs from creation.
                new CountDownTimer(countDown * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The label uses integer division, so 4999 ms left shows "4s". If a tick
                        // arrives while the dialog isn't showing, the timer stops itself.
                        if (dialog != null && dialog.isShowing()) {
                            countDownTV.setText(millisUntilFinished / 1000 + "s");
                        } else {
                            // Inside the Runnable, cancel() resolves to the enclosing
                            // CountDownTimer's cancel(), because Runnable has no such method.
                            // Posting it on the label's message queue cancels the timer once the
                            // current tick returns.
                            countDownTV.post(new Runnable() {
                                @Override
                                public void run() {
                                    cancel();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Once time is up, the label shows "0s" and the dialog closes through its
                        // guarded dismiss(). If the dialog was already gone, the finish callback
                        // only posts cancel().
                        if (dialog != null && dialog.isShowing()) {
                            countDownTV.setText("0" + "s");
                            dialog.dismiss();
                        } else {
                            countDownTV.post(new Runnable() {
                                @Override
                                public void run() {
                                    cancel();
                                }
                            });
                        }
                    }
                }.start();
            } else {
                countDownTV.setVisibility(View.GONE);
            }
            // Cancel settings are applied last, after the views are wired; mDialog is set just
            // before returning so Builder.dismiss() targets this dialog.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            mDialog = dialog;
            return dialog;
        }

        /**
         * Uses the library's default update dialog layout, which must define every view id
         * create(int) looks up.
         */
        public UpgraderDialog create() {
            return create(R.layout.wenger_ota_update_dialog);
        }

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating to int. For example, 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static boolean isScreenPortrait(Context context) {
        boolean result = false;
        int diff = context.getResources().getConfiguration().orientation;
        // True only for the portrait orientation; landscape and any other value, such as
        // undefined, return false.
        if (diff == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            /**portrait*/
            result = true;
        } else if (diff == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            /**landscape*/
            result = false;
        }
        return result;
    }
}
