/*
 * Base screen for verifying a phone number with an SMS code. onCreate binds the views of the
 * shared layout and wires their clicks, then calls the subclass's initViews, so subclasses can use
 * the protected views there. Taps on the send and submit buttons go to the subclass's clickSend
 * and clickSubmit. The label3 hotline dials a number, and the agreement link opens a web page. A
 * countdown driven by a Handler keeps the send button disabled between sends.
 */
package com.milavan.sdk.user.account.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.user.R;

abstract public class AbstractCheckCodeActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Length of the resend countdown in seconds, and also the value that countSeconds is reset to
     * when a countdown ends.
     */
    private static final int WAIT_SECONDS = 60;

    protected EditText phoneInput;
    protected EditText codeInput;

    protected Button sendButton;
    protected Button submitButton;

    private TextView agreementLink;

    protected TextView label1;
    protected TextView label2;
    protected TextView label3;

    protected LinearLayout phoneLayout;
    protected LinearLayout codeLayout;

    protected TextView phoneLabel;
    protected TextView codeLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before initViews, because subclasses read the fields it fills from
        // inside initViews.
        findViews();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending countdown tick so that no message reaches the views after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    abstract protected void initViews();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_check_code;
    }

    private void findViews() {
        label1 = (TextView) findViewById(R.id.label1);
        label2 = (TextView) findViewById(R.id.label2);
        label3 = (TextView) findViewById(R.id.label3);

        phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
        phoneLabel = (TextView) findViewById(R.id.phoneLabel);
        phoneInput = (EditText) findViewById(R.id.phoneInput);

        codeLayout = (LinearLayout) findViewById(R.id.codeLayout);
        codeLabel = (TextView) findViewById(R.id.codeLabel);
        codeInput = (EditText) findViewById(R.id.codeInput);

        sendButton = (Button) findViewById(R.id.sendButton);
        submitButton = (Button) findViewById(R.id.submitButton);

        agreementLink = (TextView) findViewById(R.id.agreementLink);

        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // label3 works as a tappable phone link, and it becomes visible only when a subclass calls
        // showLabel3.
        label3.setOnClickListener(this);

        agreementLink.setOnClickListener(this);
    }

    protected void enableSubmit(boolean enable) {
        submitButton.setEnabled(enable);
    }

    protected void hideLabel1() {
        label1.setVisibility(View.GONE);
    }

    protected void hideLabel2() {
        label2.setVisibility(View.GONE);
    }

    protected void showLabel3() {
        label3.setVisibility(View.VISIBLE);
    }

    protected void hidePhoneLayout() {
        phoneLayout.setVisibility(View.GONE);
    }

    /**
     * Remaining seconds of the countdown, shared by startCounter and the handler. It is reset only
     * when a countdown runs out, not when a new one starts.
     */
    private int countSeconds = WAIT_SECONDS;

    /**
     * Each message is one tick, one second apart. startCounter shows 60, the following ticks show
     * 59 down to 1, and the tick that reaches 0 resets the count to 60 and re-enables the button,
     * about 60 seconds in all.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            countSeconds--;
            if (countSeconds > 0) {
                sendButton.setText(countSeconds + "秒后重发");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = WAIT_SECONDS;
                sendButton.setEnabled(true);
                sendButton.setText(R.string.account_code_send);
            }
        }
    };

    /**
     * Disables sending and posts the first tick one second later. After that, the handler reposts
     * each following tick itself.
     */
    protected void startCounter() {
        sendButton.setEnabled(false);
        sendButton.setText(countSeconds + "秒后重发");
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            clickSend(v);
        } else if (v == submitButton) {
            clickSubmit(v);
        } else if (v == label3) {
            // Opens the system dialer through a view intent on a tel: URI instead of placing the
            // call directly.
            String number = Phones.getCoustomerPhoneNumber();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + number)));
        } else if (v == agreementLink) {
            WVNavhelper.gotoWVWebView(this, "http://h5.shop.example/act/protocol.html", null);
        }
    }

    /**
     * Each subclass decides what sending means and when to call startCounter.
     */
    abstract protected void clickSend(View v);

    abstract protected void clickSubmit(View v);
}
