/*
 * Lets the user scan or type waybill numbers and gathers the matching orders from the shared
 * DeliveryOrderListActivity.sOrders list into an on-screen list for bulk SMS. The ZBar view hands
 * each decoded code to handleResult, which looks up the number in mDeliveryOrders. Orders that
 * already have a phone go straight to insertItem; those without one open a phone dialog, whose
 * input goes to the presenter's updatePhone and comes back through onUpdatePhoneSuccess. The
 * manual-add dialog follows the same path: match, then update or insert. Leaving writes the list
 * back to sOrders and returns the ids whose phone update was requested.
 */
package com.milavan.sdk.scanmode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.wireless.zbar.ZBarScannerView;

import app.util.ContextHolder2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the presenter's view, the adapter's delete listener and the scanner's result handler,
 * so all three kinds of callback act on the same adapter, count label and send button.
 */
public class ScanModeOrderListActivity extends ToolbarActivity
        implements DeliveryOrderContract.View, OnOrderDeleteListener,
        ZBarScannerView.ResultHandler {
    /**
     * Result extra key; onBackPressed stores the changed order ids under it as a String array.
     */
    public static final String PARAM_ORDER_IDS = "order_ids";

    private ScanModeOrderListAdapter mAdapter;
    private DeliveryOrderContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    /**
     * The same list object as DeliveryOrderListActivity.sOrders when that field is set, so phones
     * written here with setReceiverPhone are seen there without copying. It is the lookup source
     * for scans and manual entries, while mAdapter holds the orders picked so far.
     */
    private ArrayList<DeliveryOrder> mDeliveryOrders;
    private ZBarScannerView mZbarScannerView;
    private Dialog mAddOrderDialog;
    private TextView mOrderNumberTv;
    /**
     * Starts as a plain Dialog so insertItem can call isShowing before any phone dialog has
     * opened; handleResult later replaces it with the AddPhoneDialog it shows.
     */
    private Dialog mAddPhoneDialog;
    private View mSendMessage;
    /**
     * mToast and mToast2 keep the last tip of each kind, so a new scan cancels the previous tip
     * instead of queueing repeats.
     */
    private Toast mToast;
    private Toast mToast2;
    private TextView mTitle;

    /**
     * Ids of orders passed to updatePhone. An id is added when the request is made, not when it
     * succeeds, and the set keeps each id once for the result extra.
     */
    private Set<String> changedOrderIds = new HashSet<>();

    /**
     * Set in onPause so that onResume reopens the camera only after it was closed, and not on the
     * first resume that follows startCamera in setupUI.
     */
    private boolean mCameraPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment shares the reference rather than copying it. A null source is replaced by
        // an empty list so that the lookup loops below never meet null.
        mDeliveryOrders = DeliveryOrderListActivity.sOrders;
        if (mDeliveryOrders == null) {
            mDeliveryOrders = new ArrayList<>();
        }
        // Both dialogs exist before setupUI, so click handlers and insertItem can use them from
        // the start.
        mAddPhoneDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        mAddOrderDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        setupUI();
        loadData();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //创建presenter
        new DeliveryOrderPresenter(this);
    }

    /**
     * mPresenter stays null until this is called, and updateOrderPhoneNum dereferences it.
     */
    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Wires the list, the scanner and both buttons; loadData must run after it because it sets the
     * adapter on the mRecyclerView found here.
     */
    private void setupUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pause scanning while the list is moving
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    mZbarScannerView.stopScan();
                } else {
                    mZbarScannerView.startScan();
                }
            }
        });

        mZbarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);
        // Decoded codes are delivered to this activity's handleResult.
        mZbarScannerView.setResultHandler(this);
        // The camera is opened here, closed in onPause and opened again in onResume.
        mZbarScannerView.startCamera();
        mZbarScannerView.setFlash(false);
        mZbarScannerView.setAutoFocus(true);

        mOrderNumberTv = (TextView) findViewById(R.id.order_number_tv);

        mSendMessage = findViewById(R.id.send_message_btn);
        mSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit(getPageName(), "multipleSMS");
                // sendMessage does its own empty checks and opens the template screen. The check
                // below then decides whether this screen also closes, so with nothing selected the
                // user stays here after the toast.
                sendMessage();
                if (mAdapter.getList() == null || mAdapter.getList().size() == 0
                        || mAdapter.getOrderIds() == null || mAdapter.getOrderIds().size() == 0) {
                    return;
                }

                Intent intent = new Intent();
                // Writes the shared list back but, unlike onBackPressed, adds no changed-id extra.
                DeliveryOrderListActivity.sOrders = mDeliveryOrders;
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit(getPageName(), "manualAdd");
                // Scanning stays stopped while the dialog is open; the cancel button or insertItem
                // restarts it.
                mZbarScannerView.stopScan();

                LayoutInflater inflater = LayoutInflater.from(ScanModeOrderListActivity.this);
                // A new view is inflated on each click and set as the content of the single
                // mAddOrderDialog.
                final View view = inflater.inflate(R.layout.cn_custom_add_order_dialog_blue, null);
                final EditText inputMailNoEt = (EditText) view.findViewById(R.id.input_mailno_et);
                inputMailNoEt.setFocusable(true);
                final EditText inputPhoneEt = (EditText) view.findViewById(R.id.input_phone_et);
                view.findViewById(R.id.clear_phone_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputPhoneEt.setText("");
                    }
                });
                view.findViewById(R.id.clear_mail_no_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputMailNoEt.setText("");
                    }
                });
                inputPhoneEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear button for the phone shows only while the field has text and
                        // is editable, so a phone filled in from a matched order cannot be
                        // cleared.
                        if (s.length() > 0 && inputPhoneEt.isEnabled()) {
                            view.findViewById(R.id.clear_phone_btn).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.clear_phone_btn).setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                inputMailNoEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every edit first locks and empties the phone field. If the text equals
                        // an order's mail number and that order has a phone, the phone is filled
                        // in and stays locked. If the order has no phone, the field is unlocked
                        // and left empty. A number that matches no order leaves the field locked
                        // and empty.
                        inputPhoneEt.setEnabled(false);
                        inputPhoneEt.setText("");
                        if (s.length() > 0) {
                            view.findViewById(R.id.clear_mail_no_btn).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.clear_mail_no_btn).setVisibility(View.INVISIBLE);
                        }
                        // Stops at the first order with the same mail number.
                        for (DeliveryOrder order : mDeliveryOrders) {
                            if (s.toString().equals(order.getMailNo())) {
                                if (!TextUtils.isEmpty(order.getReceiverPhone())) {
                                    inputPhoneEt.setText(order.getReceiverPhone());
                                    inputPhoneEt.setEnabled(false);
                                } else {
                                    inputPhoneEt.setText("");
                                    inputPhoneEt.setEnabled(true);
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CNStatisticHelper.customHit(getPageName(), "manualBoxConfirm");
                        // Checks run in this order: empty mail number, then the phone through
                        // isInputPhoneValid, then a duplicate already in the on-screen list.
                        if (inputMailNoEt.getText().length() <= 0) {
                            Toast.makeText(ScanModeOrderListActivity.this, "请输入运单号", Toast.LENGTH_LONG).show();
                        } else if (isInputPhoneValid(inputPhoneEt)) {
                            final DeliveryOrder order = new DeliveryOrder();
                            order.setMailNo(inputMailNoEt.getText().toString());
                            order.setReceiverPhone(inputPhoneEt.getText().toString());

                            List<DeliveryOrder> list = mAdapter.getList();
                            // Rejects a mail number already shown, at any position, before
                            // touching the shared orders.
                            for (DeliveryOrder deliveryOrder : list) {
                                if (deliveryOrder.getMailNo().equals(order.getMailNo())) {
                                    Toast.makeText(ScanModeOrderListActivity.this, R.string.cn_your_order_has_in_your_list, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            for (DeliveryOrder deliveryOrder : mDeliveryOrders) {
                                if (order.getMailNo().equals(deliveryOrder.getMailNo())) {
                                    // The phone is written into the shared order here, before
                                    // updatePhone is requested or the item is inserted.
                                    deliveryOrder.setReceiverPhone(order.getReceiverPhone());

                                    if (mAdapter.getList() == null || mAdapter.getList().size() <= 0
                                            || mAdapter.getList().get(0) == null
                                            || !mAdapter.getList().get(0).getMailNo().equals(order.getMailNo())) {
                                        // An editable phone field means the matched order had no
                                        // phone, so the order goes to the server and joins the
                                        // list only on onUpdatePhoneSuccess. A locked field means
                                        // the stored phone is reused and the order is inserted at
                                        // once.
                                        if (inputPhoneEt.isEnabled()) {
                                            ScanModeOrderListActivity.this.updateOrderPhoneNum(deliveryOrder);
                                        } else {
                                            ScanModeOrderListActivity.this.insertItem(deliveryOrder);
                                        }
                                    }
                                    // The add dialog itself is closed by insertItem, so on the
                                    // update path it stays open until the server answers.
                                    Keyboards.hide(view);
                                    break;
                                }
                            }
                        }
                    }
                });
                view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Keyboards.hide(view);
                        CNStatisticHelper.customHit(getPageName(), "manualBoxCancel");
                        // Cancelling restarts scanning without adding anything.
                        mZbarScannerView.startScan();
                        mAddOrderDialog.dismiss();
                    }
                });
                mAddOrderDialog.setContentView(view);
                mAddOrderDialog.show();
            }
        });

        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
    }

    /**
     * Enables the button exactly when the adapter list is non-empty; called after each insert and
     * each delete.
     */
    private void notifySendMessageButtonStateChanged() {
        if (mAdapter.getList().size() == 0) {
            mSendMessage.setEnabled(false);
            mSendMessage.setClickable(false);
        } else {
            mSendMessage.setEnabled(true);
            mSendMessage.setClickable(true);
        }
    }

    /**
     * Empty text fails, and the toast depends on the field state. Editable means the order was
     * found without a phone. Locked means the mail number matched no order, since the watcher
     * leaves the field locked and empty in that case. Any non-empty text passes, with no format
     * check.
     */
    private boolean isInputPhoneValid(EditText phoneEt) {
        boolean val = true;
        if (phoneEt.getText().length() <= 0) {
            if (phoneEt.isEnabled()) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.cn_your_input_order_is_not_in_your_list, Toast.LENGTH_LONG).show();
            }
            val = false;
        }
        return val;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraPaused) {
            mZbarScannerView.startCamera();
            mCameraPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mZbarScannerView.stopCamera();
        mCameraPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mZbarScannerView.stopCamera();
        mZbarScannerView.removeResultHandler();
    }

    private void loadData() {
        // The adapter starts empty, and this activity registers itself as its delete listener so
        // onDeleted can refresh the count.
        mAdapter = new ScanModeOrderListAdapter(this);
        mAdapter.setEnd(true);
        mAdapter.setEmptyMsg("暂无派件任务");
        mAdapter.setOrderDeletedListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_scandeliveryorderlist;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    /**
     * Returns silently when the list is empty and shows a toast when no order is selected.
     * Otherwise it sends the selected ids as a String array: one id gives entranceType 3, two or
     * more give 4.
     */
    public void sendMessage() {
        if (mAdapter == null || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
            return;
        }
        ArrayList<String> orderIds = mAdapter.getOrderIds();
        if (orderIds == null || orderIds.size() == 0) {
            Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
            return;
        }
        CNStatisticHelper.customHit("30005");
        String[] orderIdArray = new String[orderIds.size()];
        orderIds.toArray(orderIdArray);

        Intent intent = new Intent(this, SmsTemplateListActivity.class);
        intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, orderIdArray);
        int entranceType;
        if (orderIdArray.length == 1) {
            entranceType = 3;
        } else {
            entranceType = 4;
        }
        intent.putExtra("entranceType", entranceType);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The decoded text from getTitle is compared with each order's mail number, and only the first
     * match is handled. For example, scanning the number already at the top gives the duplicate
     * tip. Scanning it again after another order has moved above it brings it back to the top
     * through insertItem.
     */
    @Override
    public void handleResult(ContextHolder2 result) {
        if (result == null || TextUtils.isEmpty(result.getTitle())) {
            return;
        } else {
            boolean match = false;
            for (DeliveryOrder deliveryOrder : mDeliveryOrders) {
                if (result.getTitle().equals(deliveryOrder.getMailNo())) {
                    match = true;
                    if (mAdapter.getList() != null && mAdapter.getList().size() > 0
                            && mAdapter.getList().get(0) != null
                            && mAdapter.getList().get(0).getMailNo().equals(result.getTitle())) {
                        showOrderHasInYourListTip();
                        mZbarScannerView.startScan();
                    } else if (!isDialogShown) {
                        if (!TextUtils.isEmpty(deliveryOrder.getReceiverPhone())) {
                            insertItem(deliveryOrder);
                            mZbarScannerView.startScan();
                        } else {
                            AddPhoneDialog.OnCancelListener onCancelListener = new AddPhoneDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    CNStatisticHelper.customHit(getPageName(), "phoneBoxCancel");
                                    isDialogShown = false;
                                    mZbarScannerView.startScan();
                                }
                            };

                            AddPhoneDialog.OnOrderUpdatedListener orderUpdatedListener = new AddPhoneDialog.OnOrderUpdatedListener() {
                                @Override
                                public void onUpdated(DeliveryOrder order) {
                                    CNStatisticHelper.customHit(getPageName(), "phoneBoxConfirm");
                                    // The progress dialog is closed by insertItem on success or by
                                    // onUpdatePhoneFailed on failure.
                                    ScanModeOrderListActivity.this.showProgressDialog("上传中...");
                                    ScanModeOrderListActivity.this.updateOrderPhoneNum(order);
                                    isDialogShown = false;
                                    // Scanning resumes at once, before the server answers.
                                    mZbarScannerView.startScan();
                                }
                            };
                            mAddPhoneDialog = new AddPhoneDialog(this)
                                    .setOrder(deliveryOrder)
                                    .setOnCancelListener(onCancelListener)
                                    .setOnOrderUpdatedListener(orderUpdatedListener)
                                    .show();

                            // Set after show so that the next scan result sees the open dialog.
                            isDialogShown = true;
                        }
                    }
                    break;
                }
            }
            // A code that matches no order shows a tip and resumes scanning.
            if (!match) {
                showYourOrderIsNotInYourListTip();
                mZbarScannerView.startScan();
            }
        }
    }

    /**
     * True from the moment the phone dialog is shown until its cancel or confirm callback runs.
     */
    private boolean isDialogShown = false;

    private void showOrderHasInYourListTip() {
        if (mToast2 != null) {
            mToast2.cancel();
        }
        mToast2 = Toast.makeText(this, R.string.cn_your_order_has_in_your_list, Toast.LENGTH_SHORT);
        mToast2.show();
    }

    private void showYourOrderIsNotInYourListTip() {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, R.string.cn_your_scan_order_is_not_in_your_list, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * The id is recorded as soon as the request is made, whatever the outcome.
     */
    private void updateOrderPhoneNum(DeliveryOrder order) {
        mPresenter.updatePhone(order);
        changedOrderIds.add(order.getOrderId());
    }

    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder order) {
        insertItem(order);
    }

    @Override
    public void onUpdatePhoneFailed(String msg) {
        // On failure the order is not inserted, and any open add dialog stays open so the user can
        // retry.
        dismissProgressDialog();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shared end of every successful add. removeItem followed by an insert at 0 moves an existing
     * entry to the top instead of duplicating it: the list [B, A] plus A becomes [A, B], and the
     * count label still shows 2. It then closes the progress dialog and both dialogs, hides the
     * keyboard, restarts scanning and refreshes the send button.
     */
    private void insertItem(DeliveryOrder order) {

        dismissProgressDialog();

        mAdapter.removeItem(order);
        mAdapter.insertItemWithRefreshAllItem(order, 0);
        mOrderNumberTv.setText("共" + mAdapter.getList().size() + "件");
        mZbarScannerView.startScan();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0); //强制隐藏键盘
        if (mAddOrderDialog.isShowing()) {
            mAddOrderDialog.dismiss();
        }
        if (mAddPhoneDialog.isShowing()) {
            mAddPhoneDialog.dismiss();
        }
        notifySendMessageButtonStateChanged();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        DeliveryOrderListActivity.sOrders = mDeliveryOrders;
        intent.putExtra(PARAM_ORDER_IDS, changedOrderIds.toArray(new String[changedOrderIds.size()]));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleted(DeliveryOrder order) {
        mOrderNumberTv.setText("共" + mAdapter.getList().size() + "件");
        notifySendMessageButtonStateChanged();
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_Scan";
    }
}
