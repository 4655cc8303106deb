/*
 * Shows a popup whose text comes from a WHCheckInPopupModel title and whose buttons are built from
 * the model's action list, reporting each tap to a DialogClick as the matching
 * WHCheckInPopActions. The three-argument constructor stores the listener and model before
 * initNoticeDialog reads them; the one-argument constructor leaves the model null, so only the
 * bare layout appears and setContent fills the text. show, cancel and dismiss run the platform
 * behaviour first and then notify an optional DialogLifecycle. Key events are blocked unless the
 * model allows skipping.
 */
package com.milavan.station.customview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopActions;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;
import com.milavan.station.navigation.Nav;
import com.milavan.station.utils.RomUpdateHelper;

public class CommonWhPopDialog extends Dialog {


    /**
     * Optional observer; null means no lifecycle notifications are sent.
     */
    private DialogLifecycle lifecycle;
    private TextView dialogContentTextView;
    private LinearLayout mParentLinearLayout;
    private LinearLayout mLessButtonLinearLayout;
    private DialogClick mButtonClickListener;
    private WHCheckInPopupModel mDialogModel;
    /**
     * When true, the key handlers below pass events on to the default dialog handling.
     */
    private boolean blCancel = false;
    private Context context;

    /**
     * Each callback fires after the matching Dialog method has done its work.
     */
    public interface DialogLifecycle {
        void show(CommonWhPopDialog dialog);

        void cancel(CommonWhPopDialog dialog);

        void dismiss(CommonWhPopDialog dialog);
    }


    public interface DialogClick{

        void onButtonClick(WHCheckInPopActions action);

    }

