/*
 * A dialog whose contents come from the nested Builder. The setters store the title, message,
 * button texts and listeners, the title icon and the size and cancel flags. create then inflates a
 * layout, fills in or hides its title bar, buttons, button bar, message and icon, sizes the window
 * against the screen and returns the dialog. A message takes precedence over a custom content
 * view, which is used only when no message is set and then replaces the content container's
 * children. The builder remembers the last dialog it created so that its own dismiss can close it.
 */
package com.milavan.sdk.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.user.R;

public class AddNewOrderDialog extends Dialog {


    public AddNewOrderDialog(Context context, boolean cancelable,
                             OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * create uses this constructor with the custom dialog style.
     */
    public AddNewOrderDialog(Context context, int theme) {
        super(context, theme);
    }

    public AddNewOrderDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * When false, the window height wraps its content; when true, create sets it to 60% of the
         * screen height.
         */
        private boolean isStaticHeight = false;
        private boolean isNoTitlebar = false;
        /**
         * This flag and cancelable are applied only at the end of create, so they must be set
         * before create is called.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private View contentView;
        /**
         * Zero means no icon; create changes the icon view only when this is nonzero.
         */
        private int titleIcon = 0;

        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * Holds the dialog from the most recent create call and stays null until create has run,
         * so Builder.dismiss needs a prior create.
         */
        private AddNewOrderDialog dialogmiss;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource id is resolved through the builder's context as soon as this setter is
            // called, not when create runs.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Stores the resolved text and the listener together; a later call to either
            // positive-button setter replaces both.
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setTitleIcon(int resourceId) {
            this.titleIcon = resourceId;
            return this;
        }

        public AddNewOrderDialog create() {
            // The default layout; any layout passed to create(int) must contain every view id that
            // create looks up, because each lookup is used without a null check.
            return create(R.layout.cn_custom_dialog);
        }

        public AddNewOrderDialog create(int layout) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AddNewOrderDialog dialog = new AddNewOrderDialog(context,
                    R.style.CNCustomdialog);
            // The view is inflated with no parent, so its window layout parameters come from the
            // addContentView and setContentView calls below.
            View layoutV = inflater.inflate(layout, null);
            dialog.addContentView(layoutV, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With the title bar shown, a null or empty title falls back to the app name string
            // resource.
            if (isNoTitlebar) {
                layoutV.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.GONE);
            } else {
                layoutV.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.VISIBLE);
                // set the dialog title
                ((TextView) layoutV.findViewById(R.id.title))
                        .setText(TextUtils.isEmpty(title) ? context
                                .getString(R.string.cn_app_name) : title);
            }
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layoutV.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                // With text but no listener, the positive button stays visible but gets no click
                // handler here, so pressing it does not close the dialog. The negative button is
                // handled differently below.
                if (positiveButtonClickListener != null) {
                    ((Button) layoutV.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The caller's listener runs first, receiving this dialog and
                                    // BUTTON_POSITIVE, and the dialog is dismissed afterwards.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layoutV.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layoutV.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                // A negative button with no listener still gets a handler that just dismisses, so
                // it works as a plain cancel button.
                if (negativeButtonClickListener != null) {
                    ((Button) layoutV.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    dialog.dismiss();
                                }
                            });
                } else {
                    ((Button) layoutV.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layoutV.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }
            // hide the button bar if neither button is set
            if (positiveButtonText == null && negativeButtonText == null) {
                // The whole button bar is hidden only when both texts are null; an empty string
                // still counts as set and keeps its button visible.
                layoutV.findViewById(R.id.dialog_layout_button).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layoutV.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                ((LinearLayout) layoutV.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layoutV.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // 标题左侧图标
            if (this.titleIcon != 0) {
                ((ImageView) layoutV.findViewById(R.id.title_icon))
                        .setImageResource(this.titleIcon);
                ((ImageView) layoutV.findViewById(R.id.title_icon))
                        .setVisibility(View.VISIBLE);
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The context is cast to Activity to reach the display size, so a builder created with
            // any other kind of Context fails here.
            Display d = ((Activity) context).getWindowManager()
                    .getDefaultDisplay(); // 获取屏幕宽、高用
            if (isStaticHeight) {
                // For example, a screen 1920 pixels high gives a fixed height of 1152; the cast to
                // int truncates any fraction.
                lp.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The width is always 90% of the screen width whatever the height mode; a
            // 1080-pixel-wide screen gives 972.
            lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

            // The inflated view is set again, this time with the window parameters computed above.
            dialog.setContentView(layoutV, lp);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // Saved so that Builder.dismiss closes this dialog; calling create again replaces the
            // reference, leaving earlier dialogs reachable only through their own references.
            dialogmiss = dialog;
            return dialog;
        }

        public void dismiss() {
            // Closes only the dialog from the most recent create call.
            dialogmiss.dismiss();
        }

        /**
         * 设置高度是否固定，默认false为wrap_content，true时设置为屏幕高度的60%
         *
         * @param isstatic
         * @return
         */
        public Builder setHeigthSticky(boolean isstatic) {
            // This flag is read only inside create, so changing it afterwards has no effect on
            // dialogs already created.
            this.isStaticHeight = isstatic;
            return this;
        }

        /**
         * When true, create hides the whole title bar and the title text is never set.
         */
        public Builder setNoTitlebar(boolean isNoTitlebar) {
            this.isNoTitlebar = isNoTitlebar;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

    }
}
