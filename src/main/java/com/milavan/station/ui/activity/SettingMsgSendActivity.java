/*
 * Lets the user choose whether SMS are sent synchronously (stored as an empty string) or in one
 * unified batch ("send_unified"), read and written as the remote setting "unifiedSendMessage". The
 * presenter reports back to this activity both as the batch-send view and as the
 * send-message-setting view. Switching to unified asks for confirmation directly. Switching to
 * sync first queries how many messages are waiting; if any are, a warning dialog confirms, the
 * pending messages are sent in a batch, and only after that succeeds is the setting updated. Any
 * cancel or failure along the way calls backToModeSelected to restore the earlier choice.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.ui.activity.base.BaseRoboActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.KeepInpackageModePresenter;
import app.util.StringUtils2;

/**
 * 短信发送配置页面
 */
public class SettingMsgSendActivity extends BaseRoboActivity implements IBatchSendMessageView, ISendMessageSettingView, View.OnClickListener {


    /**
     * The two mode buttons; the code itself clears one when the other is chosen, in onClick and
     * backToModeSelected.
     */
    RadioButton mSendMsgSyncRadioButton;
    RadioButton mSendMsgUnifiedRaidoButton;

    /**
     * Markers whose visibility follows the matching button's checked state through the listeners
     * set in initView.
     */
    View mSelectSyncModeView;
    View mSelectUnifiedModeView;

    /**
     * Registered for batch-send and send-message setting callbacks; its move-package view is
     * cleared in onCreate.
     */
    KeepInpackageModePresenter mPresenter = new KeepInpackageModePresenter();
    private StationCommonDialog mRetryDialog;
    private StationCommonDialog mChangeModeConfirmDialog;
    /**
     * Used instead of the plain confirm dialog when messages are pending; its confirm sends them
     * before the setting changes.
     */
    private StationCommonDialog mChangeModeConfirmDialogWithUnsendMsg;

    /**
     * Target mode of the pending change; set in onClick and used both to send the update and to
     * revert it.
     */
    private String updateValue;  //同步发送为空""; 统一发送为"send_unified"

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onBatchSendMessageSuccess(int count) {
        showProgressMask(false);
        updateRemoteSetting(updateValue);
    }

