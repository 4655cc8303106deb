/*
 * A Dialog built through its nested Builder. Builder setters only record options; create()
 * inflates one layout and, from those options, shows, hides and styles the title bar, close icon,
 * edit field, message, message title, content view, list and buttons, then sizes the window. The
 * dialog instance itself carries just the edit text, which the positive button copies into it
 * before calling its listener. create() needs an Activity context, because it reads the display
 * size through the activity's window manager. Options changed after create() have no effect on the
 * built dialog.
 */
package com.milavan.station.customview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.callback.ICupboardDialogListCallback;

import java.util.List;
import java.util.Map;

/**
 * 自定义站点对话框
 */
public class SatationCommonDialog extends Dialog {

    /**
     * Set only by the positive button click, from the edit field, just before the positive
     * listener runs; null until then.
     */
    private String mEdittextString;

    public String getEditTextString() {
        return mEdittextString;
    }

    public void setEditTextString(String edittextString) {
        this.mEdittextString = edittextString;
    }

    public SatationCommonDialog(@NonNull Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SatationCommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public SatationCommonDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Every setter returns the builder for chaining except setDisablePostiveBtn, which returns
     * nothing.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String messageTitle;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * When true the window is 60% of the display height; otherwise it wraps its content.
         */
        private boolean isStaticHeight = false;
        private boolean isNoTitlebar = false;
        private View contentView;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private boolean closeIconVisible = true;
        private boolean showDivider = true;
        private boolean disablePostiveBtn = false;
        /**
         * Zero means leave the layout's text size as it is.
         */
        private int messageTitleSize;
        /**
         * White doubles as "not set": create() never applies white, so requesting white keeps the
         * layout's own colour.
         */
        private int messageTitleColor = Color.WHITE;
        private boolean messageTitleBold = true;
        private int messageTextSize;
        /**
         * Same rule as messageTitleColor: white is never applied to the message view.
         */
        private int messageTextColor = Color.WHITE;
        private boolean messageTextBold = false;
        private boolean messageNeedCenter = false;
        private int positiveButtonBackgroundResId;
        private int negativeButtonBackgroundResId;
        /**
         * Assigned only inside create(), and only when isEditShow is true.
         */
        private EditText editText;
        private boolean isEditShow = false;
        private boolean needShowListView; //是否显示列表
        /**
         * Each map supplies one list row, and only its "name" key is displayed.
         */
        private List<Map<String, String>> nameList;
        private ICupboardDialogListCallback listItemClickListener;
        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        @NonNull
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        @NonNull
        public Builder setMessage(int message) {
            // The cast needs a plain-text resource; getText returns a non-String CharSequence for
            // styled text, and the cast then throws.
            this.message = (String)context.getText(message);
            return this;
        }

        /**
         * A textSize of 0 together with Color.WHITE makes create() take its plain branch, which
         * also ignores bold and needCenter.
         */
        @NonNull
        public Builder setMessage(String messageStr, int textSize, int textColor, boolean bold,
                boolean needCenter) {
            this.message = messageStr;
            this.messageTextSize = textSize;
            this.messageTextColor = textColor;
            this.messageTextBold = bold;
            this.messageNeedCenter = needCenter;

            return this;
        }

        /**
         * Unlike the message, a false bold flag here explicitly sets a normal typeface, but only
         * when size or colour is non-default.
         */
        public Builder setMessageTitle(String messageTitle, int textSize, int textColor, boolean bold) {
            this.messageTitle = messageTitle;
            this.messageTitleSize = textSize;
            this.messageTitleColor = textColor;
            this.messageTitleBold = bold;
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        @NonNull
        public Builder setTitle(int title) {
            // Same String cast as setMessage(int), with the same need for a plain-text resource.
            this.title = (String)context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        @NonNull
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @NonNull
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
        @NonNull
        public Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String)context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        @NonNull
        public Builder setPositiveButton(String positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        @NonNull
        public Builder setPositiveButtonBackground(int resId) {
            this.positiveButtonBackgroundResId = resId;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         * @return
         */
        @NonNull
        public Builder setNegativeButton(int negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String)context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        @NonNull
        public Builder setNegativeButton(String negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        @NonNull
        public Builder setNegativeButtonBackground(int resId) {
            this.negativeButtonBackgroundResId = resId;
            return this;
        }

        /**
         * The context must be an Activity for create() to succeed, and string-resource setters
         * read from it.
         */
        public Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setHeigthSticky(boolean isStaticHeight) {
            this.isStaticHeight = isStaticHeight;

            return this;
        }

        @NonNull
        public Builder setNoTitlebar(boolean isNoTitlebar) {
            this.isNoTitlebar = isNoTitlebar;

            return this;
        }

        @NonNull
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;

            return this;
        }

        @NonNull
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;

            return this;
        }

        /**
         * A dismissible dialog closes on back and on a touch outside it.
         */
        public Builder setDismissible(boolean dismissible) {
            this.cancelable = dismissible;
            this.canceledOnTouchOutside = dismissible;
            return this;
        }

        /** Whether the title bar shows its close icon (shown unless turned off). */
        public Builder setCloseIconVisible(boolean visible) {
            this.closeIconVisible = visible;
            return this;
        }

        /** Whether the line above the buttons is drawn (drawn unless turned off). */
        public Builder setShowDivider(boolean show) {
            this.showDivider = show;
            return this;
        }


        @NonNull
        public SatationCommonDialog create() {
            LayoutInflater inflater =
                    (LayoutInflater)context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final SatationCommonDialog dialog = new SatationCommonDialog(context,
                    R.style.CustomDialog);
            View layout = inflater.inflate(R.layout.station_common_custom_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (isNoTitlebar) {
                // Hides the whole title bar, so the title text and close-icon click listener are
                // not set up.
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.custom_dialog_titlebar).setVisibility(View.VISIBLE);
                ((TextView)layout.findViewById(R.id.title)).setText(title);
                layout.findViewById(R.id.title_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The close icon dismisses directly and does not call the negative
                        // listener.
                        dialog.dismiss();
                    }
                });
            }

            // The edit field appears only if setEditShow(true) came before create(); this is also
            // where getEdittext gets its view.
            if (isEditShow) {
                editText = (EditText)layout.findViewById(R.id.edittext);
                editText.setVisibility(View.VISIBLE);
            }
            // set the confirm button
            if (positiveButtonText != null) {
                TextView positiveTextView = (TextView)layout.findViewById(R.id.positiveButton);
                positiveTextView.setText(positiveButtonText);

                // Resource id 0, the default, is skipped so the layout's background stays.
                if (positiveButtonBackgroundResId > 0) {
                    positiveTextView.setBackgroundResource(positiveButtonBackgroundResId);
                }

                // Without a listener the button shows its text but gets no click handler here, so
                // clicking it does not close the dialog.
                if (positiveButtonClickListener != null) {
                    positiveTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Copying first lets the listener read dialog.getEditTextString() for
                            // the text typed so far.
                            if (isEditShow) {
                                if (editText != null && editText.getVisibility() == View.VISIBLE) {
                                    dialog.setEditTextString(editText.getText().toString());
                                }
                            }
                            // The dialog stays open unless the listener dismisses it.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

                layout.findViewById(R.id.with_positive_split).setVisibility(View.VISIBLE);
            } else {
                // With no positive text, both the button and its split line are hidden.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                layout.findViewById(R.id.with_positive_split).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                TextView negativeTextView = (TextView)layout.findViewById(R.id.negativeButton);

                negativeTextView.setText(negativeButtonText);

                if (negativeButtonBackgroundResId > 0) {
                    negativeTextView.setBackgroundResource(negativeButtonBackgroundResId);
                }

                if (negativeButtonClickListener != null) {
                    negativeTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }

                // This flag only takes effect when a negative button exists, and it disables the
                // positive button view.
                if (disablePostiveBtn) {
                    layout.findViewById(R.id.positiveButton).setEnabled(false);
                }

            } else {
                // With no negative text only the button is hidden; the disable flag above is never
                // applied.
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // Applied after the title bar is handled, and runs whether or not the title bar was
            // hidden.
            layout.findViewById(R.id.title_close).setVisibility(closeIconVisible ? View.VISIBLE : View.GONE);
            if (!showDivider) {
                layout.findViewById(R.id.dialog_layout_button_split).setVisibility(View.GONE);
            }
            // 如果都没有按钮，底部那一条去掉
            if (positiveButtonText == null && negativeButtonText == null) {
                // Also hides the divider even when showDivider is true.
                layout.findViewById(R.id.dialog_layout_button).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_layout_button_split).setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                // Size 0 and white colour count as defaults: only the text is set and visibility
                // stays as in the layout. For setMessage("x", 0, Color.WHITE, true, true) this
                // branch is taken, so bold and centring are both ignored.
                if (messageTextSize == 0 && messageTextColor == Color.WHITE) {
                    ((TextView)layout.findViewById(R.id.message)).setText(message);
                } else {
                    TextView messageTV = (TextView)layout.findViewById(R.id.message);
                    messageTV.setText(message);
                    messageTV.setVisibility(View.VISIBLE);
                    if (messageTextSize != 0) {
                        messageTV.setTextSize(messageTextSize);
                    }
                    if (messageTextColor != Color.WHITE) {
                        messageTV.setTextColor(messageTextColor);
                    }
                    if (messageTextBold) {
                        messageTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                    if (messageNeedCenter) {
                        messageTV.setGravity(Gravity.CENTER);
                    }
                }
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout)layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout)layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            // A null or empty title hides the title view.
            if (!TextUtils.isEmpty(messageTitle)) {
                // Same defaults rule as the message: setMessageTitle("t", 0, Color.WHITE, false)
                // takes this branch, so the bold flag is ignored and the layout typeface is kept.
                if (messageTitleSize == 0 && messageTitleColor == Color.WHITE) {
                    ((TextView)layout.findViewById(R.id.message_title)).setText(messageTitle);
                } else {
                    TextView messageTitleTV = (TextView)layout.findViewById(R.id.message_title);
                    messageTitleTV.setText(messageTitle);

                    if (messageTitleSize != 0) {
                        messageTitleTV.setTextSize(messageTitleSize);
                    }
                    if (messageTitleColor != Color.WHITE) {
                        messageTitleTV.setTextColor(messageTitleColor);
                    }
                    if (messageTitleBold) {
                        messageTitleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        messageTitleTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }

            } else {
                layout.findViewById(R.id.message_title).setVisibility(View.GONE);
            }

            // The list is shown only when the flag is on and nameList has entries; with the flag
            // on but an empty list, the list keeps the visibility the layout gives it.
            if(needShowListView) {
                ListView listView = (ListView) layout.findViewById(R.id.listview);
                if (nameList != null && nameList.size() > 0) {
                    // SimpleAdapter binds each map's "name" value to the dispatch_dialog_name view
                    // in the row layout.
                    SimpleAdapter simpleAdapter = new SimpleAdapter(context, nameList, R
                            .layout.new_cupboard_dialog_item, new String[] { "name" }, new int[] { R.id.dispatch_dialog_name });
                    listView.setAdapter(simpleAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int
                                position, long id) {
                            // The dialog closes on a row click only when a callback is set;
                            // without one, clicks do nothing.
                            if (listItemClickListener != null) {
                                listItemClickListener.onClick(position);
                                dialog.dismiss();
                            }
                        }
                    });
                    listView.setVisibility(View.VISIBLE);
                }
            } else {
                layout.findViewById(R.id.listview).setVisibility(View.GONE);
            }

            // 对话框的尺寸
            WindowManager.LayoutParams lp = null;
            Window window = dialog.getWindow();
            if (window != null) {
                lp = window.getAttributes();
            }
            window.setGravity(Gravity.CENTER);
            // The context must be an Activity or this cast throws.
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();

            // 根据是否为静态高度来确定 高度window
            if (isStaticHeight) {
                // For example, a 1920px-high display gives (int)(1920 × 0.6) = 1152px.
                lp.height = (int)(display.getHeight() * 0.6);
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // Width is always 90% of the display, e.g. (int)(1080 × 0.9) = 972px.
            lp.width = (int)(display.getWidth() * 0.9);

            // The layout is installed with lp as its params, so the computed width and height
            // apply to it.
            dialog.setContentView(layout, lp);

            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);

            return dialog;
        }

        /**
         * Returns nothing, so it cannot sit in a setter chain; it must be called before create()
         * to have any effect.
         */
        public void setDisablePostiveBtn(boolean isDisable) {
            disablePostiveBtn = isDisable;
        }

        /**
         * Null until create() runs with the edit field turned on.
         */
        public EditText getEdittext() {
            return editText;
        }

        public Builder setEditShow(boolean show) {
            isEditShow = show;
            return this;
        }

        public boolean getIsEditShow() {
            return isEditShow;

        }

        /**
         * All three values are stored together; create() shows the list only when show is true and
         * nameList is non-empty.
         */
        public Builder setListViewShow(boolean show, List<Map<String,String>> nameList,
                                       ICupboardDialogListCallback listItemClickListener) {
            this.needShowListView = show;
            this.nameList = nameList;
            this.listItemClickListener = listItemClickListener;

            return this;
        }
    }

}