    public CommonWhPopDialog(@NonNull Context context) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        initNoticeDialog();
    }


    public CommonWhPopDialog(@NonNull Context context ,DialogClick buttonClickListener ,WHCheckInPopupModel mDialogModel) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        this.mButtonClickListener = buttonClickListener;
        this.mDialogModel = mDialogModel;
        // Copies isCanSkip into blCancel, so the key overrides below let events through only for
        // skippable popups.
        this.blCancel = mDialogModel.isCanSkip();
        initNoticeDialog();
    }

    /**
     * Reads mDialogModel and mButtonClickListener, so it must run after the constructor has
     * assigned them, which is why both constructors call it last.
     */
    private void initNoticeDialog(){
        setContentView(LayoutInflater.from(context).inflate(R.layout.common_wh_popdialog_layout, null));
        dialogContentTextView = (TextView) findViewById(R.id.common_wh_dialog_content_text_view);
        mParentLinearLayout = (LinearLayout) findViewById(R.id.common_wh_operating_layout);
        mLessButtonLinearLayout = (LinearLayout) findViewById(R.id.common_wh_second_operating_layout);

        /**
         * 设置弹窗文字
         */
        if (mDialogModel != null) {
            if (!TextUtils.isEmpty(mDialogModel.getTitle())){
                dialogContentTextView.setText(mDialogModel.getTitle());
            }
        }

        // With a null model or a null action list no buttons are configured, and both button
        // containers keep the visibility the layout gives them.
        if (mDialogModel != null && mDialogModel.getActions() != null){
            int actionSize = mDialogModel.getActions().size();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // More than two actions use the parent container of inflated buttons; one or two reuse
            // the fixed left and right buttons. For example, 3 actions give three new buttons
            // stacked vertically, while 2 fill left and right.
            if (actionSize > 2){
                // These margins only reach the inflated buttons added in the more-than-two branch.
                layoutParams.setMargins(5, 16, 5, 1);
                mParentLinearLayout.setVisibility(View.VISIBLE);
                mLessButtonLinearLayout.setVisibility(View.GONE);
            }else {
                mLessButtonLinearLayout.setVisibility(View.VISIBLE);
                mParentLinearLayout.setVisibility(View.GONE);
            }

            Button dynamicButton = null;

            for (int i = 0; i < mDialogModel.getActions().size(); i++) {
                if (actionSize <= 2){
                    // Index 0 maps to the left button and index 1 to the right; no other index
                    // reaches this branch because actionSize is at most 2 here.
                    if (i == 0){
                        dynamicButton = (Button) findViewById(R.id.common_wh_left_button);
                    }else if (i == 1){
                        dynamicButton = (Button) findViewById(R.id.common_wh_right_button);
                    }
                }else {
                    dynamicButton = (Button) LayoutInflater.from(context).inflate(R.layout.station_base_common_wh_dynamic_button,  null);
                    mParentLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    // The first stacked button starts with the top style; a non-null highlight
                    // flag below then overrides it either way.
                    if (i == 0){ //TOP
                        dynamicButton.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
                        dynamicButton.setTextAppearance(context,R.style.CommonLevelTopButton);
                    }
                }
                WHCheckInPopActions tempModel = mDialogModel.getActions().get(i);
                if (dynamicButton != null) {

                    dynamicButton.setText(tempModel.getName());
                    dynamicButton.setVisibility(View.VISIBLE);

                    // The highlight is a nullable Boolean: TRUE applies the top style, FALSE the
                    // third style, and null keeps whatever style the button already has.
                    if (Boolean.TRUE.equals(tempModel.getHighlight())){

                        dynamicButton.setBackgroundResource(R.drawable.station_base_level_top_button_bg);
                        dynamicButton.setTextAppearance(context,R.style.CommonLevelTopButton);

                    }else if (Boolean.FALSE.equals(tempModel.getHighlight())){

                        dynamicButton.setBackgroundResource(R.drawable.station_base_level_third_button_bg);
                        dynamicButton.setTextAppearance(context,R.style.CommonLevelThirdButton);

                    }

                    // The final copy lets the anonymous listener capture this iteration's action.
                    final WHCheckInPopActions action = tempModel;

                    dynamicButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only forwards the action; the dialog is not dismissed here, so the
                            // listener decides whether to close it.
                            mButtonClickListener.onButtonClick(action);

                        }
                    });
                }
                // Only inflated buttons need adding; the fixed left and right buttons already sit
                // in the layout.
                if (actionSize > 2){
                    mParentLinearLayout.addView(dynamicButton , layoutParams);
                }
            }


        }

    }


    /**
     * 跳转 连接
     * */
    public static void jumpToUrl(String url, Activity activity){
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)){
            // A url starting with rom_update goes to RomUpdateHelper instead of navigation; any
            // other url is passed as the url extra to a fixed navigation URI through Nav.
            if (url.startsWith("rom_update")){
                RomUpdateHelper.handleUpdate(activity);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Nav.from(activity).withExtras(bundle).toUri("http://milavan.com/new_webview");
            }
        }

    }


    @Override
    public void cancel() {
        // The platform cancel also dismisses the dialog, which runs the dismiss override below, so
        // a lifecycle sees dismiss before cancel.
        super.cancel();
        if (lifecycle != null) {
            lifecycle.cancel(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (lifecycle != null) {
            lifecycle.dismiss(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Unless blCancel is set, key events reach neither the views nor the dialog's own back
        // handling.
        return blCancel && super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // onKeyDown and onKeyUp follow the same flag, so when blCancel is false the back key
        // cannot cancel the dialog either.
        return blCancel && super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return blCancel && super.onKeyUp(keyCode, event);
    }

    public void setContent(String content) {
        // Does nothing if the content text view was not found in the layout.
        if (dialogContentTextView != null) {
            dialogContentTextView.setText(content);
        }
    }

    /**
     * @param lifecycle null will clear the old lifecycle
     */
    public void setLifecycle(DialogLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void show() {
        // The lifecycle is told only after the window has been shown.
        super.show();
        if (lifecycle != null) {
            lifecycle.show(this);
        }
    }

}
