/*
 * Shows a full-width popup built from a GlobalPopupDTO: its title, its content and one button per
 * action, with each click handed to a DialogClick and reported to MilavanStatistics. The
 * three-argument constructor stores the listener, the model and the canClose flag before
 * initNoticeDialog builds the views, because that method reads them. The one-argument constructor
 * builds the bare layout with no model. show reports an exposure once the dialog is up, and
 * blCancel gates all key handling. jumpToUrl is a static helper that sends a URL either to the ROM
 * update flow or through Nav.
 */
package com.milavan.station.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.model.GlobalPopuoAction;
import com.milavan.station.common_business.model.GlobalPopupDTO;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.utils.RomUpdateHelper;

/**
 * 全局通用弹框.
 */
public class CommonGlobalPopDialog extends Dialog {
    private static final String TAG = "CommonGlobalPopDialog";

    /**
     * Lets every key override below pass keys on. It is false unless the model's canClose sets it.
     */
    private boolean blCancel = false;

    private Context context;

    private DialogClick mButtonClickListener;

    private GlobalPopupDTO mDialogModel;

    private LinearLayout mParentLinearLayout;

    private LinearLayout mLessButtonLinearLayout;

    private ScrollView mSvContent;

    private TextView dialogTitleTextView;

    private TextView dialogContentTextView;

    public CommonGlobalPopDialog(@NonNull Context context) {
        super(context, R.style.base_dialog_style);
        this.context = context;
        initNoticeDialog();
    }

    /**
     * Reads mDialogModel, so it must run after the model is assigned; with a null model only the
     * layout and the view lookups happen.
     */
    private void initNoticeDialog() {
        ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.common_global_popdialog_layout, null);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Sizes the window itself to full width and content height, since the layout params given
        // to setContentView apply to the content view, not to the window.
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mSvContent = findViewById(R.id.sv_content);
        dialogTitleTextView = findViewById(R.id.common_global_dialog_title_text_view);
        dialogContentTextView = findViewById(R.id.common_global_dialog_content_text_view);
        mParentLinearLayout = findViewById(R.id.common_global_operating_layout);
        mLessButtonLinearLayout = findViewById(R.id.common_global_second_operating_layout);


        // An empty or missing title leaves whatever text the layout defines.
        if (mDialogModel != null && dialogTitleTextView != null && !TextUtils.isEmpty(mDialogModel.title)) {
            dialogTitleTextView.setText(mDialogModel.title);
        }

        if (mDialogModel != null && !TextUtils.isEmpty(mDialogModel.content)) {
            dialogContentTextView.setText(mDialogModel.content);
        }


        if (mDialogModel != null && mDialogModel.actions != null) {
            int buttonCount = mDialogModel.actions.size();

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Up to two actions reuse the fixed button pair in the second layout, and three or
            // more get inflated buttons in the first layout; for example, three actions give three
            // full-width buttons, each with 5, 16, 5 and 1 pixel margins.
            if (buttonCount > 2) {
                buttonParams.setMargins(5, 16, 5, 1);
                mParentLinearLayout.setVisibility(View.VISIBLE);
                mLessButtonLinearLayout.setVisibility(View.GONE);
            } else {
                mLessButtonLinearLayout.setVisibility(View.VISIBLE);
                mParentLinearLayout.setVisibility(View.GONE);
            }

            Button buttonCurrent = null;
            // With two or fewer actions, index 0 binds the left button and index 1 the right; a
            // single action sets up only the left button.
            for (int i = 0 ; i < mDialogModel.actions.size(); i++) {
                if (buttonCount <= 2) {
                    if (i == 0 ){
                        buttonCurrent = this.findViewById(R.id.common_global_left_button);
                        buttonCurrent.setTag("BTN_RIGHT");
                    } else if (i == 1) {
                        buttonCurrent = this.findViewById(R.id.common_global_right_button);
                        buttonCurrent.setTag("BTN_LEFT");
                    }

                } else {
                    // Each inflated button is a new view, so one is added per action, and its tag
                    // is what reportClick receives.
                    buttonCurrent = (Button)LayoutInflater.from(context).inflate(R.layout.station_base_common_wh_dynamic_button, null);
                    mParentLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    buttonCurrent.setTag("BTN_DYNAMIC");
                }
                final GlobalPopuoAction action = mDialogModel.actions.get(i);
                if (buttonCurrent != null) {
                    buttonCurrent.setText(action.getName());
                    buttonCurrent.setVisibility(View.VISIBLE);
                    // 设置按钮的点击事件
                    buttonCurrent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs before the click is reported, and the dialog is
                            // not dismissed here, so closing it is left to the listener.
                            mButtonClickListener.onButtonClick(action);
                            reportClick(String.valueOf(v.getTag()));
                        }
                    });

