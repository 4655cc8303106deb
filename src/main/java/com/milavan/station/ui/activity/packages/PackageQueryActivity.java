/*
 * Searches a station's packages by the typed, scanned or passed-in query and shows the results in
 * a paged pull-to-refresh list. From the list the operator can batch pick up the selected
 * packages, reveal a masked receiver mobile (passing a verification screen when asked to), print a
 * Bluetooth label or return a package. Requests go out through the two presenters, and their
 * answers come back through the view-interface callbacks below. Those callbacks share one backing
 * list, the adapter's position-keyed selection map, and a pending-row pair (index plus station
 * order code) recorded before each row request. Each row callback acts only if that pair still
 * matches the list.
 */
package com.milavan.station.ui.activity.packages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.mtop.business.datamodel.GetFindMobileDTO;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPackageItemDTO;
import com.milavan.station.common_business.model.MultiPackageModel;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.IComQueryOrderView;
import com.milavan.station.common_business.widget.iview.IFindMobileDataView;
import com.milavan.station.common_business.widget.text.MailNOEditText;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.PackageQuryListAdapter;
import com.milavan.station.customview.view.PullBaseView;
import com.milavan.station.customview.view.PullRecyclerView;
import com.milavan.station.customview.view.list.SpaceItemDecoration;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.mtop.api.impl.mtop.param.QueryOrderSensitiveInfoReq;
import com.milavan.station.ui.activity.VerifyActivity;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.presenter.ComQueryOrderPresenter;
import com.milavan.station.ui.presenter.FindMobileDataPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppLogger;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.ClickGuard;
import app.util.DateFormatUtil;
import app.util.AppContextHolder;
import app.util.WHCheckInDialog;

/**
 * Screen for querying and picking up packages; it is both the click and refresh listener and the
 * view for two presenters.
 */