    @Override
    public void onBatchSendMessaheFail() {
        // When the batch send fails the setting is never updated, and the buttons are rolled back.
        showProgressMask(false);
        showToast("更改失败,请检查网络设置");
        backToModeSelected();
    }

    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.rb_setting_msg_send_mode_sync) {
            // True only right after a tap checked sync while unified was still checked; tapping
            // the selected mode does nothing.
            if (mSendMsgSyncRadioButton.isChecked() && mSendMsgUnifiedRaidoButton.isChecked()) {
                mSendMsgUnifiedRaidoButton.setChecked(false);
                updateValue = "";
                // Which confirm dialog appears is decided in the count callbacks, once the number
                // of waiting messages is known.
                queryUnsendMessageCount();
            }
        } else if (id == R.id.rb_setting_msg_send_mode_unified) {
            if (mSendMsgUnifiedRaidoButton.isChecked() && mSendMsgSyncRadioButton.isChecked()) {
                mSendMsgSyncRadioButton.setChecked(false);
                updateValue = "send_unified";
                // Switching to unified skips the count query and shows the plain confirm dialog.
                mChangeModeConfirmDialog.show();
            }
        }
    }

    /**
     * Sends the value under key "unifiedSendMessage"; onUpdateRemoteMsgSendSetting closes the
     * progress dialog and reports the result.
     */
    private void updateRemoteSetting(String value) {
        mProgressDialog.showDialog();
        mPresenter.updateSetting("unifiedSendMessage", value);
    }

    /**
     * Re-checks the mode active before the attempt: "" means sync was attempted, so unified
     * returns, and "send_unified" restores sync; other values change nothing.
     */
    private void backToModeSelected() {
        if (updateValue.equalsIgnoreCase("")) {
            mSendMsgSyncRadioButton.setChecked(false);
            mSendMsgUnifiedRaidoButton.setChecked(true);
        } else if (updateValue.equalsIgnoreCase("send_unified")) {
            mSendMsgSyncRadioButton.setChecked(true);
            mSendMsgUnifiedRaidoButton.setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_message_send);
        mPresenter.setBatchSendMessageView(this);
        // With the move-package view cleared, only message-send callbacks reach this screen.
        mPresenter.setMovePackageSettingView(null);
        mPresenter.setSendMessageSettingView(this);

        initTitleBar();
        // The loaded value checks a radio button, so this relies on initView having run before the
        // callback arrives.
        getRemoteSetting();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    private void getRemoteSetting() {
        mProgressDialog.showDialog();
        mPresenter.loadSetting("unifiedSendMessage");
    }

    private void initTitleBar() {
        StationTitlebar titleBar = (StationTitlebar) this.findViewById(R.id.station_title_bar);
        titleBar.setBackgroundColor("#FFFFFF");
        titleBar.setTitle(this.getString(R.string.setting_msg_send_mode), "#333333");
        titleBar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
    }

    private void initView() {
        mSendMsgSyncRadioButton = (RadioButton) findViewById(R.id.rb_setting_msg_send_mode_sync);
        mSendMsgUnifiedRaidoButton = (RadioButton) findViewById(R.id.rb_setting_msg_send_mode_unified);
        mSelectSyncModeView = findViewById(R.id.setting_msg_send_mode_sync_selected);
        mSelectUnifiedModeView = findViewById(R.id.setting_msg_send_mode_unified_selected);

        mSendMsgSyncRadioButton.setOnClickListener(this);
        mSendMsgUnifiedRaidoButton.setOnClickListener(this);
        mSendMsgSyncRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> mSelectSyncModeView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE));
        mSendMsgUnifiedRaidoButton.setOnCheckedChangeListener((buttonView, isChecked) -> mSelectUnifiedModeView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE));

        // One button list is shared by both confirm dialogs; each listener tells the buttons apart
        // by the name "更改".
        List<BeanButton> buttons = new ArrayList<>();
        BeanButton retryButton = new BeanButton("更改");
        buttons.add(retryButton);
        BeanButton backButton = new BeanButton(getString(R.string.cancle));
        buttons.add(backButton);

        mChangeModeConfirmDialog = new StationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage("是否更改短信设置?")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setButtons(buttons)
                .setButtonClickListener((anchor, button) -> {
                    anchor.dismiss();
                    if (null != button && "更改".equals(button.name)) {
                        updateRemoteSetting(updateValue);
                    } else {
                        backToModeSelected();
                    }
                }).create();


        // Not cancellable, so the user must either confirm sending the pending messages or revert
        // the selection.
        mChangeModeConfirmDialogWithUnsendMsg = new StationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage("是否确认更改短信设置?之前未发送的短信本次会为您发送出去")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setButtons(buttons)
                .setButtonClickListener((anchor, button) -> {
                    anchor.dismiss();
                    if (null != button && "更改".equals(button.name)) {
                        // Confirming starts the batch send; the setting update waits for
                        // onBatchSendMessageSuccess.
                        sendMessageBatched();
                    } else {
                        backToModeSelected();
                    }
                }).create();


    }


    @Override
    public void onRemoteSendMsgSettingLoadFailed() {
        mProgressDialog.dismissDialog();
        // Built on the first load failure and reused afterwards.
        if (null == mRetryDialog) {
            List<BeanButton> buttons = new ArrayList<>();
            BeanButton retryButton = new BeanButton("重试");
            buttons.add(retryButton);
            BeanButton backButton = new BeanButton("返回");
            buttons.add(backButton);

            mRetryDialog = new StationCommonDialog.Builder(this)
                    .setNoTitlebar(true)
                    .setMessage("获取服务配置失败")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setButtons(buttons)
                    .setButtonClickListener(((dialog, button) -> {
                        dialog.dismiss();
                        if (null != button && "重试".equals(button.name)) {
                            // Retry reloads the setting; the other button closes the screen.
                            getRemoteSetting();
                        } else {
                            finish();
                        }
                    }))
                    .create();
        }
        mRetryDialog.show();
    }

    @Override
    public void onRemoteSendMsgSettingLoadSuccess(@NonNull String s) {
        mProgressDialog.dismissDialog();
        // Empty selects sync and "send_unified" in any letter case selects unified; any other
        // value checks neither button.
        if (StringUtils2.isEmpty(s)) {
            mSendMsgSyncRadioButton.setChecked(true);
        } else if (s.equalsIgnoreCase("send_unified")) {
            mSendMsgUnifiedRaidoButton.setChecked(true);
        }
    }

    @Override
    public void onTotalCountLoadFail() {
        showProgressMask(false);
        showToast("更改失败,请检查网络设置");
        backToModeSelected();
    }

    @Override
    public void onTotalCountLoadSuccess(int count) {
        showProgressMask(false);
        // For example, a count of 3 shows the pending-message warning, while 0 shows the plain
        // confirm dialog.
        if (count > 0) {
            mChangeModeConfirmDialogWithUnsendMsg.show();
        } else {
            mChangeModeConfirmDialog.show();
        }
    }

    @Override
    public void onUpdateRemoteMsgSendSetting(boolean success) {
        mProgressDialog.dismissDialog();
        if (success) {
            showToast("更改配置成功");
        } else {
            showToast("更改配置失败，请重试");
            backToModeSelected();
        }
    }


    /**
     * Masks the screen while the presenter counts waiting messages for the runtime's
     * getSourceFrom() value; the answer arrives in one of the onTotalCountLoad callbacks.
     */
    private void queryUnsendMessageCount() {
        showProgressMask(true);
        mPresenter.queryTotalCount(MilavanRuntime.getInstance().getSourceFrom());
    }

    /**
     * Masks the screen while the presenter sends the waiting messages; onBatchSendMessageSuccess
     * or onBatchSendMessaheFail follows.
     */
    private void sendMessageBatched() {
        showProgressMask(true);
        mPresenter.sendMessageBatch(MilavanRuntime.getInstance().getSourceFrom());
    }


    @Override
    public void onTotalCountLoadSuccess(CommonCountToWaitData commonCountToWaitData, Map<String, Object> extras) {
        showProgressMask(false);
        // A null data object counts as no pending messages, so the plain confirm dialog is shown.
        if (commonCountToWaitData != null && commonCountToWaitData.getCount() > 0) {
            mChangeModeConfirmDialogWithUnsendMsg.show();
        } else {
            mChangeModeConfirmDialog.show();
        }
    }
}