                    if (buttonCount > 2)
                        mParentLinearLayout.addView(buttonCurrent, buttonParams);
                }
            }
        }
    }


    /**
     * 按url跳转页面
     *
     * @param url
     * @param activity
     */
    public static void jumpToUrl(String url, Activity activity) {
        if (TextUtils.isEmpty(url))
            return;

        // A rom_update prefix hands off to the update helper and skips navigation entirely.
        if (url.startsWith("rom_update")){
            RomUpdateHelper.handleUpdate(activity);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The original url travels in the extras under the key url; a URL containing vue.js opens
        // the fixed container page, and any other URL is rewritten by
        // RuntimeGlobals.changeWebViewContainer.
        Nav.from(activity).withExtras(bundle).toUri(url.contains("vue.js") ? "http://station.example/stwx_container" : RuntimeGlobals.changeWebViewContainer(url));
    }

    /**
     * Builds an event name as CLK_, tag, underscore, bizType, dash, title hash; for tag
     * BTN_DYNAMIC, bizType 3 and title "ab" it is CLK_BTN_DYNAMIC_3-3105. Any Throwable, such as a
     * null model or title, is caught and printed, so a click never fails because of reporting.
     */
    private void reportClick(String btnTag) {
        try {
            StringBuilder pageBuilder = new StringBuilder();
            pageBuilder.append("CLK_")
                    .append(btnTag)
                    .append("_")
                    .append(mDialogModel.bizType)
                    .append("-")
                    .append(mDialogModel.title.hashCode());

            MilavanStatistics.makeUt(TAG, pageBuilder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key without the button tag and with an EXP_ prefix, so exposures and clicks of
     * one popup share the bizType and title-hash suffix.
     */
    private void reportShow() {
        try {
            StringBuilder pageBuilder = new StringBuilder();
            pageBuilder.append("EXP_")
                    .append(mDialogModel.bizType)
                    .append("-")
                    .append(mDialogModel.title.hashCode());

            MilavanStatistics.makeUt(TAG, pageBuilder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * super is called only when blCancel is set; otherwise no key, Back included, reaches the
     * dialog's own handling.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        return blCancel ? super.dispatchKeyEvent(event) : false;
    }

    /**
     * Key-down events follow the same gate as dispatchKeyEvent.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return blCancel ? super.onKeyDown(keyCode, event) : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return blCancel ? super.onKeyUp(keyCode, event) : false;
    }

    /**
     * Overwrites the model's content text after construction, and does nothing if the view lookup
     * failed.
     */
    public void setContent(String str) {
        if (dialogContentTextView != null) {
            dialogContentTextView.setText(str);
        }
    }

    @Override
    public void show() {
        // The exposure is reported only after super.show returns, so it follows the dialog
        // actually being shown.
        super.show();
        reportShow();
    }

    public CommonGlobalPopDialog(@NonNull Context context, DialogClick buttonClickListener, GlobalPopupDTO dialogModel) {
        super(context, R.style.base_dialog_style);
        this.context = context;
        mButtonClickListener = buttonClickListener;
        this.mDialogModel = dialogModel;
        // dialogModel must be non-null here, because canClose is read from it before
        // initNoticeDialog runs.
        this.blCancel = dialogModel.canClose;
        initNoticeDialog();
    }

    public interface DialogClick {
        void onButtonClick(GlobalPopuoAction action);
    }
}
