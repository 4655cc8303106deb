/*
 * Lets a station operator record why a buyer rejected an order and return the result to the screen
 * that opened it. The order code arrives as an intent extra set by nav2BuyerReject, which starts
 * this screen for a result under REQUEST_CODE. Picking a radio option stores the reason string,
 * and a free-text box is only shown for the "other" option. Confirming passes the order code and
 * reason to BuyerRejectPresenter. When the presenter calls back onBuyerRejectSuccess, the screen
 * sends the order code back with RESULT_OK and closes one second later.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.milavan.station.core.R;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.IBuyerRejectView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.BuyerRejectPresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class BuyerRejectActivity extends BaseRoboActivity implements IBuyerRejectView {
    public static final int REQUEST_CODE = 0x3001;
    private static final String PARAM_ORDER_CODE = "staOrderCode";

    private TitleBarView mTitleBarView;
    private RadioGroup mBuyerRejectReason;
    private EditText mBuyerRejectReasonContent;
    private Button mRejectConfirmButton;

    private String mReason;
    private String mStaOrderCode;

    private BuyerRejectPresenter mPresenter = new BuyerRejectPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyer_reject_activity);
        // The presenter must have its view before any commit can call back into this activity.
        mPresenter.setView(this);
        mTitleBarView = (TitleBarView) findViewById(R.id.buyer_reject_titlebar);
        mBuyerRejectReason = (RadioGroup) findViewById(R.id.buyer_reject_reason);
        mBuyerRejectReasonContent = (EditText) findViewById(R.id.buyer_reject_reason_content);
        mRejectConfirmButton = (Button) findViewById(R.id.buyer_reject_confirm_button);
        // If the extra is missing, getData only schedules a finish, so the view setup below still
        // runs and the screen shows briefly before closing.
        getData();
        initTitlebarView();
        initView();
    }

    /**
     * A missing intent and an empty order code are handled the same way: a toast, then finish
     * after one second. In that case mStaOrderCode stays null.
     */
    private void getData() {
        try {
            Intent intent = getIntent();
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(PARAM_ORDER_CODE))) {
                mStaOrderCode = intent.getStringExtra(PARAM_ORDER_CODE);
            } else {
                showToast("订单OrderCode为空");
                delayFinish(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitlebarView() {
        mTitleBarView.updateTitle(R.string.buyer_reject_title);
    }

    private void initView() {
        mBuyerRejectReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every selection first resets to the default state: text box hidden and confirm
                // enabled. Only the "other" branch changes that again.
                mBuyerRejectReasonContent.setVisibility(View.INVISIBLE);
                mRejectConfirmButton.setEnabled(true);
                if (checkedId == R.id.buyer_reject_reason_bag_damage) {
                    mReason = getString(R.string.reject_reason_bag_damage);
                } else if (checkedId == R.id.buyer_reject_reason_bag_miss) {
                    mReason = getString(R.string.reject_reason_bag_miss);
                } else if (checkedId == R.id.buyer_reject_reason_delay_notify) {
                    mReason = getString(R.string.reject_reason_delay_notify);
                } else if (checkedId == R.id.buyer_reject_reason_bad_service) {
                    mReason = getString(R.string.reject_reason_bad_service);
                } else if (checkedId == R.id.buyer_reject_reason_other) {
                    mReason = getString(R.string.reject_reason_other);
                    mBuyerRejectReasonContent.setVisibility(View.VISIBLE);
                    // The earlier text is kept when switching away and back. If "other" is picked
                    // with text already typed, confirm stays enabled.
                    if (TextUtils.isEmpty(mBuyerRejectReasonContent.getText().toString())) {
                        mRejectConfirmButton.setEnabled(false);
                    }
                }
            }
        });

        mBuyerRejectReasonContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // The button follows the text length: typing enables it and clearing the box
                // disables it. The box can only be edited while it is visible, which is only under
                // "other".
                mRejectConfirmButton.setEnabled(s.length() > 0);
            }
        });

        mRejectConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitBuyerRejectReason();
            }
        });
        //默认选中包裹破损
        mBuyerRejectReason.check(R.id.buyer_reject_reason_bag_damage);
    }

    private void commitBuyerRejectReason() {
        String reason = mReason;
        // The option label itself is sent for the four fixed reasons. For "other", the typed text
        // replaces the label. For example, choosing "other" and typing "wrong item" sends "wrong
        // item".
        if (mReason.equals(getString(R.string.reject_reason_other))) {
            reason = mBuyerRejectReasonContent.getText().toString();
        }
        mPresenter.commitBuyerRejectReason(mStaOrderCode, reason);
    }

    @Override
    public void onBuyerRejectSuccess() {
        showToast(R.string.buyer_reject_success);
        Intent intent = new Intent();
        // The caller reads the rejected order code from this extra in its result intent.
        intent.putExtra(BUYER_REJECT_ITEM, mStaOrderCode);
        setResult(RESULT_OK, intent);
        delayFinish(1);
    }

    /**
     * The delay is in seconds and converted to milliseconds, so a delay of 1 waits 1000 ms. The
     * Handler posts to the looper of the calling thread, here the main thread.
     */
    private void delayFinish(long delay){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay*1000L);
    }

    public static final String BUYER_REJECT_ITEM = "buyer_reject_item";

    public static void nav2BuyerReject(Context context, String staOrderCode) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ORDER_CODE, staOrderCode);
        // Because the activity is started with REQUEST_CODE, the caller's onActivityResult must
        // match on that code to receive the order code.
        Nav.from(context).forResult(REQUEST_CODE).withExtras(bundle).toUri("http://milavan.com/buyer_reject");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // A new one-element list is built on each call from the current presenter field.
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

}