public class PackageQueryActivity extends BaseRoboActivity implements View.OnClickListener,
        PullBaseView.OnRefreshListener, IFindMobileDataView, IComQueryOrderView {
    private MailNOEditText mailNOEditText;
    private ImageButton mQueryBtn;
    private TextView mRecordTextView;
    private CheckBox mSelectAllCheckBox;
    private Button mBatchCheckOutBtn;
    private PullRecyclerView mListView;
    private PackageQuryListAdapter mAdapter;
    private View mEmptyView;

    /**
     * Backing list of shown rows, handed to the adapter. A first-page result replaces it with the
     * response's own list, later pages are appended, and picked-up or returned rows are removed
     * from it.
     */
    private List<MultiPackageItemDTO> mPackageOrders;

    /**
     * Last successful search response; it is only stored here.
     */
    private MultiPackageModel multiPackageModel;

    /**
     * Last summary text built by showDeclareText.
     */
    private String mTempDeclareString;

    private final ComQueryOrderPresenter mPresenter = new ComQueryOrderPresenter();

    private final FindMobileDataPresenter mSearchPresenter = new FindMobileDataPresenter();
    /**
     * Status filter that queryOrder sends with every search; searchByStatus sends its own status
     * instead.
     */
    private String mDefaultQueryParam = "3#StatusExt";

    /**
     * Rows requested per page, for both first-page and later-page searches.
     */
    private final int PAGE_SIZE = 40;

    /**
     * One-based page sent with each search. It is reset to 1 for a new search and advanced by one
     * for a footer load. onSearchQuery steps it back by one when a later page fails or comes back
     * empty.
     */
    private int currentPageIndex = 1;

    /**
     * Station order code of the row whose request is pending; the empty string means none.
     * Callbacks compare it with the code at mLastOperateIndex so a reloaded or shifted list is
     * never changed at the wrong row.
     */
    private String mLastOperateStationOrderCode = "";

    /**
     * Position of the pending row, or -1 when none; always paired with
     * mLastOperateStationOrderCode.
     */
    private int mLastOperateIndex = -1;

    /**
     * Set when the print button has to fetch the full mobile first. findMobileDataSuccess prints
     * once and clears it, and a verification prompt or reset also clears it.
     */
    private boolean mNeedPrint = false;

    /**
     * Auth code, mail number and mobile of the label being printed; onGetPrinterData and
     * onGetAdTemplate read them after the asynchronous template answer.
     */
    private String mLastRequestSeqNum;
    private String mLastRequestMailNo;
    private String mLastRequestMobile;

    /**
     * Station order codes whose full mobile has already been fetched. onPrinter prints these
     * directly instead of running another lookup; codes are appended on each successful lookup.
     */
    private List<String> mCheckedList = new ArrayList<String>();

    /**
     * Fallback toast text for a failed or empty search, used when the server gives no message.
     */
    private String errorMsg = "";

    /**
     * Created with the activity on the main thread, so its delayed posts run there; handleData
     * uses it for the delayed keyboard toggle.
     */
    private Handler mHandler = new Handler();
    /**
     * Handed to VerifyActivity through startVerify. A result with a non-empty token retries the
     * mobile lookup with token, sig and sessionID, an empty token shows a failure toast, and null
     * props do nothing. A back press drops the pending row operation.
     */
    private VerifyActivity.IActivityCallback callback = new VerifyActivity.IActivityCallback() {
        @Override
        public void onResult(int resultType, HashMap<String, String> props) {
            if (props != null) {
                String token = props.get("token");
                String sig = props.get("sig");
                String sessionId = props.get("sessionID");
                if (!TextUtils.isEmpty(token)) {
                    retryQueryMobile(token, sig, sessionId);
                } else {
                    ToastUtil.show(PackageQueryActivity.this, "验证失败，请稍后再试");
                }
            }
        }
        @Override
        public void onNotifyBackPressed() {
            ToastUtil.show(PackageQueryActivity.this,"已取消");
            resetLastOperate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_package_list_layout);
        // Presenters get their view before anything else, because handleData below may already
        // start a search.
        mPresenter.setView(this);
        mSearchPresenter.setView(this);
        initView();
        // Must follow initView, since it needs mListView; handleData in turn needs the edit text
        // from initView.
        initListView();
        handleData();
        // The empty view starts visible; a successful search result hides it.
        setEmptyViewVisible(true);
        setPageName("Page_CNStationQueryPackage");
        setSpmCntValue("a2d0i.b82442359");
    }

    /**
     * @description 隐藏输入法
     */
    private void cleanEdittextFocusAndHideIm() {
        // Hides the keyboard only when some view has focus; otherwise there is no window token to
        // hide it from.
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ( this.getWindow().getCurrentFocus() != null ) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * @description 获取在站订单ID
     * @param data  在站单数据源
     * @return  订单ID
     */
    private String getStationOrderCodes(List<MultiPackageItemDTO> data) {
        // Joins the codes through ArrayList.toString. For codes A1 and B2 the result is "[A1,
        // B2]": brackets, comma-space separators and no quotes. An empty list gives "[]", and a
        // null code appears as "null".
        List<Object> jsonObjects = new ArrayList<Object>();
        for (int i = 0; i < data.size(); i++) {
            jsonObjects.add(data.get(i).getStationOrderCode());
        }
        return jsonObjects.toString();
    }

    /**
     * @description 处理弹窗按钮的动作
     * @param popAction 弹窗动作
     */
    private void handPopClickAction(WHCheckInPopActions popAction) {
        if (popAction != null) {
            // Types are matched with contains in the order JUMP, REDO, CLEAR, NOTHING, so a type
            // holding two of these words takes the first matching branch.
            if (popAction.getActionType().contains("JUMP")) {
                WHCheckInDialog.openUrl(popAction.getLink(), this);
            } else if (popAction.getActionType().contains("REDO")) {
                showProgressMask(true);
                // REDO sends the batch pickup again for the same mSelectOrders snapshot, this time
                // with the popup's redo value, on a pool thread.
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        if (mPresenter != null) {
                            showProgressMask(true);
                            mPresenter.batchPickup(getStationOrderCodes(mSelectOrders), null, String.valueOf(popAction.getRedoValue()));
                        }
                    }
                });
            } else if (popAction.getActionType().contains("CLEAR")) {
                if (!TextUtils.isEmpty(popAction.getActionFeedBack())) {
                    ToastUtil.show(this, popAction.getActionFeedBack());
                }
                mSelectOrders.clear();
                // Unchecking fires the checkbox listener only if the box was checked, so the
                // explicit selectAllOrNot call also clears the row flags when it was already
                // unchecked.
                mSelectAllCheckBox.setChecked(false);
                selectAllOrNot(false);
            } else if (popAction.getActionType().contains("NOTHING")) {

            } else {
                //do nothing
            }
        }
    }

    /**
     * @description 初始化数据
     */
    private void handleData() {
        // Extras are tried in the order keyword, multi_package_mobile, input, and the first
        // non-empty one wins and returns early. Only the input path starts a search here, with
        // status "3".
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                if (!TextUtils.isEmpty(bundle.getString("keyword"))) {
                    //邮件号搜索
                    mailNOEditText.setTextWithoutVerification(bundle.getString("keyword"));
                    mailNOEditText.requestFocus();
                    return;
                } else if (!TextUtils.isEmpty(bundle.getString("multi_package_mobile"))) {
                    //point scheme直接搜索
                    mailNOEditText.setText(bundle.getString("multi_package_mobile"));
                    mailNOEditText.requestFocus();
                    return;
                } else if (!TextUtils.isEmpty(bundle.getString("input"))) {
                    //特殊搜索
                    String str = bundle.getString("input");
                    // The input must split into exactly two parts with the key
                    // multi_package_mobile. For example "multi_package_mobile=abc" gives
                    // ["multi_package_mobile", "abc"] and a search for abc.
                    // "multi_package_mobile=" splits to one part, because split drops trailing
                    // empty strings, and a value containing "=" gives three or more parts; both
                    // fall through to the default focus path.
                    String[] strArr = str.split("=");
                    if (null != strArr && strArr.length == 2 && strArr[0].equals("multi_package_mobile") && !TextUtils.isEmpty(strArr[1])) {
                        mailNOEditText.setTextWithoutVerificationAndNotification(strArr[1]);
                        searchByStatus(strArr[1], "3");
                        return;
                    }
                }
            }
            // Reached when no extra led to an early return: the field is cleared, made focusable
            // and focused.
            mailNOEditText.requestFocus();
            mailNOEditText.setText("");
            mailNOEditText.setFocusable(true);
            mailNOEditText.setFocusableInTouchMode(true);
            mailNOEditText.requestFocus();

            // After 800 ms the soft keyboard is toggled; toggleSoftInput shows it if hidden and
            // hides it if shown. Exceptions are only printed.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                InputMethodManager imm = (InputMethodManager) mailNOEditText.getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 800);
        }
    }

    /**
     * @description 取件成功后移除已选包裹
     */
    @Override
    public void onPickUpSuccess() {
        // Selected rows are removed by equality through List.remove(Object). The remaining rows'
        // flags are then reset, the summary is recounted and the empty view is shown if nothing is
        // left. With no selection snapshot, only the progress mask is hidden.
        showProgressMask(false);
        if (mSelectOrders != null && mSelectOrders.size() > 0) {
            if (mPackageOrders != null && mPackageOrders.size() > 0) {
                for (int i = 0; i < mSelectOrders.size(); i++) {
                    if (mPackageOrders.contains(mSelectOrders.get(i))) {
                        mPackageOrders.remove(mSelectOrders.get(i));
                    }
                }
            }
            selectAllOrNot(false);
            showDeclareText();
            mAdapter.notifyDataSetChanged();
            if (mPackageOrders.size() == 0) {
                setEmptyViewVisible(true);
            }
            cleanEdittextFocusAndHideIm();
        }
    }

    /**
     * @description 退回订单回调
     * @param success   是否成功
     * @param errorMsg  错误信息
     */
    @Override
    public void onReturnCompany(boolean success, String errorMsg) {
        showProgressMask(false);
        // On failure the server message, or a default, is shown and the pending row is dropped.
        if (!success) {
            ToastUtil.show(this, TextUtils.isEmpty(errorMsg) ? "退回失败" : errorMsg);
            resetLastOperate();
        } else {
            // On success the row is removed only if the pending pair still matches; otherwise
            // nothing changes and the pending pair stays set.
            if (mLastOperateIndex >= 0 && mLastOperateIndex < mPackageOrders.size()
                    && mLastOperateStationOrderCode.equals(mPackageOrders.get(mLastOperateIndex).getStationOrderCode())) {
                mPackageOrders.remove(mLastOperateIndex);
                mAdapter.notifyItemRemoved(mLastOperateIndex);
                // Rebinds the rows that shifted up, so their stored positions match the list
                // again.
                mAdapter.notifyItemRangeChanged(mLastOperateIndex, mPackageOrders.size());
                // The selection map is keyed by position, so the removed row's entry is dropped as
                // well.
                if (mAdapter.getSelectedStatusMap().get(mLastOperateIndex) != null) {
                    mAdapter.getSelectedStatusMap().remove(mLastOperateIndex);
                }
                resetLastOperate();
                ToastUtil.show(PackageQueryActivity.this, "已退回");
            }
        }
    }

    /**
     * @description 重置上次操作的缓存
     */
    private void resetLastOperate() {
        mLastOperateIndex = -1;
        mLastOperateStationOrderCode = "";
        mNeedPrint = false;
        // Shows the empty view when the list is missing or empty, so callbacks that drop an
        // operation also restore the blank state.
        if (mPackageOrders == null || mPackageOrders.size() == 0) {
            setEmptyViewVisible(true);
        }
    }

    /**
     * @description 查询我的在站件
     * @param edit  查询条件
     */
    private void queryOrder(String edit) {
        // Sends whatever currentPageIndex the caller left set, so callers must call
        // setDefaultQuery or setNextQuery first. An empty query only shows a toast.
        if (TextUtils.isEmpty(edit)) {
            ToastUtil.show(this, "请输入查询条件");
            return;
        }
        showProgressMask(true);
        mSearchPresenter.packageOrderSearchV2(edit, mDefaultQueryParam, DateFormatUtil.getStartDate(),
                DateFormatUtil.getEndDate(), currentPageIndex, PAGE_SIZE,
                MilavanRuntime.getInstance().getSourceFrom());
    }

    /**
     * @description 设置默认查询，用于搜索新内容使用
     */
    private void setDefaultQuery() {
        currentPageIndex = 1;
    }

    /**
     * @description 在current 基础上增加1
     */
    private void setNextQuery() {
        currentPageIndex++;
    }

    /**
     * @description 初始化控件
     */
    private void initView() {
        StationTitlebar mActionBar = (StationTitlebar) findViewById(R.id.station_title_bar);
        mailNOEditText = (MailNOEditText) findViewById(R.id.et_query_mobile_number);
        mQueryBtn = (ImageButton) findViewById(R.id.query_button);
        mRecordTextView = (TextView) findViewById(R.id.package_query_record_text);
        mSelectAllCheckBox = (CheckBox) findViewById(R.id.package_query_check);
        mBatchCheckOutBtn = (Button) findViewById(R.id.package_query_batch_pickup);
        mListView = (PullRecyclerView) findViewById(R.id.package_query_listview);


        // The scanner is opened with request code 1; onActivityResult reads its scan_result.
        mailNOEditText.setRightDrawableEmptyClickListener(() ->
                /**
                 * @description 点击EditText右侧的图标打开扫码
                 */
                Nav.from(PackageQueryActivity.this).forResult(1).toUri("http://station.example/huoyan"));

        // A finished scan starts a new search from page 1.
        mailNOEditText.setScanFinishListener(inStr -> {
            setDefaultQuery();
            queryOrder(inStr);
        });

        // IME_NULL, search and the enter keycode all start a new search from page 1. Returning
        // true consumes every editor action, matching or not.
        mailNOEditText.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_NULL) ||
                    (actionId == EditorInfo.IME_ACTION_SEARCH) ||
                    (actionId == KeyEvent.KEYCODE_ENTER)) {
                setDefaultQuery();
                queryOrder(v.getText().toString());
            }
            return true;
        });

        // On the isBaqiangVersion build the scan icon is hidden and the field is switched to
        // baqiang mode.
        mailNOEditText.setRightDrawableVisible(!MilavanRuntime.getInstance().isBaqiangVersion());

        mailNOEditText.setBaqiangMode(MilavanRuntime.getInstance().isBaqiangVersion());

        mQueryBtn.setOnClickListener(this);
        mSelectAllCheckBox.setChecked(false);
        // Fires on user taps and also on programmatic setChecked whenever the state actually
        // changes.
        mSelectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectAllOrNot(isChecked);
                MilavanStatistics.updateSpmUrlNoPage("Page_CNStationQueryPackage", "AllSelect", "a2d0i.b82442359.1.3");
            }
        });

        // The summary stays hidden until showDeclareText has rows to count.
        mRecordTextView.setText("");
        mRecordTextView.setVisibility(View.GONE);
        mBatchCheckOutBtn.setOnClickListener(this);
        mActionBar.setBackgroundColor("#FFFFFF");
        mActionBar.setTitle(getString(R.string.query_and_pickup), "#333333");
        mActionBar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, v -> finish());
    }

    /**
     * @description 全选或取消全选未出库的包裹
     * @param isChecked 是否勾选
     */
    private void selectAllOrNot(boolean isChecked) {
        // Only rows with status 3 take isChecked; other statuses are forced to false, and rows
        // with a null status keep their old entry. Keys are list positions: statuses [3, 5, 3]
        // with true give {0:true, 1:false, 2:true}.
        if (mPackageOrders != null && mPackageOrders.size() > 0) {
            for (int i = 0; i < mPackageOrders.size(); i++) {
                MultiPackageItemDTO mPackageItem = mPackageOrders.get(i);
                if (mPackageItem.getPackageStatus() != null) {
                    if (mPackageItem.getPackageStatus().getStatus() == 3) {
                        mAdapter.getSelectedStatusMap().put(i, isChecked);
                    } else {
                        mAdapter.getSelectedStatusMap().put(i, false);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @description PullRecyclerView 上拉加载下拉刷新
     */
    private void initListView() {
        // The backing list, adapter and list wiring are created once. setAdapter runs on every
        // call to reinstall the row callbacks.
        if (null == mAdapter) {
            mPackageOrders = new ArrayList<>();
            mAdapter = new PackageQuryListAdapter(mPackageOrders, this);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mListView.setOnRefreshListener(this);
            mListView.setCanPullDown(true);
            mListView.setCanPullUp(true);
            mListView.setLayoutManager(linearLayoutManager);
            mListView.setAdapter(mAdapter);
            mListView.addItemDecoration(new SpaceItemDecoration(30));
        }
        setAdapter();
    }

    /**
     * @description 上拉加载
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {
        // Loads the next page for the current text; with empty text no request is made.
        if (mailNOEditText.getText().toString() != null && mailNOEditText.getText().toString().length() > 0) {
            setNextQuery();
            queryOrder(mailNOEditText.getText().toString());
            MilavanStatistics.makeUt("Page_CnPackageQuery", "load_more_data");
        }
    }

    /**
     * @description 下拉刷新重新查询数据
     */
    @Override
    public void onHeaderRefresh(PullBaseView view) {
        // Starts the current query again from page 1.
        if (mailNOEditText.getText().toString() != null && mailNOEditText.getText().toString().length() > 0) {
            setDefaultQuery();
            queryOrder(mailNOEditText.getText().toString());
            MilavanStatistics.makeUt("Page_CnPackageQuery", "refresh_list");
        }
    }

    /**
     * @description 点击“批量取件”
     */
    private void onBatchPickupClick() {
        // Rapid repeat taps are dropped before any work or logging.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (mPackageOrders != null && mPackageOrders.size() > 0) {
            mSelectOrders = new ArrayList<MultiPackageItemDTO>();
            for (int i = 0; i < mPackageOrders.size(); i++) {
                // Positions with no entry in the selection map count as unselected.
                Boolean isSelectedLong = mAdapter.getSelectedStatusMap().get(i);
                boolean isSelect = isSelectedLong == null ? false : isSelectedLong;
                if (isSelect) {
                    mSelectOrders.add(mPackageOrders.get(i));
                }
            }
            if (mSelectOrders != null && mSelectOrders.size() > 0) {
                showProgressMask(true);

                // The batch request runs on a pool thread; its answer arrives through
                // onPickUpSuccess or onStationCheckOut.
                ThreadUtil.getFixedThreadPool().submit(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.batchPickup(getStationOrderCodes(mSelectOrders), null,"");
                    }
                });
            } else {
                ToastUtil.show(this, "请选择包裹", 500);
            }
        } else {
            ToastUtil.show(this, "请选择包裹", 500);
        }
        // Logged for every tap that passes the fast-click guard, even when nothing was selected.
        MilavanStatistics.updateSpmUrlNoPage("Page_CNStationQueryPackage", "BatchCheckout", "a2d0i.b82442359.1.4");
    }

    /**
     * Snapshot of the rows selected at the last batch tap, replaced on each tap. A REDO popup
     * resends it, and onPickUpSuccess removes its rows.
     */
    private List<MultiPackageItemDTO> mSelectOrders;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search button resets to page 1 before searching; empty text only shows a toast.
        if (id == R.id.query_button) {
            setDefaultQuery();
            String queryStr = mailNOEditText.getText().toString();
            if (!TextUtils.isEmpty(queryStr)) {
                MilavanStatistics.updateSpmUrlNoPage("Page_CNStationQueryPackage", "Search", "a2d0i.b82442359.1.2");
                queryOrder(queryStr);
            } else {
                ToastUtil.show(PackageQueryActivity.this, "请输入查询条件");
            }
        } else if (id == R.id.package_query_batch_pickup) {
            onBatchPickupClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the scanner opened from the field's icon; a non-empty scan_result is
        // written into the field.
        if (requestCode == 1 && data != null) {
            String result = data.getStringExtra("scan_result");
            if ((result != null) && !"".equals(result) && (mailNOEditText != null)) {
                mailNOEditText.setText(result);
            }
        }
    }

    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> list = new ArrayList<BasePresenter>();
        list.add(mPresenter);
        list.add(mSearchPresenter);
        return list;
    }

    /**
     * Search failures are reported through onSearchQuery, so this callback does nothing.
     */
    @Override
    public void onLoadDataFail(String errorMsg) {
        //noop
    }

    /**
     * @description 显示查询到的包裹数量和未出库的数量
     */
    private void showDeclareText() {
        // Counts all rows and those with status 3. For five rows of which two have status 3, the
        // text reads 5 packages found and 2 not yet out. An empty list hides the summary.
        if (mPackageOrders != null && mPackageOrders.size() > 0) {
            int size = mPackageOrders.size();
            int notClickNum = 0;
            for (MultiPackageItemDTO packageItem : mPackageOrders) {
                if ((packageItem != null) && (packageItem.getPackageStatus() != null) && (packageItem.getPackageStatus().getStatus() == 3)) {
                    notClickNum++;
                }
            }
            mTempDeclareString = String.format("查询到包裹%d个，未出库%d个", size, notClickNum);
            mRecordTextView.setText(mTempDeclareString);
            mRecordTextView.setVisibility(View.VISIBLE);
        } else {
            mRecordTextView.setVisibility(View.GONE);
        }
    }

    /**
     * @description 设置mPackageOrders 创建adapter，adapter的数据源是mPackageOrders
     */
    private void reflashListView() {
        // Builds a new adapter over the replaced backing list, reinstalls its row callbacks and
        // ends the header refresh. With an empty list nothing is rebuilt.
        selectAllOrNot(false);
        if (mPackageOrders != null && mPackageOrders.size() > 0) {
            mAdapter = new PackageQuryListAdapter(mPackageOrders, this);
            mAdapter.notifyDataSetChanged();
            setAdapter();
            mListView.setAdapter(mAdapter);
            mListView.onHeaderRefreshComplete();
        }
    }

    /**
     * @description 按包裹状态查询
     * @param queryStr  查询条件
     * @param status    在站单状态
     */
    private void searchByStatus(String queryStr, String status) {
        // Same as queryOrder, but with the caller's status instead of mDefaultQueryParam.
        if (TextUtils.isEmpty(queryStr)) {
            ToastUtil.show(this, "请输入查询条件");
            return;
        }
        showProgressMask(true);
        mSearchPresenter.packageOrderSearchV2(queryStr, status, DateFormatUtil.getStartDate(), DateFormatUtil.getEndDate(), currentPageIndex, PAGE_SIZE, MilavanRuntime.getInstance().getSourceFrom());
    }

    /**
     * @param multiPackageModel 查询返回的实际数据，data
     * @param errorMsg  错误信息
     * @description 搜索在站单返回值
     */
    @Override
    public void onSearchQuery(boolean success, MultiPackageModel multiPackageModel, String errorMsg) {
        showProgressMask(false);
        // Success counts only with a non-empty order list; an empty result goes down the failure
        // path.
        if (success && multiPackageModel != null && null != multiPackageModel.getOrderList() && multiPackageModel.getOrderList().size() > 0) {
            setEmptyViewVisible(false);
            this.multiPackageModel = multiPackageModel;
            // Page 1 adopts the response list as the backing list; later pages append to it and
            // end the footer refresh.
            if (currentPageIndex == 1) {
                mPackageOrders = multiPackageModel.getOrderList();
                reflashListView();
            } else {
                mPackageOrders.addAll(multiPackageModel.getOrderList());
                mAdapter.notifyDataSetChanged();
                //down pull, refresh end
                mListView.onFooterRefreshComplete();
                ToastUtil.show(PackageQueryActivity.this, "已更新列表数据");
            }
            showDeclareText();
        } else {
            // A non-empty server message wins; otherwise an empty success reads as no more data
            // and a failure as a generic error.
            this.errorMsg = "无法查询到结果，请稍后再试";
            if (success) {
                this.errorMsg = "没有更多数据了";
            }
            ToastUtil.show(this, TextUtils.isEmpty(errorMsg) ? this.errorMsg : errorMsg);
            // On a failed first page the previous rows stay shown; the empty view appears only
            // when the list is already empty.
            if (mPackageOrders != null && mPackageOrders.size() == 0) {
                setEmptyViewVisible(true);
            }
            // Undoes setNextQuery after a failed or empty later page: a failed page 3 leaves the
            // index at 2, so the next pull-up asks for page 3 again.
            if (currentPageIndex > 1) {
                currentPageIndex = currentPageIndex - 1;
                mListView.onFooterRefreshComplete();
            } else {
                mListView.onHeaderRefreshComplete();
            }
        }
        // Unchecking here also clears every row flag through the checkbox listener, if the box was
        // checked.
        mSelectAllCheckBox.setChecked(false);
        cleanEdittextFocusAndHideIm();
    }

    /**
     * @description 请求打印数据后回调
     * @param isSuccess 是否成功
     * @param dataJson  data
     */
    @Override
    public void onGetPrinterData(boolean isSuccess, String dataJson) {
        String printBody;
        // On a failed template request, a label is built locally from the last auth code and mail
        // number; either body is then filled in by getTransformTemplate.
        if (!isSuccess) {
            printBody = BluetoothPrinterHelper.getTemplateData(dataJson, mLastRequestSeqNum, mLastRequestMailNo, AppContextHolder.getDateText());
        } else {
            printBody = dataJson;
        }
        String printData = BluetoothPrinterHelper.getTransformTemplate(printBody, mLastRequestSeqNum, mLastRequestMailNo, AppContextHolder.getDateText());

        BluetoothPrinterHelper.print(PackageQueryActivity.this, null, printData, new BluetoothPrinterHelper.PrintCallback() {
            @Override
            public void onRetry() {
                // Retry prints the same data again with this same callback, so a repeated failure
                // reopens the retry dialog.
                BluetoothPrinterHelper.print(PackageQueryActivity.this, null, printData, this);
            }
            @Override
            public void onPrintSuccess() {

            }

            @Override
            public void onPrintFail(int errorCode) {
                BluetoothPrinterHelper.showPrintRetryDialog(PackageQueryActivity.this, this);
            }

            @Override
            public void onGetMessage(int messageType, int requestCode, String message) {

            }
        });
    }

    /**
     * @description 设置重新获取的手机号数据
     * @param findMobileDataDTO data
     */
    @Override
    public void findMobileDataSuccess(GetFindMobileDTO findMobileDataDTO) {
        showProgressMask(false);
        // A verification demand opens VerifyActivity and cancels any pending print; the retry then
        // comes through callback and retryQueryMobile.
        if (findMobileDataDTO != null && findMobileDataDTO.isNeedNc()) {
            startVerify(PackageQueryActivity.this, callback);
            mNeedPrint = false;
        } else if (findMobileDataDTO != null && !TextUtils.isEmpty(findMobileDataDTO.getReceiverMobile())){
            // The row is updated only if the pending pair still matches; the pair is not cleared
            // afterwards.
            if (mPackageOrders != null && mPackageOrders.size() > 0
                    && mLastOperateIndex >= 0 && mLastOperateIndex < mPackageOrders.size()
                    && mLastOperateStationOrderCode.equals(mPackageOrders.get(mLastOperateIndex).getStationOrderCode())) {
                MultiPackageItemDTO mMultiPackageItemDTO = mPackageOrders.get(mLastOperateIndex);

                if (mMultiPackageItemDTO.getReceiver() != null) {
                    mMultiPackageItemDTO.getReceiver().setMobile(findMobileDataDTO.getReceiverMobile());
                    mMultiPackageItemDTO.getReceiver().setName(findMobileDataDTO.getReceiverName());
                }
                mMultiPackageItemDTO.setMailNo(findMobileDataDTO.getMailNo());
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                // Records the code as fetched, so the next print tap on this row skips the lookup.
                mCheckedList.add(mMultiPackageItemDTO.getStationOrderCode());
                if (mNeedPrint) {
                    mNeedPrint = false;
                    ToastUtil.show(this, "开始打印");
                    if (mSearchPresenter != null) {
                        mLastRequestSeqNum = mMultiPackageItemDTO.getAuthCode();
                        mLastRequestMailNo = mMultiPackageItemDTO.getMailNo();
                        mLastRequestMobile = findMobileDataDTO.getReceiverMobile();
                        // With an ad server the ad template is fetched next. Otherwise a cached
                        // label is printed, and only when no cache exists is print data requested.
                        if (BluetoothPrinterHelper.isAdServer) {
                            mSearchPresenter.getAdTemplate(mLastRequestMailNo, mLastRequestMobile);
                        } else if (!printWithCache(AppContextHolder.getDateText(), mLastRequestSeqNum, mLastRequestMailNo)) {
                            mSearchPresenter.getPrintData(AppContextHolder.getDateText(), mLastRequestSeqNum, mLastRequestMailNo);
                        }
                    }
                }
            }
        } else {
            ToastUtil.show(this, "获取信息失败");
        }
    }

    /**
     * @description 获取手机号失败时提示Toast
     */
    @Override
    public void findMobileDataFailed() {
        // Shows a network-error toast, hides the mask and drops the pending row operation.
        ToastUtil.show(PackageQueryActivity.this, "网络异常，无法查看信息");
        showProgressMask(false);
        resetLastOperate();
    }

    @Override
    public void setQueryEditText(String s) {
        // Lets a presenter fill the query field.
        mailNOEditText.setText(s);
    }

    @Override
    public void onStationCheckOut(MtBCommonCheckOutResultData checkOutResultDo) {
        showProgressMask(false);
        // Without a popup only the progress mask is hidden. A shown popup is dismissed before a
        // new one opens, so at most one stays visible.
        if (checkOutResultDo.getPopupVO() != null) {
            if (mPopDialog != null && mPopDialog.isShowing()) {
                mPopDialog.dismiss();
            }
            mPopDialog = new WHCheckInDialog(this, new WHCheckInDialog.ActionListener() {
                @Override
                public void onActionClick(WHCheckInPopActions popAction) {
                    mPopDialog.dismiss();
                    handPopClickAction(popAction);
                }
            }, checkOutResultDo.getPopupVO());
            mPopDialog.setContent(checkOutResultDo.getPopupVO().getContent());
            // Whether outside taps or back can close the popup follows the popup's isCanSkip.
            mPopDialog.setCanceledOnTouchOutside(checkOutResultDo.getPopupVO().isCanSkip());
            mPopDialog.setCancelable(checkOutResultDo.getPopupVO().isCanSkip());
            mPopDialog.show();
        }
    }
    /**
     * Current check-out popup, kept so the next result can dismiss it.
     */
    private WHCheckInDialog mPopDialog;

    /**
     * @description 设置AdapterQueryList的回调
     */
    private void setAdapter() {
        // Must run for every new adapter, since reflashListView replaces it and the row buttons
        // report through these callbacks.
        mAdapter.setBtnCallBack(new PackageQuryListAdapter.IPackageSearchBtnClickLisener() {
            @Override
            public void onSensitiveSearch(final int index, MultiPackageItemDTO object) {
                // A present mobile without "*" is already in full, so no lookup runs; an empty,
                // missing or masked mobile is looked up.
                if (object != null && object.getReceiver() != null && !TextUtils.isEmpty(object.getReceiver().getMobile())) {
                    if (!object.getReceiver().getMobile().contains("*")) {
                        return;//no search
                    }
                }
                mNeedPrint = false;
                if (mSearchPresenter != null) {
                    mLastOperateIndex = index;
                    mLastOperateStationOrderCode = object.getStationOrderCode();
                    QueryOrderSensitiveInfoReq queryOrderSensitiveInfoDto = new QueryOrderSensitiveInfoReq();
                    queryOrderSensitiveInfoDto.setStationOrderCode(object.getStationOrderCode());
                    mSearchPresenter.getFindMobileData(queryOrderSensitiveInfoDto);
                }
                MilavanStatistics.makeUt("Page_CnPackageQuery", "sensitive_search");
            }

            @Override
            public void onPrinter(final int index, MultiPackageItemDTO object) {
                // If the row's mobile was already fetched, the label prints at once. Otherwise the
                // mobile is looked up with mNeedPrint set, so findMobileDataSuccess prints
                // afterwards. A null row sets only the flag and index.
                mNeedPrint = true;
                mLastOperateIndex = index;
                if (object != null) {
                    mLastOperateStationOrderCode = object.getStationOrderCode();
                    if (mCheckedList.contains(mLastOperateStationOrderCode) && object.getReceiver() != null) {
                        mNeedPrint = false;
                        ToastUtil.show(PackageQueryActivity.this,"开始打印");
                        mLastRequestSeqNum = object.getAuthCode();
                        mLastRequestMailNo = object.getMailNo();
                        mLastRequestMobile = object.getReceiver().getMobile();
                        if (BluetoothPrinterHelper.isAdServer) {
                            mSearchPresenter.getAdTemplate(mLastRequestMailNo, mLastRequestMobile);
                        } else if (!printWithCache(AppContextHolder.getDateText(), mLastRequestSeqNum, mLastRequestMailNo)) {
                            mSearchPresenter.getPrintData(AppContextHolder.getDateText(), mLastRequestSeqNum, mLastRequestMailNo);
                        }
                    } else {
                        QueryOrderSensitiveInfoReq queryOrderSensitiveInfoDto = new QueryOrderSensitiveInfoReq();
                        queryOrderSensitiveInfoDto.setStationOrderCode(mLastOperateStationOrderCode);
                        mSearchPresenter.getFindMobileData(queryOrderSensitiveInfoDto);
                    }
                }
                MilavanStatistics.makeUt("Page_CnPackageQuery", "printer_click");
            }

            @Override
            public void onReturnToCompany(int index, MultiPackageItemDTO object) {
                // Records the pending pair before the request; onReturnCompany removes the row
                // only if that pair still matches.
                mLastOperateIndex = index;
                mLastOperateStationOrderCode = object.getStationOrderCode();
                showProgressMask(true);
                mSearchPresenter.returnToCompany(object.getStationOrderCode(), "", MilavanRuntime.getInstance().getSourceFrom());
                MilavanStatistics.makeUt("Page_CnPackageQuery", "return_company");
            }


        });
    }

    private boolean printWithCache(String operatorId, String authCode, String mailNo) {
        // Callers pass the date text as operatorId. A non-empty cached label is printed at once
        // and true is returned; false means print data must be requested.
        String printDetail = BluetoothPrinterHelper.getTemplateData("", authCode, mailNo, operatorId);
        if (TextUtils.isEmpty(printDetail)) {
            AppLogger.log("no print cache: " + mailNo + ", " + authCode);
            return false;
        } else {
            AppLogger.log("use cache: " + printDetail);
            onGetPrinterData(true, printDetail);
            return true;
        }
    }

    /**
     * @description 设置数据为空时的页面
     * @param visible   是否显示“无数据”界面
     */
    private void setEmptyViewVisible(boolean visible) {
        // A ViewStub inflates only once and then leaves the hierarchy, so the inflated view is
        // cached for later calls.
        if (mEmptyView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.package_query_list_empty_viewstub);
            mEmptyView = viewStub.inflate();
        }
        if (visible) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private void startVerify(Context context, VerifyActivity.IActivityCallback callback) {
        // The callback goes through a static field on VerifyActivity, since an Intent cannot carry
        // it; it must be set before the activity starts.
        VerifyActivity.callback = callback;
        context.startActivity(new Intent(context, VerifyActivity.class));
    }

    @Override
    public void onGetAdTemplate(BluetoothPrinterAdTemplateDTO dto) {

        String simpleTemplate = dto.getPrintContent();
        String qrCode = dto.getShortUrl();
        String adPic = dto.getImageUrl();
        String adTemplate = dto.getAdTemplate();


        // An empty QR link or ad image falls back to the defaults held on BluetoothPrinterHelper.
        if (TextUtils.isEmpty(qrCode)) {
            //try default
            qrCode = BluetoothPrinterHelper.qrCode;
        }

        if (TextUtils.isEmpty(adPic)) {
            //try default
            adPic = BluetoothPrinterHelper.adPic;
        }

        // Without server print content the whole label is built locally; otherwise the server
        // content is filled in. Both results print through onGetPrinterData as a success.
        if (TextUtils.isEmpty(simpleTemplate)) {
            String printText = BluetoothPrinterHelper.getTemplateData("", mLastRequestSeqNum, mLastRequestMailNo,
                    AppContextHolder.getDateText(), qrCode, adPic, adTemplate);

            onGetPrinterData(true, printText);
        } else {

            String printContent = BluetoothPrinterHelper.getTransformTemplate(simpleTemplate, mLastRequestSeqNum, mLastRequestMailNo,
                    AppContextHolder.getDateText(), qrCode, adPic, adTemplate);

            onGetPrinterData(true, printContent);
        }
    }

    public void retryQueryMobile(String token, String sig, String sessionId) {
        // Does nothing without a pending station order code, for example after resetLastOperate.
        if (!TextUtils.isEmpty(mLastOperateStationOrderCode)) {
            showProgressMask(true);
            QueryOrderSensitiveInfoReq queryOrderSensitiveInfoDto = new QueryOrderSensitiveInfoReq();
            // Sends the verification token, sig and session id with the pending code; the answer
            // returns through findMobileDataSuccess.
            queryOrderSensitiveInfoDto.setStationOrderCode(mLastOperateStationOrderCode);
            queryOrderSensitiveInfoDto.setNcSessionId(sessionId);
            queryOrderSensitiveInfoDto.setNcToken(token);
            queryOrderSensitiveInfoDto.setNcSig(sig);
            mSearchPresenter.getFindMobileData(queryOrderSensitiveInfoDto);
        }
    }

    @Override
    public void swapData(MBNewCommonMailMultipleData data) {
    }

    @Override
    public void swapData(List<MultiPkgQueryData> list) {
    }
}
