/*
 * Lets a logged-in courier withdraw part of their balance to a bound payout account. The maximum
 * amount and a daily-limit tip arrive as intent extras. The amount field accepts at most two
 * decimals and ten characters, and the button is enabled only while the field has text and an
 * account is bound. A tap checks the amount against 1 and against the maximum, then sends one
 * request through the SDK's request queue, and mTakeMoneyRequest blocks a second submission until
 * a response arrives. On success a mail tells StatementActivity to refresh its balance and the
 * screen closes.
 */
package com.milavan.sdk.user.profile.statement;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyActivity extends LightToolbarActivity {

    private EditText moneyInput;

    private Button takeMoneyButton;
    private TextView alipayAccount;
    /**
     * Non-null exactly while a withdrawal request is in flight, and both response handlers reset
     * it.
     */
    private JsonObjectRequest mTakeMoneyRequest;
    private static final int DECIMAL_DIGITS = 2;

    /**
     * Upper bound taken from the CAN_TAKE_MONEY extra. When the extra is absent it stays 0, so an
     * amount such as 5 fails the "above range" check.
     */
    private double canTakeMoney = 0;
    private TextView dailyWithdrawLimitTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        takeMoneyButton = (Button) findViewById(R.id.cn_take_money_btn);
        dailyWithdrawLimitTip = (TextView) findViewById(R.id.daily_withdraw_limit_tip);

        takeMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_WithDraw", "comfirm");
                takeMoney();
            }
        });

        // Starts disabled, and the text watcher enables it once the user types.
        takeMoneyButton.setEnabled(false);
        alipayAccount = (TextView) findViewById(R.id.alipay_account);
        // The account is shown masked by HideSensitiveInfoUtil. The login and bound-account checks
        // are repeated in the text watcher and in takeMoney, and each reads the current state
        // again.
        if (CourierSDK.instance().accountService().isLogin() && !StringUtil.isEmpty(userInfo().getAlipayId())) {
            alipayAccount.setText(HideSensitiveInfoUtil.hideAlipayAccount(userInfo().getAlipayAcount()));
        } else {
            alipayAccount.setText("您还没有绑定支付宝账号，请去绑定");
            takeMoneyButton.setEnabled(false);
        }

        // Only a non-empty tip replaces the view's text. Otherwise the view keeps the text from
        // the layout.
        String dailyWithdrawlimitTip = getIntent().getStringExtra("daily_withdraw_limit_tip");
        if (!TextUtils.isEmpty(dailyWithdrawlimitTip)) {
            dailyWithdrawLimitTip.setText(String.format(getString(R.string.cn_tip_daily_withdraw_limit), dailyWithdrawlimitTip));
        }

        setupMoneyInput();
    }

    private void setupMoneyInput() {
        moneyInput = (EditText) findViewById(R.id.cn_take_money_num);
        // The same extra sets both the hint shown to the user and canTakeMoney, so the displayed
        // maximum and the enforced one come from one value.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("CAN_TAKE_MONEY"))) {
            moneyInput.setHint("当前可提现" + getIntent().getStringExtra("CAN_TAKE_MONEY") + "元");
            canTakeMoney = Double.valueOf(getIntent().getStringExtra("CAN_TAKE_MONEY"));
        }
        // Gaining focus only sends a statistics hit and does not change the input.
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CNStatisticHelper.customHit("Page_CNDTakingSDK_WithDraw", "inputMoney");
                }
            }
        });
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows whether the field has text and a payout account is bound.
                // Whether the amount is valid is checked when it is tapped.
                if (s.length() > 0 && CourierSDK.instance().accountService().isLogin()
                        && !StringUtil.isEmpty(userInfo().getAlipayId())) {
                    takeMoneyButton.setEnabled(true);
                } else {
                    takeMoneyButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning null keeps the typed text, and returning a shorter subsequence trims it. Only
        // the text already in the field (dest) is inspected, not the cursor position.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence charSequence = null;
                // Deletions arrive with an empty source and always pass.
                if (!"".equals(source.toString())) {

                    //验证输入框输入是否为小数点后两位小数
                    String destString = dest.toString();
                    // split drops trailing empty parts, so "12." yields one part and typing after
                    // the point is allowed. With dest "12.3", tem = 1 + 1 - 2 = 0 and the next
                    // digit is kept. With dest "12.34", tem = 1 and a one-character source is cut
                    // to end - 1, which leaves nothing.
                    String[] split = destString.split("\\.");
                    if (split.length > 1) {
                        int tem = split[1].length() + 1 - DECIMAL_DIGITS;
                        if (tem > 0) {
                            charSequence = source.subSequence(start, end - tem);
                        }
                    }
                }
                return charSequence;
            }
        };

        // The decimal filter runs before the ten-character LengthFilter, so the length cap applies
        // to input that has already been trimmed.
        moneyInput.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_take_money_layout;
    }

    /**
     * True only if the whole field parses as a double. Any exception is swallowed and reported as
     * false.
     */
    private boolean checkNum() {
        boolean bool = false;
        try {
            Double.parseDouble(moneyInput.getText().toString());
            bool = true;
        } catch (Exception e) {
        }
        return bool;
    }

    private void takeMoney() {
        // Checks run in order: account bound, empty, below 1, above canTakeMoney, unparsable.
        // Text such as "." fails parsing and lands in the catch.
        if (!CourierSDK.instance().accountService().isLogin() || StringUtil.isEmpty(userInfo().getAlipayId())) {
            Toast.makeText(TakeMoneyActivity.this, "您还没有绑定支付宝账号，请去绑定", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(moneyInput.getText())) {
            Toast.makeText(TakeMoneyActivity.this, "请输入提现金额", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            if (Double.valueOf(moneyInput.getText().toString()) < 1) {
                Toast.makeText(TakeMoneyActivity.this, "提现金额必须大于或等于1元", Toast.LENGTH_LONG).show();
                return;
            }
            if (Double.valueOf(moneyInput.getText().toString()) > canTakeMoney) {
                Toast.makeText(TakeMoneyActivity.this, "超过可提现范围", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(TakeMoneyActivity.this, "请输入一个正确金额", Toast.LENGTH_LONG).show();
            return;
        }

        if (!checkNum()) {
            Toast.makeText(TakeMoneyActivity.this, "请输入一个正确金额", Toast.LENGTH_LONG).show();
            return;
        }

        // A tap while a request is pending returns silently. The progress dialog also keeps the
        // button disabled during that time.
        if (mTakeMoneyRequest != null) {
            return;
        }

        // The overridden showProgressDialog disables the button before the dialog appears.
        showProgressDialog("提现中...");

        // The parameters are held in a TreeMap, so their keys stay in sorted order. The money
        // value is the field text exactly as typed, such as "12.5".
        mTakeMoneyRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_guoguo_accout_cash_response", getTakeMonetParams(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject json) {
                        // A response without "result", or one that throws JSONException while it
                        // is read, shows no toast, and the cleanup below still runs.
                        if (json.has("result")) {
                            try {
                                boolean result = json.getBoolean("result");
                                if (result) {
                                    // The mail is addressed to StatementActivity through Mailbox
                                    // so that screen reloads the balance.
                                    Mail mail = new Mail("Should refresh balance", StatementActivity.class);
                                    Mailbox.getInstance().post(mail);
                                    Toast.makeText(TakeMoneyActivity.this, "提现成功", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    // The server's cash_error_message, when present, is appended
                                    // after a colon.
                                    String errorMsg = "提现失败";
                                    if(json.has("cash_error_message")){
                                        errorMsg += ":" + json.getString("cash_error_message");
                                    }
                                    Toast.makeText(TakeMoneyActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // Runs for every success response, including those whose result is false,
                        // so the keyboard closes in either case.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(moneyInput.getWindowToken(), 0);

                        // Clearing the request allows another tap. dismissProgressDialog
                        // re-enables the button whatever the field holds, and takeMoney checks the
                        // amount again.
                        mTakeMoneyRequest = null;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg error) {
                        // Request failures show the message from SimpleMsg and reset the same
                        // state as the success path, without hiding the keyboard.
                        Toast.makeText(TakeMoneyActivity.this, "提现失败:" + error.getMsg(), Toast.LENGTH_LONG).show();
                        mTakeMoneyRequest = null;
                        dismissProgressDialog();
                    }
                });
        // Volley's setShouldCache(false) keeps this response out of the cache, so each withdrawal
        // reaches the server.
        mTakeMoneyRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mTakeMoneyRequest);
    }

    private TreeMap<String, String> getTakeMonetParams() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.guoguo.accout.cash");
        params.put("money", moneyInput.getText().toString());
        return params;
    }

    @Override
    public void showProgressDialog(String msg) {
        // Keeps the button disabled for as long as the dialog is shown, alongside the
        // mTakeMoneyRequest guard.
        takeMoneyButton.setEnabled(false);
        super.showProgressDialog(msg);
    }

    @Override
    public void dismissProgressDialog() {
        takeMoneyButton.setEnabled(true);
        super.dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard after the default back handling has run.
        Keyboards.hide(moneyInput);
    }

    @Override
    public String getPageName() {
        // Same page name as the one used by the statistics hits in this class.
        return "Page_CNDTakingSDK_WithDraw";
    }
}
