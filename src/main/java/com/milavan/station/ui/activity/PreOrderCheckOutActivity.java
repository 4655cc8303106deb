/*
 * Looks up a held package by mail number, shows its details and ships it. The number comes from
 * typing, pasting or a barcode scan. A lookup runs when the field loses focus, on the search or
 * enter action, or when at least two characters are inserted at once. queryOrderInfoByMailNo
 * passes the number to PreOrderPresenter, which reports back through the IPreOrderView callbacks.
 * onQueryOrderInfo fills the detail panel and sets the print button to check the package out.
 * onPreOrderCheckOut then switches the panel to a success state whose button leads to check-in.
 */
package com.milavan.station.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.mtop.business.datamodel.PreOrderInfoDTO;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.common_business.widget.iview.IPreOrderView;
import com.milavan.station.common_business.widget.text.StationScanClearEditText;
import com.milavan.station.common_business.widget.text.StationStateEditText;
import com.milavan.station.core.R;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.ui.presenter.PreOrderPresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;

public class PreOrderCheckOutActivity extends BaseRoboFragmentActivity implements IPreOrderView {

    public StationScanClearEditText et_pre_order_mail_number;
    public TitleBarView pre_order_titlebar;

    public RelativeLayout rl_detail;
    public LinearLayout ll_content;
    public TextView tv_title;
    public TextView tv_desc;
    public TextView tv_order_code;
    public TextView tv_pkg_code;
    public TextView tv_recv;
    public TextView tv_phone;
    public Button btn_print;
    private final PreOrderPresenter mPresenter = new PreOrderPresenter();

    /**
     * When isBaqiangVersion is true, the right drawable is hidden and Baqiang mode is turned on.
     * Tapping the drawable while the field is empty starts the scanner with request code 1, which
     * onActivityResult reads.
     */
    private void initView() {
        pre_order_titlebar.updateTitle("暂存包裹发货");
        et_pre_order_mail_number.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        et_pre_order_mail_number.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());
        et_pre_order_mail_number.setRightDrawableEmptyClickListener(new StationStateEditText.OnRightDrawableClickListener() {
            @Override
            public void onClick() {
                Nav.from(PreOrderCheckOutActivity.this).forResult(1).toUri("http://milavan.com/barcode_scan");
            }
        });
        // Clearing the field hides the detail panel but leaves btn_print's last listener in place.
        et_pre_order_mail_number.setClearListener(() -> {
            rl_detail.setVisibility(View.GONE);
        });
        // Leaving the field with text in it starts a lookup, so moving focus away also queries the
        // number.
        et_pre_order_mail_number.setOnFocusChangeListener(((v, hasFocus) -> {
            String mailNo = et_pre_order_mail_number.getText().toString();
            if (!TextUtils.isEmpty(mailNo) && !hasFocus) {
                queryOrderInfoByMailNo(mailNo);
            }
        }));

