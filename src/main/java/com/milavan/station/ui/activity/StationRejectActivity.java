/*
 * Lets a station operator look up a parcel by mail number and submit a reject for one of its
 * orders. The number can be typed, scanned in the box or returned from a scan screen, and every
 * route ends in onClickQueryButton, which clears the detail fields and asks the presenter. The
 * presenter answers through onQueryOrderInfoSuccess or onQueryOrderInfoFail: a single result fills
 * the detail panel directly, while several go into a dialog list whose item click calls
 * fillOrderInfo. fillOrderInfo stores mRejectStaOrderCode, which, together with the reason radios
 * and text, decides whether the confirm button is enabled. A successful reject resets every field
 * and returns to the instruction panel, and showLayout keeps at most one of the three panels
 * visible.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.MyOrderChooseListAdapter;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.mtop.business.datamodel.LogisticOrderData;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.iview.IStationRejectView;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.StationRejectPresenter;
import com.milavan.station.widgets.text.ScanClearEditText;
import com.milavan.wireless.uikit.view.StateEditText;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：拦截拒签页面
 */
public class StationRejectActivity extends BaseRoboActivity implements IStationRejectView{

    /**
     * The three layout constants are only passed to showLayout, which picks the panel to show; any
     * other value hides all three.
     */
    private static final int LAYOUT_INSTRUCTION = 1;        // 使用说明布局（包括：初始状态、异常状态）
    private static final int LAYOUT_REJECT = 2;             // 订单确认拒签布局
    private static final int LAYOUT_ERROR = 3;              // 查询异常状态布局

    /**
     * Created with the activity and attached in onCreate; onDestroy calls destroySound on it and
     * then drops the reference.
     */
    private StationRejectPresenter mPresenter = new StationRejectPresenter();

    private TitleBarView mTitleBarView;                     // 标题栏

    private ScanClearEditText mQueryEditText;               // 输入框：扫描、输入物流信息
    private ImageButton mQueryConfirmButton;                // 按钮：查询物流信息
    private ListView mQueryResultList;                      // 列表：物流查询结果
    private MyOrderChooseListAdapter mQueryResultListAdapter;
    private List<LogisticOrderData> mQueryListData;

    private TextView mCompanyName;                          // 文本：物流公司名称
    private TextView mUserName;                             // 文本：收货人姓名
    private TextView mMobile;                               // 文本：收货人手机号

    private RadioGroup mRejectReasonGroup;                  // 单选组：拒签理由
    private RadioButton mRejectReasonBagDamage;             // 单选框：理由 - 包裹破损
    private RadioButton mRejectReasonOther;                 // 单选框：理由 - 其他
    private EditText mRejectReasonContent;                  // 拒签理由输入框：理由输入
    private Button mRejectConfirmButton;                    // 按钮：确认拒签

    private View mInstructionView;                          // 布局：使用说明
    private View mErrorHintView;                            // 布局：错误浮层
    private View mBagInfoView;                              // 布局：物流订单信息

    private Dialog mAlertDialog;                            // 弹窗：选择物流订单列表

    /**
     * An empty or null value means no order is selected. fillOrderInfo sets it, while a new query
     * and a successful reject clear it. Both the confirm-button rules and onClickConfirmButton
     * test it.
     */
    private String mRejectStaOrderCode;                     // 记录拦截拒签的订单编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_station_reject);

        mTitleBarView = findViewById(R.id.titlebar_station_reject);
        mQueryEditText = findViewById(R.id.station_reject_query_edittext);
        mQueryConfirmButton = findViewById(R.id.station_reject_query_button);
        mCompanyName = findViewById(R.id.station_reject_company_name);
        mUserName = findViewById(R.id.station_reject_user_name);
        mMobile = findViewById(R.id.station_reject_mobile);
        mRejectReasonGroup = findViewById(R.id.station_reject_reason);
        mRejectReasonBagDamage = findViewById(R.id.station_reject_reason_bag_damage);
        mRejectReasonOther = findViewById(R.id.station_reject_reason_other);
        mRejectReasonContent = findViewById(R.id.station_reject_reason_content);
        mRejectConfirmButton = findViewById(R.id.station_reject_confirm_button);
        mInstructionView = findViewById(R.id.station_reject_instructions);
        mErrorHintView = findViewById(R.id.station_reject_error_hint);
        mBagInfoView = findViewById(R.id.station_reject_info_layout);

        // The view must be attached before any listener installed below can start a query that
        // calls back into this activity.
        mPresenter.setView(this);

