/*
 * Takes a waybill number and hands it to CustomPickUpPresenter to look up and pick up the parcel.
 * The number can be typed, scanned through a page opened for a result, or inserted in one burst by
 * a hardware scanner, and each path ends in preparePickUp. The presenter answers through the
 * ICustomPickUpView methods: it shows a dialog of matching orders, sets the error hint, enables or
 * disables the pick-up button, records the customer's phone and reports that customer's parcels
 * not yet released. The presenter is created in the constructor and attached in onCreate after
 * view binding, and it is released and set to null in onDestroy.
 */
package com.milavan.station.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.R;
import com.milavan.station.customview.adapter.MyOrderChooseListAdapter;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.mtop.business.datamodel.MBPSOrderResponse;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.ICustomPickUpView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.CustomPickUpPresenter;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.view.StateEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class CustomPickUpActivity extends BaseRoboActivity implements ICustomPickUpView {

    @Nullable
    @Bind(R.id.pick_up_titlebar)
    TitleBarView mTitleBarView;

    @Nullable
    @Bind(R.id.pp_et_waybill)
    ScanClearEditText etWayBillNumber;

    @Nullable
    @Bind(R.id.pp_tv_error_hint)
    TextView tvErrorHint;

    @Nullable
    @Bind(R.id.pp_bt_pickup)
    Button btPickUp;

    /**
     * The value is negative, so setErrorHint's hintMessageId > 0 check treats it as "no hint" and
     * hides the error text.
     */
    private static final int NONE_RES_ID = -1;

    private MyOrderChooseListAdapter mQueryResultListAdapter;
    /**
     * The adapter is built on this exact list, so updateListView changes its contents in place and
     * never replaces it.
     */
    private List<LogisticOrderData> mQueryListData;
    private ListView mQueryResultList;
    private Dialog mAlertDialog;
    /**
     * Set by updateUserPhone, from the presenter or from a chosen order. It is used to query
     * orders again after the field is cleared, and it is passed along when the tip button is
     * tapped.
     */
    private String mUserMobile;
    private RelativeLayout mTipLayout;
    private TextView mTipText;
    private Button mTipBtn;

    @Nullable
    private CustomPickUpPresenter mPresenter;

    /**
     * These three strings are filled by the view binder during ButterKnife.bind.
     */
    @BindString(R.string.mailno_not_entered)
    String MAIL_NOT_ENTERED;
    @BindString(R.string.pickup_success)
    String PICK_UP_SUCCESS;
    @BindString(R.string.pickup_fail)
    String PICK_UP_FAILED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_pick_up);
        // Binding has to come before the init methods below, because they use the bound views and
        // the tip views directly.
        ButterKnife.bind(this);
        mPresenter.setView(this);

        initTitleBar();
        initView();
        detectHardwareKeyBoard();
        initDialogListView();
    }

    public CustomPickUpActivity() {
        mPresenter = new CustomPickUpPresenter();
    }

    private void initTitleBar() {
        if (mTitleBarView != null) {
            mTitleBarView.updateTitle(R.string.pick_up);
            mTitleBarView.updateLeftButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStationUtils.hideSoftKeyBoard(CustomPickUpActivity.this);
                    CustomPickUpActivity.this.finish();
                }
            });
        }
    }

    private void detectHardwareKeyBoard() {
        if (mStationUtils.isHideSoftKeyboard()) {
            mStationUtils.forbidSoftKeyBoard(etWayBillNumber, this);
        }
    }

    private void initView() {
        btPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preparePickUp(etWayBillNumber.getText().toString());
            }
        });
        // Tapping the field's right drawable opens the scan page with request code 1. The scanned
        // number comes back through onActivityResult.
        etWayBillNumber.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                Nav.from(CustomPickUpActivity.this).forResult(1).toUri("http://milavan.com/huoyan");
            }
        });

        etWayBillNumber.setOnEditorActionListener(new MyOnEditorActionListener());
        etWayBillNumber.addTextChangedListener(new PickUpTextWatcher());

        // In Baqiang mode the right drawable, and with it the scan shortcut, is hidden and the
        // field switches to Baqiang mode. Otherwise the drawable is shown.
        etWayBillNumber.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());
        etWayBillNumber.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());

        mTipLayout = (RelativeLayout) findViewById(R.id.pp_et_tip_layout);
        mTipText = (TextView) findViewById(R.id.pp_et_tip_text);
        mTipBtn = (Button) findViewById(R.id.pp_et_tip_btn);
    }

    /**
     * Each part is built only when it is still null, so repeated calls reuse the same list,
     * adapter and dialog. Touching outside the dialog does not close it, and choosing an item
     * closes it in MyListItemClickListener.
     */
    private void initDialogListView() {
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(this);
            mQueryResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }
        if (mQueryResultListAdapter == null) {
            mQueryListData = new ArrayList<>();
            mQueryResultListAdapter = new MyOrderChooseListAdapter(this, mQueryListData);
            mQueryResultList.setAdapter(mQueryResultListAdapter);
        }
        if (mAlertDialog == null) {
            mAlertDialog = new CustomDialog.Builder(this).setTitle(R.string.please_select_mailno).setContentView(
                    mQueryResultList).setHeigthSticky(false).setCanceledOnTouchOutside(false).create();
        }
    }

    /**
     * Replaces the contents of the backing list and refreshes the adapter, then shows the dialog.
     * An empty list still opens the dialog, with no items in it.
     */
    @Override
    public void updateListView(@NonNull List<LogisticOrderData> orderDataList) {
        mQueryListData.clear();
        mQueryListData.addAll(orderDataList);
        mQueryResultListAdapter.notifyDataSetChanged();
        mAlertDialog.show();
    }

    /**
     * Clearing the text fires PickUpTextWatcher with length 0, which disables the button and hides
     * the hint. At community stations the orders for the last recorded phone are then queried
     * again.
     */
    @Override
    public void clearMainNoTextView() {
        etWayBillNumber.setText("");

        if(mStationUtils.isCommunityStation()){
            mPresenter.onQueryOrder(mUserMobile);
        }

    }

    /**
     * Enabling leaves the current hint as it is. Disabling also shows the given hint, or hides it
     * when the id is not positive.
     */
    @Override
    public void setBtPickUpEnable(boolean enabled, int errorHintResId) {
        if (enabled) {
            btPickUp.setEnabled(true);
        } else {
            btPickUp.setEnabled(false);
            setErrorHint(errorHintResId);
        }
    }

    @Override
    public void updateUserPhone(String userPhone) {
        mUserMobile = userPhone;
    }

    /**
     * A null or empty list hides the whole tip block. A non-empty list fills the tip only at
     * community or school stations, and elsewhere the tip keeps its earlier visibility.
     */
    @Override
    public void swapData(@Nullable final List<MBPSOrderResponse> mbpsOrderResponseList) {

        if (mbpsOrderResponseList != null && mbpsOrderResponseList.size() > 0) {

            final int unCheckedSize = mbpsOrderResponseList.size();

            if(mStationUtils.isCommunityStation() || mStationUtils.isShcoolStation()){
                mTipLayout.setVisibility(View.VISIBLE);
                mTipText.setVisibility(View.VISIBLE);
                mTipBtn.setVisibility(View.VISIBLE);

                // The text reads "this user still has N parcels not checked out", with N as the
                // list size. For example, 3 responses give N = 3.
                mTipText.setText("该用户还有"+unCheckedSize+"个包裹未出库");
                mTipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The presenter gets the phone and the list first, and then the order
                        // query page is opened.
                        mPresenter.onNavPickup(mUserMobile,mbpsOrderResponseList,false);
                        Nav.from(CustomPickUpActivity.this).toUri("http://milavan.com/com_query_order");

                    }
                });
            }

        } else {
            mTipText.setVisibility(View.GONE);
            mTipBtn.setVisibility(View.GONE);
            mTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the activity is finishing. The progress dialog is shown only if it is not
     * already showing, and the old hint is cleared before the presenter's answer can set a new
     * one.
     */
    protected void preparePickUp(String mailNo) {
        if (!isFinishing()) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) mProgressDialog.showDialog();
            setErrorHint(NONE_RES_ID);
            mPresenter.getOrderInfo(mailNo);
        }
    }

    /**
     * A non-positive id, or a resource that resolves to an empty string, clears the field's error
     * state and hides the hint. Any other hint is shown with the error state set, and visibility
     * changes only when it differs.
     */
    @Override
    public void setErrorHint(int hintMessageId) {
        String hintMessage = null;
        if (hintMessageId > 0) {
            hintMessage = getString(hintMessageId);
        }
        if (TextUtils.isEmpty(hintMessage)) {
            etWayBillNumber.setErrorState(false);
            if (tvErrorHint.getVisibility() == View.VISIBLE) {
                tvErrorHint.setVisibility(View.GONE);
            }
        } else {
            tvErrorHint.setText(hintMessage);
            etWayBillNumber.setErrorState(true);
            if (tvErrorHint.getVisibility() == View.GONE) {
                tvErrorHint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showDialog() {
        mProgressDialog.showDialog();
    }

    @Override
    public void dismissDialog() {
        mProgressDialog.dismissDialog();
    }

    /**
     * Only request code 1 with a non-empty scan_result is used. Setting the text runs
     * PickUpTextWatcher: a scanned "1234567" replaces the whole text with count 7 equal to the
     * length, so the pick-up starts at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 1:
                    String mailNo = data.getStringExtra("scan_result");
                    if (mailNo != null && !"".equals(mailNo)) {
                        etWayBillNumber.setText(mailNo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> temp = new ArrayList<>();
        temp.add(mPresenter);
        return temp;
    }


    /**
     * A dialog still showing is dismissed before the window goes away. After that the views are
     * unbound, the presenter's sound is released and the presenter is dropped.
     */
    @Override
    protected void onDestroy() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
        ButterKnife.unbind(this);
        mPresenter.destroySound();
        mPresenter = null;
    }

    /**
     * The search action, or an Enter key-down, submits only while the button is enabled. Every
     * editor event returns true, so all of them are consumed, including other actions and key-up
     * events.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // 回车键触发下一步操作
                if (btPickUp.isEnabled()) {
                    preparePickUp(v.getText().toString());
                }
                return true;
            }
            return true;
        }
    }

    class PickUpTextWatcher implements TextWatcher {

        /**
         * The smallest number of characters in one change that counts as a scanned number rather
         * than typing.
         */
        private int MIN_LENGTH = 7;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                btPickUp.setEnabled(false);
                setErrorHint(NONE_RES_ID);
                return;
            } else {
                btPickUp.setEnabled(true);
            }
            // Typing one character gives count 1, and a deletion gives count 0. Both just enable
            // the button and clear the hint, without submitting.
            if (count < MIN_LENGTH) {
                btPickUp.setEnabled(true);
                setErrorHint(NONE_RES_ID);
                return;
            }
            // A long single insertion is scanner input: keep only the inserted part, then pick up
            if (s.length() > count) {
                btPickUp.setEnabled(false);
                // If the field holds "12" and "ABCDEFG" is inserted at start 2, the text becomes
                // "12ABCDEFG" (length 9, count 7) and mailNo is "ABCDEFG". setText then runs this
                // method again with start 0 and count 7 equal to the length, which reaches
                // preparePickUp.
                String mailNo = s.subSequence(start, start + count).toString();
                etWayBillNumber.setText(mailNo);
            } else {
                // The whole text came from one insertion of at least 7 characters, so it is
                // submitted directly.
                preparePickUp(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Closes the dialog and records the chosen order's full mobile number before anything else.
     * Attached orders are refused with the self-cabinet hint. Other orders go to confirmPickUp
     * with their staOrderCode when app pick-up is supported, and are refused with the unsupported
     * hint when it is not.
     */
    class MyListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            mAlertDialog.dismiss();
            LogisticOrderData orderData = (LogisticOrderData) parent.getAdapter().getItem(position);
            updateUserPhone(orderData.getFullMobile());
            if (orderData.getAttached()) {
                setBtPickUpEnable(false, R.string.cannot_custom_recv_self_cabinet_order);
            } else {
                if (orderData.supportAppPickup) {
                    mPresenter.confirmPickUp(orderData.staOrderCode);
                } else {
                    setBtPickUpEnable(false, R.string.unsupport_app_pickup);
                }
            }
        }
    }
}
