/*
 * Builds a dialog spanning the full screen width from the custom_dialog layout, with an optional
 * title bar, a message or a custom content view, and up to two buttons. Builder collects text,
 * listeners, sizing and cancel flags; create inflates the layout and wires each button to report
 * the dialog with a DialogInterface button code. It then sizes the window from the display
 * metrics. The dialog drops key events unless the builder enabled dispatch, and its own key
 * handlers always report keys as unhandled. Button listeners do not dismiss the dialog; only the
 * title bar's close button does that itself.
 */
package com.milavan.station.customview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;

public class CustomDialog extends Dialog {

    /**
     * Set only by Builder.create from isNeedDispatchEvent; false means key events never reach the
     * views.
     */
    private boolean mNeedDispatchEvent = false;


    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * When dispatch is off, every key, the back key included, is dropped before the views or the
     * window see it.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        if (mNeedDispatchEvent == true) {
            return super.dispatchKeyEvent(event);
        } else {
            return false;
        }
    }

    /**
     * Returning false here, even with dispatch on, lets views receive keys but keeps the dialog's
     * default back-key cancel from ever running.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    /**
     * Collects configuration; nothing is built until create, and each call to create produces a
     * new dialog from the current values.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Defaults to true, set in the constructor.
         */
        private boolean cancelable;
        private boolean isStaticHeight = false;
        private boolean isNoTitlebar = false;
        private boolean disablePostiveBtn = false;
        private boolean isNeedDispatchEvent = false;
        /**
         * Defaults to true; create applies it before cancelable, so the value from setCancelable
         * has the last word.
         */
        private boolean canceledOnTouchOutside = true;

        /**
         * Zero, the default, keeps the layout's background; only positive ids are applied.
         */
        private int positiveButtonBackgroundResId;
        private int negativeButtonBackgroundResId;

        /**
         * Used only when no message is set; it then replaces every child of the layout's content
         * container.
         */
        private View contentView;

        DialogInterface.OnClickListener positiveButtonClickListener;

        DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Called after the close button has already dismissed the dialog, with BUTTON_NEGATIVE as
         * the button code.
         */
        private DialogInterface.OnClickListener closeBunttonClickListener;


        public Builder(Context context) {
            this.context = context;
            cancelable = true;

        }

        @NonNull
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Delegates to setMessage(int), so the resource text becomes the message and takes
         * precedence over a content view.
         */
        @NonNull
        public Builder setContent(int content) {
            return setMessage(content);
        }

        /**
         * Inverts the flag: setShowTitle(false) is the same as setNoTitlebar(true).
         */
        public Builder setShowTitle(boolean showTitle) {
            return setNoTitlebar(!showTitle);
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        @NonNull
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        @NonNull
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Builder setPositiveButton(int btnText,
                                         final DialogInterface.OnClickListener listener) {
            // The text is resolved at once from the builder's context; a null listener leaves the
            // button visible but with no click handler.
            this.positiveButtonText = (String) context
                    .getText(btnText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        @NonNull
        public Builder setPositiveButton(String btnText,
                                         final DialogInterface.OnClickListener listener) {
            this.positiveButtonText = btnText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        @NonNull
        public Builder setNegativeButton(int btnText,
                                         final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(btnText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        @NonNull
        public Builder setNegativeButton(String btnText,
                                         final DialogInterface.OnClickListener listener) {
            this.negativeButtonText = btnText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        @NonNull
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        @NonNull
        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        @NonNull
        public Builder setCloseButton(final DialogInterface.OnClickListener listener) {
            this.closeBunttonClickListener = listener;
            return this;
        }

        /**
         * Assembles a new dialog from the builder's current state; each button row, title bar and
         * body part is shown or hidden according to which values were set.
         */
        @NonNull
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context,
                    R.style.base_dialog_style);
            // Added here once and later set again as the content view with the computed window
            // params, but only when the window exists.
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            // Without a title bar there is no close button, so the listener from setCloseButton is
            // never called.
            if (isNoTitlebar) {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.GONE);
            } else {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(
                        View.VISIBLE);
                // set the dialog title
                ((TextView) layout.findViewById(R.id.title)).setText(title);
                // close button dismisses the dialog, then notifies the listener
                layout.findViewById(R.id.title_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so the listener runs with the dialog already closing.
                        dialog.dismiss();
                        if (closeBunttonClickListener != null) {
                            closeBunttonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });

            }
            // set the confirm button
            if (positiveButtonText != null) {
                Button bt = (Button) layout.findViewById(R.id.positiveButton);
                bt.setText(positiveButtonText);

                if (positiveButtonBackgroundResId > 0) {
                    bt.setBackgroundResource(positiveButtonBackgroundResId);
                }

                // A disabled positive button still gets its click listener but cannot fire it.
                if (disablePostiveBtn) {
                    bt.setEnabled(false);
                }

                if (positiveButtonClickListener != null) {
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog and must dismiss it itself if it
                            // should close.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }

            // set the cancel button
            if (negativeButtonText != null) {
                Button bt = (Button) layout.findViewById(R.id.negativeButton);
                bt.setText(negativeButtonText);

                if (negativeButtonBackgroundResId > 0) {
                    bt.setBackgroundResource(negativeButtonBackgroundResId);
                }

                if (negativeButtonClickListener != null) {
                    bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // With neither button text set, the whole button row is hidden, not just the two
            // buttons.
            if (positiveButtonText == null && negativeButtonText == null) {
                layout.findViewById(R.id.dialog_layout_button).setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            Window dialogWindow = dialog.getWindow();
            // Sizing, both cancel flags and the dispatch flag are all applied only inside this
            // check; without a window the dialog keeps its defaults.
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);

                DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
                int screenWidth = d.widthPixels;   // 宽度
                int screenHeight = d.heightPixels;
                // Sticky height uses 60% of the screen, so a display 1920 pixels tall gives 1152.
                // Otherwise the height is MATCH_PARENT here and becomes the full screen height
                // below.
                if (isStaticHeight) {
                    lp.height = (int) (0.6 * screenHeight);
                } else {
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                }
                dialog.setContentView(layout, lp);
                // Order matters: on the platform, enabling touch-outside cancel also makes the
                // dialog cancelable, so setCancelable comes after it to keep the builder's value.
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                dialog.setCancelable(cancelable);
                dialog.mNeedDispatchEvent = isNeedDispatchEvent;

                // 设置宽高
                WindowManager.LayoutParams mLayoutParams = dialogWindow.getAttributes();

                // The width always spans the full display width in pixels, whichever height mode
                // is chosen.
                mLayoutParams.width = screenWidth;
                // Sticky mode keeps the 60% height set above.
                if (!isStaticHeight) {
                    mLayoutParams.height = screenHeight;
                }

                dialogWindow.setAttributes(mLayoutParams);

            }
            return dialog;
        }

        /**
         * true switches to the height of 60% of the screen; false fills the screen.
         */
        @NonNull
        public Builder setHeigthSticky(boolean isStaticHeight) {
            this.isStaticHeight = isStaticHeight;
            return this;
        }

        @NonNull
        public Builder setNoTitlebar(boolean ret) {
            this.isNoTitlebar = ret;
            return this;
        }

        @NonNull
        public Builder setPositiveButtonBackground(int resId) {
            positiveButtonBackgroundResId = resId;
            return this;
        }

        @NonNull
        public Builder setNegativeButtonBackground(int resId) {
            negativeButtonBackgroundResId = resId;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained.
         */
        public void setDisablePostiveBtn(boolean ret) {
            this.disablePostiveBtn = ret;
        }

        @NonNull
        public Builder setNeedDispatchEvent(boolean needDispatchEvent) {
            this.isNeedDispatchEvent = needDispatchEvent;
            return this;
        }

        /**
         * Defaults to true; create applies it before setCancelable.
         */
        @NonNull
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }
    }


}
