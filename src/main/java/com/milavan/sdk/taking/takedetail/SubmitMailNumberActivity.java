/*
 * Collects a waybill number and a courier company for one order, then submits them. onCreate reads
 * the order, sender and elapsed-time extras, binds the views, fills the number from a scan result
 * if present, wires the listeners and registers two receivers that onDestroy removes. The confirm
 * button checks both fields and opens a confirmation dialog, and its positive button runs
 * doSubmiteMailNo. That method runs the SubmitMailNoParam workflow and, on success, opens the
 * order detail page after a delay; on failure it shows the error text. The chosen company's code
 * is kept as the tag of mCPNameTV, which both the check and the submission read.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.Config;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.CPInfo;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.widget.CPPicker;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.taking.api.SubmitMailNoParam;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.bluetooth.ChooseMailNoModeActivity;
import com.milavan.wireless.guideview.GuideView;

import java.util.List;
import java.util.TreeMap;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * Screen where the courier types or scans the waybill number for an order and picks the courier
 * company before submitting.
 */
public class SubmitMailNumberActivity extends ToolbarActivity {

    private static final String REQUEST_TAG_SUBMITE_MAILNO = "submite_mailno_request";
    private static final String TAG = SubmitMailNumberActivity.class.getSimpleName();

    private EditText mSubmitMailNoInput;
    private View mScanMailNoButton;
    private View mCPSelectView;
    private TextView mCPNameTV;
    private Button mConfirmButton;
    private CPPicker mCPPicker;
    /**
     * doSubmiteMailNo starts a submission only while this is null.
     */
    private JsonObjectRequest mRequest;

    /**
     * Read from the "take_package_spend_time" extra, with 0 when absent; it is shown formatted and
     * passed on to the scan page.
     */
    private long spendTime;
    /**
     * Read from the "order_id" extra; it is used for the receiver registration, the scan link, the
     * submission and the detail navigation.
     */
    private String orderId;
    private String senderId;

    private TextView toolbarTitle;
    private TextView orderNumText;
    private TextView leftTimeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra("order_id");
        senderId = getIntent().getStringExtra("sender_id");
        spendTime = getIntent().getLongExtra("take_package_spend_time", 0);

        // findViews must run first, because handleResultIntent, setClickListener and the setText
        // calls below all use the fields it assigns.
        findViews();
        handleResultIntent(getIntent());
        setClickListener();

        // Registered per order here and released in onDestroy, together with the close receiver.
        SubmitOrderReceiverManager.register(this, orderId);
        registerCloseBroadcast();