        initTitleBarView();
        initView();
        // Builds the list, adapter and dialog that updateListView, the item click and
        // onQueryOrderInfoSuccess all use, so it must run before any query can return.
        initDialogListView();
    }

    private void initTitleBarView() {
        mTitleBarView.updateTitle(R.string.station_reject_title);
        mTitleBarView.updateLeftButton(view -> {
            // Hides the keyboard first so it does not stay on screen over the previous page after
            // finish.
            mStationUtils.hideSoftKeyBoard(StationRejectActivity.this);
            StationRejectActivity.this.finish();
        });
    }

    private void initView() {
        // 点击查询按钮
        mQueryConfirmButton.setOnClickListener(view -> onClickQueryButton());

        // 点击右侧扫描按钮
        mQueryEditText.setRightDrawableEmptyClickListener(new StateEditText.RightDrawableClickListener() {
            @Override
            public void onRightDrawableClick() {
                // Request code 1 matches the check in onActivityResult, which copies the returned
                // "scan_result" extra into the query box.
                Nav.from(StationRejectActivity.this).forResult(1).toUri("http://router.example/huoyan");
            }
        });

        // 扫描结束事件
        mQueryEditText.setScanFinishListener(new ScanClearEditText.ScanFinishListener() {
            @Override
            public void onScanFinished(String letters) {
                // 扫码完成后，直接点击查询
                onClickQueryButton();
            }
        });

        // 点击键盘搜索按钮
        mQueryEditText.setOnEditorActionListener(new TextView
                                                         .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or an Enter key-down starts a query. Returning true
                // consumes every editor action, including ones that do not query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    onClickQueryButton();
                }
                return true;
            }
        });

        // 点击拒签理由
        mRejectReasonGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            // Bag damage only needs a selected order. The "other" reason also needs non-empty
            // text: with an order selected and empty text, choosing "other" disables confirm until
            // afterTextChanged sees the first character. A checked id of -1, as from clearCheck,
            // matches neither branch and leaves the button as it was.
            if (id == R.id.station_reject_reason_bag_damage) {
                // INVISIBLE rather than GONE keeps the text box's space, so the layout below does
                // not shift when switching reasons.
                mRejectReasonContent.setVisibility(View.INVISIBLE);
                mRejectConfirmButton.setEnabled(!TextUtils.isEmpty(mRejectStaOrderCode));
            } else if (id == R.id.station_reject_reason_other) {
                mRejectReasonContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mRejectStaOrderCode)
                        || mRejectReasonContent.getText().length() <= 0) {
                    mRejectConfirmButton.setEnabled(false);
                } else {
                    mRejectConfirmButton.setEnabled(true);
                }
            }
        });

        // 拒签理由-内容
        mRejectReasonContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                // Applies the same rule as the "other" branch on every edit. Clearing the text, as
                // onClickQueryButton and onStationRejectSuccess do, therefore also disables
                // confirm.
                if (TextUtils.isEmpty(mRejectStaOrderCode) || editable.length() <= 0) {
                    mRejectConfirmButton.setEnabled(false);
                } else {
                    mRejectConfirmButton.setEnabled(true);
                }
            }
        });

        // 点击确认拒签按钮
        mRejectConfirmButton.setOnClickListener(view -> onClickConfirmButton());
    }

    private void initDialogListView() {
        // The null checks mean each of the list, adapter and dialog is built once per activity
        // instance.
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(this);
            mQueryResultList.setDivider(
                    new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull AdapterView<?> adapterView, View view, int i,
                                        long l) {
                    // The item comes from the adapter, so it is the entry from mQueryListData at
                    // that position. It fills the detail panel before the dialog closes.
                    final LogisticOrderData orderData =
                            (LogisticOrderData) adapterView.getAdapter().getItem(i);
                    fillOrderInfo(orderData);
                    mAlertDialog.dismiss();
                }
            });
        }

        if (mQueryResultListAdapter == null) {
            // The adapter keeps this list object, so updateListView must change it in place rather
            // than replace it, or notifyDataSetChanged would show stale rows.
            mQueryListData = new ArrayList<LogisticOrderData>();
            mQueryResultListAdapter = new MyOrderChooseListAdapter(this,
                    mQueryListData);
            mQueryResultList.setAdapter(mQueryResultListAdapter);
        }
        if (mAlertDialog == null) {
            mAlertDialog = new CustomDialog.Builder(this)
                                   .setTitle(R.string.please_select_mailno)
                                   .setContentView(mQueryResultList)
                                   .setHeigthSticky(false)
                                   .setCanceledOnTouchOutside(false)
                                   .create();
        }
    }

    /**
     * Replaces the dialog's rows with the given orders and shows the dialog. It needs
     * initDialogListView to have run first.
     */
    public void updateListView(@NonNull List<LogisticOrderData> list) {
        mQueryListData.clear();
        mQueryListData.addAll(list);
        mQueryResultListAdapter.notifyDataSetChanged();
        mAlertDialog.show();
    }

    private void onClickQueryButton() {
        String mailNo = mQueryEditText.getText().toString();
        // An empty box returns without clearing the detail fields or sending a request.
        if (TextUtils.isEmpty(mailNo)) {
            return;
        }

        mProgressDialog.a();
        // 重置状态
        mCompanyName.setText("");
        mUserName.setText("");
        mMobile.setText("");
        // Cleared before the request is sent so confirm cannot submit the previously shown order
        // while the new query is pending. The setText just below then triggers the text watcher,
        // which disables the button.
        mRejectStaOrderCode = "";
        mRejectReasonContent.setText("");

        // 查询订单状态
        mPresenter.doQueryOrderInfoByMailNo(mailNo);
    }

    private void onClickConfirmButton() {
        // Nothing is sent without a selected order, even if the button was somehow enabled.
        if (TextUtils.isEmpty(mRejectStaOrderCode)) {
            return;
        }

        mProgressDialog.a();
        mPresenter.doStationReject(mRejectStaOrderCode, getSelectedRejectReason());
    }

    /**
     * 获取已选的拒签原因
     */
    private String getSelectedRejectReason() {
        // Bag damage sends the radio's own label text. Otherwise, whether "other" or no radio is
        // checked, it sends the free text.
        if (mRejectReasonBagDamage.isChecked()) {
            return mRejectReasonBagDamage.getText().toString();
        } else {
            return mRejectReasonContent.getText().toString();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode is not checked, so only a non-null intent with a non-empty "scan_result"
        // extra changes the query box.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            String scanResult = data.getStringExtra("scan_result");
            if (scanResult == null || "".equals(scanResult)) {
                return;
            }
            mQueryEditText.setText(scanResult);
        }
    }

    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        // A new list holding the single presenter is built on each call.
        final List<BasePresenter> list = new ArrayList<>();
        list.add(mPresenter);
        return list;
    }

    // 填充：所选快递单信息
    private void fillOrderInfo(@NonNull LogisticOrderData orderData) {
        // 显示详情布局
        showLayout(LAYOUT_REJECT);
        mCompanyName.setText(orderData.getCompanyName());
        mUserName.setText(orderData.getRecName());
        mMobile.setText(orderData.getMobile());
        mRejectStaOrderCode = orderData.getStaOrderCode();
        // check() on an id that is already checked fires no change event. Clearing first makes
        // check(bag damage) always fire the listener, so the confirm button is re-evaluated with
        // the new order code even if bag damage was already selected.
        mRejectReasonGroup.clearCheck();
        mRejectReasonGroup.check(R.id.station_reject_reason_bag_damage);
    }

    @Override
    public void onQueryOrderInfoSuccess(@Nullable List<LogisticOrderData> orderList) {
        mProgressDialog.b();
        // Null or empty shows the error panel. Exactly one order fills the details directly; two
        // or more open the selection dialog.
        if (orderList == null || orderList.size() <= 0) {
            // 未查到对应的物流信息
            showLayout(LAYOUT_ERROR);
        } else {
            if (orderList.size() == 1) {
                // 查到了有且唯一的物流信息
                fillOrderInfo(orderList.get(0));
            } else {
                // 查到了多条物流信息
                updateListView(orderList);
                mAlertDialog.show();
            }
        }
    }

    @Override
    public void onQueryOrderInfoFail() {
        // The detail fields were already cleared when the query was sent, so returning to the
        // instruction panel leaves nothing stale behind.
        mProgressDialog.b();

        // 查询失败，页面回到初始布局
        showLayout(LAYOUT_INSTRUCTION);
    }

    @Override
    public void onStationRejectSuccess() {
        mProgressDialog.b();

        // 成功拦截拒签，重置一些状况
        mRejectReasonBagDamage.setChecked(false);
        mRejectReasonOther.setChecked(false);
        mRejectReasonContent.setText("");
        mRejectConfirmButton.setEnabled(false);

        mCompanyName.setText("");
        mUserName.setText("");
        mMobile.setText("");
        mQueryEditText.setText("");

        // With the code cleared, neither the radio listener nor the text watcher can enable
        // confirm until a new order is chosen.
        mRejectStaOrderCode = "";

        showToast("已拒签");

        // 回到初始阶段
        showLayout(LAYOUT_INSTRUCTION);
    }

    @Override
    public void onStationRejectFail() {
        mProgressDialog.b();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroySound();
        mPresenter = null;
    }

    // 显示指定界面
    private void showLayout(int mode) {
        // Hides all three panels first so exactly one becomes visible for a known mode.
        mInstructionView.setVisibility(View.GONE);
        mBagInfoView.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);

        switch (mode) {
            case LAYOUT_INSTRUCTION:
                mInstructionView.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_REJECT:
                mBagInfoView.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_ERROR:
                mErrorHintView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