        et_pre_order_mail_number.setSelfTextWatcher(new MailNoTextWatcher());
        et_pre_order_mail_number.setOnEditorActionListener(new MyOnEditorActionListener());
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results without data are ignored for every request code. The result code itself is not
        // checked.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            // Any non-empty scan result replaces the field's text.
            String mailNo = data.getStringExtra("scan_result");
            if (mailNo != null && !"".equals(mailNo)) {
                et_pre_order_mail_number.setText(mailNo);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_order_checkout_layout);
        // The view is attached before any listener can start a query, so the presenter's callbacks
        // always have a target.
        mPresenter.setPreOrderView(this);
        et_pre_order_mail_number = (StationScanClearEditText) findViewById(R.id.et_pre_order_mail_number);
        pre_order_titlebar = (TitleBarView) findViewById(R.id.pre_order_titlebar);
        rl_detail = (RelativeLayout) findViewById(R.id.rl_detail);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        tv_pkg_code = (TextView) findViewById(R.id.tv_pkg_code);
        tv_recv = (TextView) findViewById(R.id.tv_recv);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_print = (Button) findViewById(R.id.btn_print);
        initView();
    }

    @Override
    public void onError() {
        showProgressMask(false);
    }

    @Override
    public void onPreOrderCheckIn(boolean success) {
        // nothing to do
    }

    @Override
    public void onPreOrderCheckOut(boolean success) {
        showProgressMask(false);
        // On success the panel turns green, the package fields are hidden, and the button now
        // opens check-in instead of checking out again. On failure the panel and its listener stay
        // unchanged, so the user can press print again.
        if (success) {
            rl_detail.setBackgroundColor(Color.parseColor("#11A811"));
            ll_content.setVisibility(View.GONE);
            tv_title.setText("包裹发货成功");
            tv_desc.setVisibility(View.VISIBLE);
            btn_print.setText("驿站上架");
            btn_print.setOnClickListener(view -> {
                Nav.from(this).toUri("http://milavan.com/new_checkin");
            });
        } else {
            showToast("打单失败");
        }
    }

    @Override
    public void onQueryOrderInfo(PreOrderInfoDTO info) {
        showProgressMask(false);
        if (info != null) {
            // The panel is shown in orange with the order details, and the button title is reset,
            // which undoes an earlier success state.
            rl_detail.setVisibility(View.VISIBLE);
            rl_detail.setBackgroundColor(Color.parseColor("#F9990A"));
            ll_content.setVisibility(View.VISIBLE);
            tv_title.setText("暂存包裹发货");
            tv_desc.setVisibility(View.GONE);
            tv_order_code.setText(info.getSourceOrderCode());
            tv_phone.setText(info.getReceivingPhone());
            tv_pkg_code.setText(info.getWaybillNo());
            tv_recv.setText(info.getReceivingName());
            btn_print.setText("打单发货");
            // Ships the number the field held when these details were shown, even if the field
            // is edited afterwards.
            final String shownMailNo = et_pre_order_mail_number.getText().toString();
            btn_print.setOnClickListener(view -> {
                showProgressMask(true);
                mPresenter.preOrderCheckOut(shownMailNo);
            });
        } else {
            // Clearing the listener stops a stale number from being shipped when no record was
            // found.
            rl_detail.setVisibility(View.GONE);
            btn_print.setOnClickListener(null);
            showToast("无该包裹记录");
        }
    }

    @Override
    public void onQueryOrderMailNo(boolean success) {
        // On success the lookup is repeated with the field's current text. If the field is empty
        // it returns without hiding the mask. On failure it shows a network toast and hides the
        // mask.
        if (success && et_pre_order_mail_number != null) {
            String mailNo = et_pre_order_mail_number.getText().toString();
            if (!TextUtils.isEmpty(mailNo)) {
                mPresenter.getOrderInfoList(mailNo);
            }
            return;
        }
        showToast("网络异常，请稍后重试");
        showProgressMask(false);
    }

    /**
     * Empty numbers are ignored. The keyboard is hidden before the request so the result panel is
     * not covered.
     */
    public void queryOrderInfoByMailNo(String mailNo) {
        if (TextUtils.isEmpty(mailNo)) {
            return;
        }
        mStationUtils.hideSoftKeyBoard(this);
        mPresenter.getOrderInfoList(mailNo);
    }


    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            // Reacts to the IME search action or a hardware enter key press, but skips the key
            // release so one press queries only once. Returning true consumes every editor action,
            // including ones not handled here.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                String mailNo = v.getText().toString();
                queryOrderInfoByMailNo(mailNo);
            }
            return true;
        }
    }

    protected class MailNoTextWatcher implements StationScanClearEditText.SelfTextWatcher {
        /**
         * Minimum number of characters inserted in one change for the watcher to start a lookup.
         */
        protected static final int MAILNO_MIN_LENGTH = 2;

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            //nothing to do
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // count is the number of characters inserted in one change. Typing adds 1 at a time
            // and never triggers a lookup. A scan or paste of "1234567890" gives count 10 and
            // queries only that inserted span, after checkMailNumber.
            if (count >= MAILNO_MIN_LENGTH) {
                // Any exception from taking the span or from checkMailNumber is printed and that
                // change is ignored.
                try {
                    // start + count is the end of the inserted span, so text already in the field
                    // is not part of the queried number.
                    int end = start + count;
                    String mail = s.subSequence(start, end).toString();
                    String formatMailNo = mStationUtils.checkMailNumber(mail);
                    queryOrderInfoByMailNo(formatMailNo);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