        orderNumText.setText(orderId);
        // The elapsed time goes through Times.formatLeftTime and is inserted into the
        // cn_order_take_cost_time string resource.
        leftTimeText.setText(getString(R.string.cn_order_take_cost_time, Times.formatLeftTime(spendTime)));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_submit_mail_number;
    }

    @Override
    public String getPageName() {
        // Same page name that setClickListener passes to every CNStatisticHelper.customHit call.
        return "Page_CNDTakingSDK_mailNo";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SubmitOrderReceiverManager.unregister();
        unregisterCloseBroadcast();
    }

    /**
     * Finishes this screen whenever the local broadcast "milavan.cpsdk.close.activity" arrives. It
     * is registered in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "CaptureActivity receive close command ++");
            finish();
        }
    };

    private void registerCloseBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("milavan.cpsdk.close.activity");
        registerLocalReceiver(mCloseReceiver, filter);
    }

    private void unregisterCloseBroadcast() {
        // The receiver is assigned at field initialisation, so in the shown code this check passes
        // whenever onDestroy runs.
        if (mCloseReceiver != null) {
            unregisterLocalReceiver(mCloseReceiver);
        }
    }

    private void findViews() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        leftTimeText = (TextView) findViewById(R.id.leftTimeText);
        mSubmitMailNoInput = (EditText) findViewById(R.id.submit_mailno_activity_mailno_input);
        mScanMailNoButton = findViewById(R.id.submit_mailno_activity_mailno_scan);
        mCPSelectView = findViewById(R.id.submit_mailno_activity_cp_layout);
        mCPNameTV = (TextView) findViewById(R.id.submit_mailno_activity_cp_tv);
        mConfirmButton = (Button) findViewById(R.id.submit_mailno_activity_submit_button);
        mCPPicker = (CPPicker) findViewById(R.id.cp_picker);
        // Only with bluetooth printing enabled does the toolbar's right action become a switch
        // button and the guide view get a chance to show.
        if (Config.bluetoothPrintEnable()) {
            TextView right = (TextView) findViewById(R.id.right_action);
            assert right != null;
            right.setText(R.string.cn_change);
            right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The next screen's intent is built from this screen's launch intent, and this
                    // screen finishes so it does not stay on the back stack behind it.
                    Intent i = ChooseMailNoModeActivity.getIntent(getIntent());
                    startActivity(i);
                    finish();
                }
            });
            GuideView guideView = (GuideView) findViewById(R.id.cn_guide);
            assert guideView != null;
            guideView.showIfNeed();
        }
    }

    private void setClickListener() {
        // Logs an "input" hit each time the field gains focus, not on each keystroke.
        mSubmitMailNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_mailNo", "input");
                }
            }
        });
        mSubmitMailNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. At 30 characters or more a toast appears, but the text is
                // neither cut nor blocked, so typing a 31st character shows the toast again.
                if (editable.length() >= 30) {
                    Toast.makeText(getApplicationContext(), "请输入正确的运单号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mScanMailNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_mailNo", "scan");
                gotoScanPage();
            }
        });

        // Each tap hides the keyboard so the picker is not covered, shows the picker and installs
        // a new selection listener in place of the old one.
        mCPSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_mailNo", "company");
                CPUtil.hideKeyboard(SubmitMailNumberActivity.this, v);
                mCPPicker.setVisibility(View.VISIBLE);
                mCPPicker.show();
                mCPPicker.setCPPickerListener(new CPPicker.CPPickerListener() {

                    @Override
                    public void selected(String cpName, String CPcode) {
                        // A selection shows the company name in dark text and stores its code as
                        // the tag, which the confirm check and the submission read.
                        mCPNameTV.setTextColor(Color.parseColor("#FF333333"));
                        mCPNameTV.setText(cpName);
                        mCPNameTV.setTag(CPcode);
                    }

                    @Override
                    public void onDrawFinish() {
                    }
                });
            }
        });

        // Preselects the signed-in courier's own company. The account cp code is compared
        // case-insensitively with each entry's provider code, so "ABC" matches "abc". The loop
        // stops at the first match, and the tag takes that entry's cp code. With a null list, a
        // null account code or no match, the tag stays null and the user must pick a company.
        List<CPInfo> dataList = mCPPicker.getCpDataList();

        if (dataList != null) {
            String cpId = CourierSDK.instance().accountService().userInfo().getCpCode();
            if (cpId != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (cpId.equalsIgnoreCase(dataList.get(i).getProviderCode())) {
                        mCPNameTV.setTextColor(Color.parseColor("#FF333333"));
                        mCPNameTV.setText(dataList.get(i).getCpName());
                        mCPNameTV.setTag(dataList.get(i).getCpCode());
                        break;
                    }
                }
            }
        }

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果未输入运单号
                if(TextUtils.isEmpty(mSubmitMailNoInput.getText().toString())){
                    Toasts.showLong("请输入运单号");
                    return;
                }
                // 非空检查
                if(mCPNameTV.getTag() == null){
                    Toasts.showLong("请选择快递公司");
                    return;
                }
                showSubmitMailNoConfirmDialog();
            }
        });
    }

    private void gotoScanPage() {
        Uri uri = Uri.parse("cp://scan?sender_id=" + senderId
                + "&order_id=" + orderId + "&take_package_spend_time=" + spendTime);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("order_id", orderId);
        intent.putExtra("sender_id", senderId);
        intent.putExtra("take_package_spend_time", spendTime);
        startActivity(intent);
    }

    private void showSubmitMailNoConfirmDialog(){
        // Both values are trimmed for the dialog text only; doSubmiteMailNo reads the field again
        // without trimming.
        String cpName = mCPNameTV.getText().toString().trim();
        String mailNo = mSubmitMailNoInput.getText().toString().trim();

        CustomDialog dialog = new CustomDialog.Builder(this)
            .setNoTitlebar(true)
            .setMessage("确定提交［" + cpName + "］的运单号\n" + mailNo + "?")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doSubmiteMailNo();
                }
            })
            .setNegativeButton("取消", null)
            .create();
        dialog.show();
    }

    private void showSubmitMailNoErrorDialog(String errorMsg){
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessage(errorMsg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    private void doSubmiteMailNo(){
        if(mRequest == null){
            showProgressDialog("提交中...");
            // The confirm check guarantees a non-null tag before this dialog path can run. The
            // chain names the action, its success and error callbacks and a cancel condition, and
            // flow() starts it.
            Work.make().sub(new SubmitMailNoParam(orderId, senderId, mSubmitMailNoInput.getText().toString(), mCPNameTV.getTag().toString()).startAction())
                    .ui(new EndAction<TopDataWrap<OrderDetail>>() {
                        @Override
                        public void end(TopDataWrap<OrderDetail> topDataWrap) {
                            // On success the progress dialog closes and a toast appears; 2000 ms
                            // later the order detail page opens with
                            // "taking_order_uncompleted_list" as its source.
                            dismissProgressDialog();
                            Toasts.showShort(R.string.cn_submit_mail_success);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CNUrls.nav2TakingOrderDetail(activity, orderId, "taking_order_uncompleted_list");
                                }
                            }, 2000);
                        }
                    })
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            dismissProgressDialog();
                            // The raw throwable is turned into display text by ApiHandler's
                            // exception handler, and that text is shown in a one-button dialog.
                            String errorMsg = ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg();
                            showSubmitMailNoErrorDialog(errorMsg);
                        }
                    })
                    .cancelWhen(ApiHandler.defaultCancelable(activity))
                    .flow();
        }
    }

    /**
     * Builds the request parameters in a TreeMap, so they iterate in key order: cp_code, mail_no,
     * method, order_id, user_id. The method name is fixed and the other four come from the
     * arguments.
     */
    protected TreeMap<String ,String> getSubmiteMailNoRequestParams(String orderId, String userId, String mailNo, String cpCode){
        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("method", "milavan.guoguo.graborder.submitmailnowithcpcode");
        params.put("order_id", orderId);
        params.put("user_id", userId);
        params.put("mail_no", mailNo);
        params.put("cp_code", cpCode);
        return params;
    }

    /**
     * Called only from onCreate with the launch intent; a null or empty "scan_result" leaves the
     * input unchanged.
     */
    private void handleResultIntent(Intent intent){
        String mailNo = intent.getStringExtra("scan_result");
        if(!TextUtils.isEmpty(mailNo)){
            mSubmitMailNoInput.setText(mailNo);
        }
    }

}
