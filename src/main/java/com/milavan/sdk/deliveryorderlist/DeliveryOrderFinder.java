/*
 * Search bar that inflates an input field, a scanner button and a divider into itself, and
 * forwards user actions to a Controller. Every text change passes the full current text to
 * findWith. Enter hides the keyboard and, for input longer than two characters, calls
 * findWithLocalAndNetwork. Tapping the scanner calls gotoScan and records a hit. With no
 * controller set, only the hit and the keyboard hiding still happen.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;

/**
 * Order finder
 *
 * 订单查找控件
 */
public class DeliveryOrderFinder extends LinearLayout {

    public interface Controller {
        void findWith(String number);
        void findWithLocalAndNetwork(String number);
        void gotoScan();
    }

    private Controller mController;

    private EditText mInput;
    private View mScanner;
    private View divider;

    public DeliveryOrderFinder(Context context) {
        super(context);

        // Both constructors inflate the same layout, so hideScanner, setText and hideDivider can
        // use the views right after construction.
        setupUI(context);
    }

    public DeliveryOrderFinder(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupUI(context);
    }

    public void hideScanner() {
        mScanner.setVisibility(GONE);
    }

    private void setupUI(Context context) {
        //1. 创建UI
        LayoutInflater.from(context).inflate(R.layout.cn_delivery_order_finder, this, true);

        //2. 初始化UI控件
        mInput = (EditText)findViewById(R.id.finder_input);
        mScanner = findViewById(R.id.finder_scanner);
        divider = findViewById(R.id.divider_view);

        //3. 注册事件
        mScanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mController != null) {
                    mController.gotoScan();
                }
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "scan");
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mController != null) {
                    // Fires on every edit, including programmatic setText; clearing the field
                    // calls findWith with an empty string.
                    mController.findWith(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter acts, so the matching key-up does not search a second
                // time. The length rule means "123" searches but "12" does not.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    CPUtil.hideKeyboard(context, v);
                    String input = mInput.getText().toString();
                    if(!TextUtils.isEmpty(input) && input.length() > 2 && mController != null){
                        mController.findWithLocalAndNetwork(input);
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still applies its
                // default Enter handling.
                return false;
            }
        });
    }

    /**
     * The controller may be null; each of the three callbacks checks it before use.
     */
    public void setController(Controller controller) {
        this.mController = controller;
    }

    public void setText(String str) {
        mInput.setText(str);
        // Moves the cursor to the end of non-empty text; for empty text the selection is left
        // alone.
        if (!StringUtil.isEmpty(str)) {
            mInput.setSelection(str.length());
        }
    }

    public EditText getEditText() {
        return mInput;
    }

    public void hideDivider() {
        // INVISIBLE keeps the divider's space in the layout, unlike the GONE used by hideScanner.
        divider.setVisibility(INVISIBLE);
    }
}
