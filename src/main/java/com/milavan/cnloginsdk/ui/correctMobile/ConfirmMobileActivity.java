/*
 * Lets the user pick which of several mobile numbers to keep, then submits that choice. initViews
 * reads a bracketed list from the "data" extra, fills the list through ConfirmMobileAdapter, and
 * then wires the listeners. Picking a row stores its number in selectedMobile; the next button
 * asks for confirmation before submitMobileCorrection sends it. On success, dismissing the result
 * dialog sends a local CN_NOTIFY_CORRECT_MOBILE_SUCCESS broadcast and closes the screen. A
 * separate button leaves for identity verification instead.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.SdkConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.ui.activity.BaseActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.login4android.Login;

import java.util.ArrayList;

import mtopsdk.common.util.TBSdkLog;

public class ConfirmMobileActivity extends BaseActivity{
    protected ListView listView;

    protected Button nextButton;

    protected TextView newMobileButton;

    protected CNCheckSnsCodeInput smsCodeInput;

    /**
     * Set only by the list click handler and null until a row is picked, which the next button
     * checks.
     */
    protected String selectedMobile;

    protected ConfirmMobileAdapter adapter;

    /**
     * Defaults to an empty bracketed list, so the adapter, which strips the first and last
     * characters, always gets at least two characters.
     */
    protected String mobileListData = "[]";

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_correctmobile_confirmmobile;
    }

    protected void initListeners() {

        final String chooseMobileTip = getResources().getString(R.string.cnloginsdk_choose_mobile);

        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // With no row picked the user only sees a toast; submission needs both a selection
                // and a tap on the dialog's confirm button.
                if (TextUtils.isEmpty(selectedMobile)) {
                    Toast.makeText(ConfirmMobileActivity.this, chooseMobileTip, Toast.LENGTH_SHORT).show();
                } else {
                    final String title = getResources().getString(R.string.cnloginsdk_captcha_confirm);
                    final String buttonText = getResources().getString(R.string.cnloginsdk_affirm);
                    final String closeText = getResources().getString(R.string.cnloginsdk_cancel);
                    // The selected number is the dialog body, so the user sees what will be sent;
                    // only the confirm button calls submitMobileCorrection.
                    new DialogUtil(ConfirmMobileActivity.this).showAlertSmsDialog(title, selectedMobile, buttonText,
                        closeText, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                submitMobileCorrection();
                            }
                        }, null);
                }
            }
        });

        newMobileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                final String title = getResources().getString(R.string.cnloginsdk_identity_confirm);
                final String info = getResources().getString(R.string.cnloginsdk_identify_tip);
                final String buttonText = getResources().getString(R.string.cnloginsdk_identify);
                final String closeText = getResources().getString(R.string.cnloginsdk_cancel);
                new DialogUtil(ConfirmMobileActivity.this).showAlertTextDialog(title, info, buttonText, closeText,
                    false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // SdkConfig.verifyScene is set to the same scene name passed to the
                            // navigation call; the activity then finishes without waiting for a
                            // result.
                            SdkConfig.verifyScene = "h5_sms_alipay_face_verify_check";
                            Login.navToIVByScene(getApplicationContext(), "h5_sms_alipay_face_verify_check");
                            finish();
                        }
                    }, null);
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // 重新设置选中状态
                for (int i = 0; i < arg0.getCount(); i++) {
                    // Every item is cleared before the tapped one is set, so at most one radio
                    // button is checked. For example, tapping position 1 of three leaves positions
                    // 0 and 2 unchecked.
                    adapter.getItem(i).setSelected(false);
                }
                selectedMobile = adapter.getItem(arg2).getMobile();
                adapter.getItem(arg2).setSelected(true);
                // Redraws the rows so the radio buttons follow the new flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initViews() {

        if (getIntent() != null) {
            String data = getIntent().getStringExtra("data");
            // A null extra, or one of two characters or fewer such as "[]", keeps the default; a
            // longer string replaces it unchanged.
            if (data != null && data.length() > 2) {
                mobileListData = data;
            }
            TBSdkLog.d("CnLoginSDK.ConfirmMobileActivity", mobileListData);
        }

        nextButton = (Button)findViewById(R.id.cnloginsdk_confirmMobile_nextBtn);
        newMobileButton = (TextView)findViewById(R.id.cnloginsdk_confirmMobile_newMobileBtn);
        listView = (ListView)findViewById(R.id.cnloginsdk_confirmMobile_list);

        smsCodeInput = (CNCheckSnsCodeInput)findViewById(R.id.cnloginsdk_dialog_sms_code_input);

        new ArrayList<String>();
        // The adapter parses the string once, at construction, so later changes to mobileListData
        // are not reflected in the list.
        adapter = new ConfirmMobileAdapter(this, mobileListData);
        listView.setAdapter(adapter);

        // Listeners are attached only after the views and the adapter exist, because they use
        // listView, nextButton, newMobileButton and adapter.
        initListeners();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 提交改号

    protected void submitMobileCorrection() {
        // Sends selectedMobile; the callback either shows the success dialog or shows errorMsg as
        // a toast.
        MtopCNCorrectDataRequest.correctMobile(ConfirmMobileActivity.this, selectedMobile,
            new CNCommonCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuccess) {
                    final String title = getResources().getString(R.string.cnloginsdk_modify_success);
                    final String buttonText = getResources().getString(R.string.cnloginsdk_known);
                    final String closeText = null;
                    // The tip is formatted with the number that was submitted.
                    final String tip = String.format(getResources().getString(R.string.cnloginsdk_mobile_update_tip),
                        selectedMobile);
                    new DialogUtil(ConfirmMobileActivity.this).showAlertTextDialog(title, tip, buttonText, closeText,
                        false, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The broadcast goes out only when the user taps the success
                                // dialog's button, just before the activity finishes.
                                Intent intent = new Intent(CNLoginAction.CN_NOTIFY_CORRECT_MOBILE_SUCCESS.name());
                                LocalBroadcastManager.getInstance(ConfirmMobileActivity.this.getApplicationContext())
                                    .sendBroadcast(intent);
                                finish();
                            }
                        }, null);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtil.Show2UI(ConfirmMobileActivity.this, errorMsg);
                }
            });
    }

}
