/*
 * Shows a paged list of recipients whose parcels are waiting for phone confirmation, and lets the
 * operator call each one, check parcels into the warehouse, mark them as sent home, return them to
 * the courier or reassign them. Every request goes out through the CommonPreWhAPI singleton, and
 * its answer comes back through this activity's ICommonPreMtopCallback methods; getOrderList
 * registers the activity as that listener. mDataList holds the loaded rows.
 * mTempCommonPreOrderListDTO remembers the row just acted on so that removeItem can drop it once
 * an action succeeds. Recipient-state pushes arrive through CmPreHandlerManager while resumed and
 * are buffered while the activity is stopped.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.common_business.activity.BaseActivity;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.widget.text.ScanClearEditText;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.CommonPreAdapter;
import com.milavan.station.customview.adapter.callback.IAccsCallback;
import com.milavan.station.customview.adapter.callback.ICommonPreMtopCallback;
import com.milavan.station.customview.view.PullBaseView;
import com.milavan.station.customview.view.PullRecyclerView;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.ToneUtil;
import com.milavan.station.mtop.business.datamodel.CommonPreOrderListDTO;
import com.milavan.station.mtop.business.datamodel.CommonPreWhDTO;
import com.milavan.station.mtop.business.datamodel.CommunicateAccsStateModel;
import com.milavan.station.mtop.data.CommonPreWhAPI;
import com.milavan.station.utils.CmPreHandlerManager;

import java.util.ArrayList;
import java.util.List;

import app.util.CompanyInfoCache;
import app.util.DeviceFeatureHelper;
import app.util.EmployeeCacheReader;
import app.util.LoadingDialog2;
import app.util.MailNoChecker;
import app.util.StationConstants;

/**
 * Acts as the row-click listener for the adapter, the result listener for the API, the click
 * handler for the phone text and search button, the receiver for pushed state changes, and the
 * pull-to-refresh listener for the list.
 */
public class CommonPreCheckInActivity extends BaseActivity implements CommonPreAdapter.ICommonPreAdapterClickListener, ICommonPreMtopCallback,
        View.OnClickListener, IAccsCallback, PullBaseView.OnRefreshListener {
    public TextView mBindPhoneText;
    public TextView mPhoneDeclareText;
    public PullRecyclerView mOrderList;
    public TextView mRemindText;
    public ImageButton mQueryConfirmButton;
    public ScanClearEditText mQueryEditText;

    private SatationCommonDialog mDialog;
    private View mEmptyView;
    private CommonPreAdapter mAdapter;

    protected LoadingDialog2 mProgressDialog;
    private StationTitlebar mStationTitlebar;
    private Context context;

    /**
     * The most recent first-page or search response. Later pages are appended to its user order
     * list, and removeItem and updateList edit that same list.
     */
    private CommonPreWhDTO mDataList;
    /**
     * Empty or null means no phone is bound yet, and handPhoneCall then opens the bind dialog
     * instead of asking for a call number.
     */
    private String mBindedPhone;

    /**
     * removeItem matches this item against list rows by recipient mobile and name, not by
     * reference, and clears it after a match.
     */
    private CommonPreOrderListDTO mTempCommonPreOrderListDTO;// 暂存当前的待电话确认的item

    /**
     * Set once in onCreate by initData and sent with every API request, so it must be set before
     * the first request.
     */
    private String appSource;
    /**
     * Holds the latest pushed state received while stopped; a newer push replaces an older one,
     * and onResume applies it.
     */
    private CommunicateAccsStateModel mAccsCommunicateModel;
    /**
     * Number sent to the bind request; onModifyBindPhone shows it on success and clears it on
     * failure.
     */
    private String mTempPhone;
    /**
     * The type codes 1 and 2 go to stationCheckInByUser and come back in
     * onGetStationCheckInByUser, where they select the sound to play.
     */
    private final int WARE_HOUSE_TYPE = 1;
    private final int SEND_HOME = 2;
    private final ToneUtil toneUtil = ToneUtil.getInstance();

    /**
     * Total reported by the server for the latest page; removeItem decrements it so the title
     * count follows local removals.
     */
    private int mTotalCount;

    /**
     * True from onStop until the next onResume; updateState uses it to decide whether to apply a
     * push now or keep it.
     */
    private boolean isBackground = false;

    /**
     * Used as the reassign page address when remote config has no reassign_wx entry.
     */
    private final String defaultReaginUrl = "https://cdn.station.example/wireless_station/check_library/1.1.2/page/dispatch/dispatch_reassign_change.vue.js";

    /**
     * Value that handleFromReassign expects to find stored under reassign_back_from_wx_key after
     * the reassign page returns.
     */
    private final String mBackFromReassign = "backFromReassign";

    private String  mReagignWxPage;

    /**
     * Enabled only when the remote config value equals the exact string "true"; any other value,
     * or a missing one, leaves it false.
     */
    private boolean mNeedRemindDialog = false;

    /**
     * One-based page number. getNextPage increments it before requesting, and onRequestFail steps
     * it back if that request fails.
     */
    private int mCurrentPageIndex = DEFAULT_INDEX;

    /**
     * Set by a search so that the next page-index callback is handled as a search result rather
     * than as a page.
     */
    private boolean mIsFromSearch;

    /**
     * Tells onRequestFail whether the failed request was a next-page load whose page increment
     * must be undone.
     */
    private boolean mIsLoadingNextPage;

    private static final int DEFAULT_INDEX = 1;
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Opens an input dialog for binding or changing the phone number. Cancel only closes it.
     * Confirm validates the length and, if it passes, sends the bind request and then closes the
     * dialog.
     */
    private void bindOrModifyPhone() {
        mDialog = new SatationCommonDialog.Builder(this)
                .setNoTitlebar(true)
                .setMessageTitle(getString(R.string.set_new_phone))
                .setMessage(getString(R.string.set_new_phone_remind), 15, -1, false, true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String mobile = mDialog.getEditTextString();
                        if (TextUtils.isEmpty(mobile)) {
                            ToastUtil.show(CommonPreCheckInActivity.this, "号码不能为空");
                        } else {
                            // The length must be 9 to 13 characters inclusive: an 11-digit mobile
                            // or a 12-digit landline with area code passes, while 8 or 14
                            // characters show the format toast and no request is sent.
                            if (mobile.length() <= 13 && mobile.length() >= 9) {
                                requestSetOrModifyBindedPhone(mDialog.getEditTextString());
                                mDialog.dismiss();
                            } else {
                                ToastUtil.show(CommonPreCheckInActivity.this, "请输入正确的手机号或座机号，座机需要输入区号");
                            }
                        }
                    }
                })
                .setEditShow(true)
                .create();
        mDialog.show();
    }

    /**
     * Requires at least one order in the row. The recipient mobile and the joined order-code
     * string go to stationCheckInByUser, and the answer arrives in onGetStationCheckInByUser with
     * the same type.
     */
    private void checkin(int type, CommonPreOrderListDTO dto) {
        if (dto != null && dto.getOrderList() != null && dto.getOrderList().size() > 0) {
            stationCheckInByUser(type, dto.getRecMobile(), getStationOrderString(dto));
        } else {
            ToastUtil.show(CommonPreCheckInActivity.this, "操作错误");
        }
    }

    /**
     * Pre-increments the page index before the request, so a list showing page 1 asks for page 2.
     * The flag makes onRequestFail step the index back to 1 if the call fails.
     */
    private void getNextPage() {
        getProgressDialog().show();
        mIsLoadingNextPage = true;
        CommonPreWhAPI.getInstance().getToCommunicateList(appSource, ++mCurrentPageIndex, DEFAULT_PAGE_SIZE);
    }



    /**
     * Runs on every onResume, so remote config changes to the reassign page or to the warehouse
     * reminder take effect the next time the screen is shown.
     */
    private void getOrange() {
        mReagignWxPage = OrangeConfigUtil.getConfig("urlRouter", "reassign_wx", defaultReaginUrl);
        mNeedRemindDialog = "true".equals(OrangeConfigUtil.getConfig("urlRouter", "pre_checkin_remind_dialog","false"));
    }

    /**
     * Resets paging to page 1 and re-registers this activity as the API listener before
     * requesting. The answer comes back through onGetContactListByPageIndex, which hands page 1 to
     * onGetPreList.
     */
    private void getOrderList() {
        mCurrentPageIndex = DEFAULT_INDEX;
        mIsLoadingNextPage = false;
        CommonPreWhAPI.getInstance().setListener(this);
        getProgressDialog().show();
        CommonPreWhAPI.getInstance().getToCommunicateList(appSource, mCurrentPageIndex, DEFAULT_PAGE_SIZE);
    }


    /**
     * Creates the loading dialog on first use and reuses that one instance for every request
     * afterwards.
     */
    private LoadingDialog2 getProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog2(this);
        }
        return mProgressDialog;
    }

    /**
     * Shows the loader and requests a call number for the recipient and orders; the result arrives
     * in onGetSecrectNoX.
     */
    private void getSecrectNoX(String mobile, String orderCodes) {
        getProgressDialog().show();
        CommonPreWhAPI.getInstance().getSecrectNoX(mobile, orderCodes, appSource);
    }

    /**
     * Collects the station order code of each order and returns the list in List.toString form, so
     * codes A1 and B2 give "[A1, B2]". A null row or a row with no orders gives an empty string.
     */
    private String getStationOrderString(CommonPreOrderListDTO dto) {
        if (dto != null && dto.getOrderList() != null && dto.getOrderList().size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < dto.getOrderList().size(); i++) {
                list.add(dto.getOrderList().get(i).getStaOrderCode());
            }
            return list.toString();
        }
        return "";
    }

    /**
     * A bound phone must exist before a call number can be requested; otherwise the bind dialog
     * opens. A row without orders shows an error toast.
     */
    private void handPhoneCall(CommonPreOrderListDTO dto) {
        if (!(TextUtils.isEmpty(mBindedPhone))) {
            if (dto != null && dto.getOrderList() != null && dto.getOrderList().size() > 0) {
                getSecrectNoX(dto.getRecMobile(), getStationOrderString(dto));
            } else {
                ToastUtil.show(CommonPreCheckInActivity.this, "获取号码错误");
            }
        } else {
            bindOrModifyPhone();
        }

    }


    /**
     * Reads the return marker on a pool thread and deletes the key so one return removes only one
     * row. The removal then runs on the UI thread, because removeItem touches the adapter. It acts
     * on the row stored by onReassign.
     */
    private void handleFromReassign() {
        ThreadUtil.getFixedThreadPool().submit(()->{
            String value = SharedPreUtils.getInstance(this).getStorage("reassign_back_from_wx_key", "");
            if ((value != null)
                && (value.equals(mBackFromReassign))) {
                SharedPreUtils.getInstance(this).removeStorage("reassign_back_from_wx_key");
                this.runOnUiThread(()-> {
                    removeItem();
                });

            }
        });

    }

    /**
     * The adapter, layout manager and refresh listener are created only on the first call, when
     * mDataList must already be set. Every call re-enables both pull directions and shows the
     * footer, which a search result turns off.
     */
    private void init() {

        if (mAdapter == null) {
            mAdapter = new CommonPreAdapter(mDataList.getUserOrderList(), CommonPreCheckInActivity.this, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommonPreCheckInActivity.this);
            mOrderList.setOnRefreshListener(this);
            mOrderList.setCanPullUp(true);
            mOrderList.setLayoutManager(linearLayoutManager);
            mOrderList.setAdapter(mAdapter);
        }

        if (mOrderList != null) {
            mOrderList.setVisibility(View.VISIBLE);
            mOrderList.setCanPullDown(true);
            mOrderList.setCanPullUp(true);
            mOrderList.setFooterVisibility(View.VISIBLE);
        }
    }

    /**
     * The choice depends only on MilavanRuntime's client-version check and is fixed for the life
     * of the activity.
     */
    private void initData() {
        appSource = MilavanRuntime.getInstance().isBaseClientVersion() ? "baqiang" : "phone";
    }

    /**
     * Sets up the title bar's back button, settings icon and help icon. Every step is skipped if
     * the layout has no title bar view.
     */
    private void initTitleBar() {
        mStationTitlebar = findViewById(R.id.station_title_bar);
        if (null != mStationTitlebar) {
            mStationTitlebar.setTitle("待电话确认", "#333333");
            mStationTitlebar.setBackgroundColor("#FFFFFF");
            mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The back icon reports RESULT_OK to the caller before finishing.
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
            mStationTitlebar.setFarRightImgResId(R.drawable.common_setting_icon,2);
            mStationTitlebar.setFarRightImgUrl(R.drawable.common_setting_icon, 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });


            // The help icon opens a fixed h5 page through HybridNavigatorUtils; any exception from
            // building or opening it is printed and otherwise ignored.
            mStationTitlebar.setFarFarRightImgUrl(R.drawable.icon_titlebar_help, 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", "https://page.station.example/cn-yz/station-operation/index.html/#/resource/middle/page?sceneGroupId=9999&id=100489");
                        jsonObject.put("navType", "h5");
                        HybridNavigatorUtils.getInstance().openUrl(CommonPreCheckInActivity.this, jsonObject.toJSONString(), "");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Must run after setContentView, because it looks up views from that layout. Clearing the
     * search box reloads page 1 and clears CompanyInfoCache, which matches what a search does.
     */
    private void initView() {
        mBindPhoneText = findViewById(R.id.cm_pre_phone_text);
        mBindPhoneText.setOnClickListener(this);

        mPhoneDeclareText = findViewById(R.id.cm_pre_bind_remind_text);

        mOrderList = findViewById(R.id.cm_pre_item_parent_listview);
        mRemindText = findViewById(R.id.cm_pre_remind_text);
        mQueryConfirmButton = findViewById(R.id.station_reject_query_button);
        mQueryConfirmButton.setOnClickListener(this);
        mQueryEditText = findViewById(R.id.station_reject_query_edittext);
        mQueryEditText.setRightDrawableVisible(false);
        mQueryEditText.setForceHideScanDrawable(true);
        mQueryEditText.setRightClearClickListener(() -> {
            getOrderList();
            CompanyInfoCache.getInstance(CommonPreCheckInActivity.this).clear(CommonPreCheckInActivity.this);
        });
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call, so no call permission is needed.
     */
    public void callPhone(String number) {
        //call phone
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer for request code 188 removes the pending row; other codes and
        // results are ignored.
        if (requestCode == 188) {
            if (resultCode == RESULT_OK) {
                removeItem();
            }
        }
    }

    @Override
    public void onCallPhoneClick(CommonPreOrderListDTO dto) {
        handPhoneCall(dto);
    }

    /**
     * Dispatches by view id: the phone text opens the bind dialog and the query button runs the
     * search.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cm_pre_phone_text) {
            bindOrModifyPhone();
        } else if (id == R.id.station_reject_query_button) {
            onQueryButtonClick();
        }
    }

    /**
     * The order of calls matters: initData sets appSource before any request, and initView finds
     * the views that the list callbacks later update, before getOrderList starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pre_checkin);
        context = this;
        initData();
        initView();
        initTitleBar();
        getOrderList();
    }

    /**
     * Unregisters the push callback and releases the tone player after the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CmPreHandlerManager.getInstance().removeCallback();
        toneUtil.destory();
    }

    /**
     * Pulling up past the last row loads the next page.
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {
        getNextPage();
    }

    /**
     * Shows a search result by replacing mDataList and giving the list a fresh adapter. Both pull
     * directions are then turned off and the footer hidden, so paging is disabled until clearing
     * the search reloads page 1. A response with no user order list hides the list entirely.
     */
    @Override
    public void onGetContactListByMobile(CommonPreWhDTO commonPreWhDTO) {
        getProgressDialog().dismiss();
        if (commonPreWhDTO != null) {
            updataBindPhoneState(commonPreWhDTO.getMobileBindedToSecretX());
            if (commonPreWhDTO.getUserOrderList() != null) {
                mDataList = commonPreWhDTO;
                init();
                mAdapter = new CommonPreAdapter(mDataList.getUserOrderList(), CommonPreCheckInActivity.this, this);
                mOrderList.setAdapter(mAdapter);
            } else {
                mOrderList.setVisibility(View.GONE);
            }
            mOrderList.setCanPullUp(false);
            mOrderList.setCanPullDown(false);
            mOrderList.setFooterVisibility(View.INVISIBLE);
        }
        mOrderList.onFooterRefreshComplete();
    }

    /**
     * Routes page responses. While a search is pending, the response is handled as a search
     * result. Page 1 goes to onGetPreList. A later page, for example page 3, is appended to the
     * rows already loaded.
     */
    @Override
    public void onGetContactListByPageIndex(CommonPreWhDTO commonPreWhDTO, int pageIndex, int totalCount) {
        if (mIsFromSearch) {
           mIsFromSearch = false;
           onGetContactListByMobile(commonPreWhDTO);
           return;
        }
        // Cleared before the page-1 check so that both paths end the next-page state.
        mIsLoadingNextPage = false;
        mTotalCount = totalCount;
        if (mCurrentPageIndex <= DEFAULT_INDEX) {
            onGetPreList(commonPreWhDTO, totalCount);
            return;
        }
        getProgressDialog().dismiss();
        if (commonPreWhDTO != null ) {
            updataBindPhoneState(commonPreWhDTO.getMobileBindedToSecretX());
            // An empty page is reported as having no more data. The page index stays advanced, so
            // the next pull-up asks for the page after it.
            if (commonPreWhDTO.getUserOrderList() != null && commonPreWhDTO.getUserOrderList().size() > 0) {
                // Appends the new rows to the existing list and notifies the adapter, so earlier
                // rows keep their positions.
                mDataList.getUserOrderList().addAll(commonPreWhDTO.getUserOrderList());
                init();
                mAdapter.notifyDataSetChanged();
                updateTitle(totalCount);
            } else {
                // 无更多数据
               ToastUtil.show(this, "无更多数据");
            }
        }
        // Rechecks whether the empty view should show and stops the footer spinner.
        setEmptyView();
        mOrderList.onFooterRefreshComplete();
    }



    /**
     * Handles page 1. Only a non-empty list replaces mDataList and gets a new adapter and title
     * count. The empty view and the header spinner are updated in every case.
     */
    @Override
    public void onGetPreList(CommonPreWhDTO commonPreWhDTO, int totalCount) {
        getProgressDialog().dismiss();
        mCurrentPageIndex = DEFAULT_INDEX;
        if (commonPreWhDTO != null) {
            updataBindPhoneState(commonPreWhDTO.getMobileBindedToSecretX());
            if (commonPreWhDTO.getUserOrderList() != null&& commonPreWhDTO.getUserOrderList().size() > 0) {
                mDataList = commonPreWhDTO;
                init();
                mAdapter = new CommonPreAdapter(mDataList.getUserOrderList(), CommonPreCheckInActivity.this, this);
                mAdapter.notifyDataSetChanged();
                mOrderList.setAdapter(mAdapter);
                updateTitle(totalCount);
            }
        }
        setEmptyView();
        mOrderList.onHeaderRefreshComplete();
    }

    /**
     * Opens the dialer on devices that DeviceFeatureHelper reports as supported; on other devices
     * the number is shown in a dialog. An empty number shows a toast instead.
     */
    @Override
    public void onGetSecrectNoX(String secrectNoX) {
        getProgressDialog().dismiss();

        if (!TextUtils.isEmpty(secrectNoX)) {
            if (DeviceFeatureHelper.isDeviceSupported(this)) {
                callPhone(secrectNoX);
            } else {
                showPhoneNoDialog(secrectNoX);
            }
        } else {
            ToastUtil.show(CommonPreCheckInActivity.this, "无法获取号码");
        }

    }

    /**
     * On success the row is removed and a success tone plays for the action type. On failure the
     * row stays and an error tone plays. Type codes other than the two constants play nothing.
     */
    @Override
    public void onGetStationCheckInByUser(boolean result, int type) {
        getProgressDialog().dismiss();

        if (result) {
            removeItem();
            if (type == WARE_HOUSE_TYPE) {
                toneUtil.playSound(R.raw.success_to_ware);
            } else if (type == SEND_HOME) {
                toneUtil.playSound(R.raw.cm_send_home_success);
            }
        } else {
            if (type == WARE_HOUSE_TYPE) {
                toneUtil.playSound(R.raw.error);
            } else if (type == SEND_HOME) {
                toneUtil.playSound(R.raw.cm_send_home_error);
            }
        }
    }

    /**
     * Replaces the reminder text only when the tips are non-empty. The smart-call title-bar action
     * is added only when the response says batch smart calls are supported.
     */
    @Override
    public void onGetTips(CommonPreWhDTO commonPreWhDTO) {
        if (null != mRemindText && null != commonPreWhDTO) {
            if (!TextUtils.isEmpty(commonPreWhDTO.getTips())) {
                mRemindText.setText(commonPreWhDTO.getTips());
            }

            if (commonPreWhDTO.isSupportBatchSmartCall() ) {
                mStationTitlebar.setFarRightText(getString(R.string.right_title_send_smart_call), "#333333", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendSmartCall();
                    }
                });
            }
        }
    }

    /**
     * Empty error messages produce no toast.
     */
    @Override
    public void onHandleErrorMsg(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(CommonPreCheckInActivity.this, errorMsg);
        }
    }

    /**
     * Pulling down always reloads from page 1.
     */
    @Override
    public void onHeaderRefresh(PullBaseView view) {
        getOrderList();
    }

    /**
     * Only a successful bind updates the displayed number, using the value stored in mTempPhone by
     * modifyBindedPhone.
     */
    @Override
    public void onModifyBindPhone(boolean result) {
        getProgressDialog().dismiss();
        if (result) {
            updataBindPhoneState(mTempPhone);
            ToastUtil.show(CommonPreCheckInActivity.this, "绑定电话号码成功");
        } else {
            mTempPhone = "";
            ToastUtil.show(CommonPreCheckInActivity.this, "绑定电话号码失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onQueryPhoneClick(CommonPreOrderListDTO dto) {
        handPhoneCall(dto);
    }

    /**
     * Stores the row's order codes under reassign_orders_key before navigating, and does so even
     * when no page address is available. It also keeps the row so that handleFromReassign can
     * remove it after a successful return.
     */
    @Override
    public void onReassign(CommonPreOrderListDTO dto) {
        String localOrders = getStationOrderString(dto);
        SharedPreUtils.getInstance(this).saveStorage("reassign_orders_key", localOrders);

        if (!TextUtils.isEmpty(mReagignWxPage)){
            mTempCommonPreOrderListDTO = dto;
            Bundle bundle = new Bundle();
            bundle.putString("url", mReagignWxPage);
            Nav.from(this).withExtras(bundle).toUri( "http://milavan.com/stwx_container");
        }else {
            ToastUtil.show(this,"无法获取改派页面地址");
        }

    }

    /**
     * Runs for any failed request, whatever its id. It clears the search flag and, only for a
     * next-page load, steps the page index back. Both refresh spinners are stopped because it
     * cannot tell which pull started the request.
     */
    @Override
    public void onRequestFail(int mtopId) {
        getProgressDialog().dismiss();
        mIsFromSearch = false;
        if (mIsLoadingNextPage) {
            mIsLoadingNextPage = false;
            mCurrentPageIndex--;
        }
        setEmptyView();
        mOrderList.onHeaderRefreshComplete();
        mOrderList.onFooterRefreshComplete();
    }

    /**
     * Each time the screen returns to the foreground it registers for pushes, applies any buffered
     * push, reloads remote config, checks for a return from reassign, and rebuilds the title with
     * the current employee name when employee mode is on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isBackground = false;
        //接收accs信息
        CmPreHandlerManager.getInstance().setCallback(this);
        if (mAccsCommunicateModel != null) {
            updateState(mAccsCommunicateModel);
        }
        getOrange();
        handleFromReassign();
        if(mStationTitlebar!=null){
            boolean isOPenEmployee = SharedPreUtils.getInstance(context).getBooleanStorage(StationConstants.isOpenEmployeeKey, false);
            if (isOPenEmployee) {
                try {
                    String s = EmployeeCacheReader.read(context, null, "NOW_EMPLOYY_KEY");
                    // Any exception while reading or parsing the cached employee, including a null
                    // parse result, is printed, and the title stays as it was before.
                    CacheEmployyMsgDTO cacheEmployyMsgDTO = JSON.parseObject(s, CacheEmployyMsgDTO.class);
                    mStationTitlebar.setTitle("待电话确认" + getResources().getString(R.string.connect_symbol) + cacheEmployyMsgDTO.getName(), "#333333");
                    TextView tvTitle = mStationTitlebar.getTvTitle();
                    Drawable drawable = getResources().getDrawable(R.drawable.st_switch_user_new);
                    tvTitle.setCompoundDrawablePadding(10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Staff switching goes to a native route on one client type and to a
                            // config-supplied page inside the container on the other.
                            if(MilavanRuntime.getInstance().isBaqiangVersion()){
                                Nav.from(context).toUri("http://milavan.com/switch_staff");
                            }else {
                                String url = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url", "https://cdn.station.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                                Bundle bundle = new Bundle();
                                bundle.putString(CNWXConstant.WEEX_LOADING_URL, url);
                                Nav.from(context).withExtras(bundle).toUri("http://milavan.com/stwx_container");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mStationTitlebar.setTitle("待电话确认", "#333333");
            }
        }
    }

    /**
     * On success the row is removed and a toast and tone confirm it; on failure the row stays.
     */
    @Override
    public void onReturnBack(boolean success) {
        getProgressDialog().dismiss();
        if (success) {
            removeItem();
            toneUtil.playSound(R.raw.cm_send_home_success);
            ToastUtil.show(this, "退回快递成功");
        } else {
            toneUtil.playSound(R.raw.cm_send_home_error);
            ToastUtil.show(this, "退回快递失败");
        }
    }

    /**
     * Only navigates to the return screen. The row is kept so that a later success result can
     * remove it.
     */
    @Override
    public void onReturnBackClick(CommonPreOrderListDTO dto) {
        mTempCommonPreOrderListDTO = dto;
        returnToCompany(dto);
    }

    /**
     * Stores the row, then checks it in as sent home.
     */
    @Override
    public void onSendHomeClick(CommonPreOrderListDTO dto) {
        mTempCommonPreOrderListDTO = dto;
        checkin(SEND_HOME, dto);
    }

    /**
     * Only reports whether the smart-call service call succeeded; the list is not reloaded.
     */
    @Override
    public void onSendSmart(boolean success) {
        getProgressDialog().dismiss();
        ToastUtil.show(this, success ? "服务调用成功" : "服务调用失败");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on, pushed state updates are buffered instead of applied.
        isBackground = true;
    }


    @Override
    public void onWareHouseClick(CommonPreOrderListDTO dto) {

        // When the reminder flag is on and the row's recipient state contains either of the two
        // "not contacted" or "not recognised" texts, a confirmation dialog comes first; otherwise
        // the check-in starts at once.
        if (mNeedRemindDialog && null != dto && !TextUtils.isEmpty(dto.getRecState()) && (dto.getRecState().contains("未沟通") || dto.getRecState().contains("未识别"))) {
            showWareHouseDialog(dto);
        } else {
            mTempCommonPreOrderListDTO = dto;
            checkin(WARE_HOUSE_TYPE, dto);
        }
    }

    /**
     * A null push is ignored. In the foreground the matching row is updated at once and any buffer
     * is cleared; in the background only the latest push is kept for onResume.
     */
    @Override
    public void updateState(CommunicateAccsStateModel communicateAccsStateModel) {
        if (null != communicateAccsStateModel) {
            if (!isBackground) {
                updateList(communicateAccsStateModel);
                mAccsCommunicateModel = null;
            } else {
                mAccsCommunicateModel = communicateAccsStateModel;
            }
        }
    }

    /**
     * Stores the number before requesting, because onModifyBindPhone reads it back to show the
     * bound number.
     */
    private void modifyBindedPhone(String mobile) {
        getProgressDialog().show();
        mTempPhone = mobile;
        CommonPreWhAPI.getInstance().modifyBindMobile(mobile, appSource);
    }

    /**
     * Searches only when MailNoChecker accepts the text. An empty box and an invalid value get
     * separate toasts. A result delivered to onGetContactListByPageIndex while the flag is set is
     * treated as the search result.
     */
    private void onQueryButtonClick() {
        if (null != mQueryEditText) {
            String content = String.valueOf(mQueryEditText.getText());
            if (MailNoChecker.isValid(content)) {
                getProgressDialog().show();
                CommonPreWhAPI.getInstance().getContactListByMobile(appSource, content);
                mIsFromSearch = true;
                CompanyInfoCache.getInstance(this).clear(this);
            } else {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(this, "请填写手机号");
                } else {
                    ToastUtil.show(this, "请输入合法手机号");
                }
            }
        }
    }

    /**
     * Removes the first row whose recipient mobile and name both equal the pending item's. A null
     * row ends the search, and a pending item with a null mobile or name never matches. For
     * example, with rows A, B, C and a pending item matching B, position 1 is removed and the
     * total drops by one.
     */
    private void removeItem() {
        if (mTempCommonPreOrderListDTO == null) {
            return;
        }
        if (mDataList != null && mDataList.getUserOrderList() != null) {
            for (int i = 0; i < mDataList.getUserOrderList().size(); i++) {
                CommonPreOrderListDTO dto = mDataList.getUserOrderList().get(i);

                if (dto == null) {
                    return;
                }

                if (mTempCommonPreOrderListDTO.getRecMobile() != null && mTempCommonPreOrderListDTO.getRecName() != null) {
                    if (mTempCommonPreOrderListDTO.getRecMobile().equals(dto.getRecMobile())
                            && mTempCommonPreOrderListDTO.getRecName().equals(dto.getRecName())) {
                        mDataList.getUserOrderList().remove(i);
                        mAdapter.notifyItemRemoved(i);
                        // Rebinds the rows after the removed position so that their positions
                        // match the shortened list.
                        mAdapter.notifyItemRangeChanged(i, mDataList.getUserOrderList().size());
                        mTempCommonPreOrderListDTO = null;
                        // Pre-decrements so the title shows the new total, for example 5 becomes
                        // 4.
                        updateTitle(-- mTotalCount);
                        setEmptyView();
                        return;
                    }
                }
            }
        }
    }

    private void requestSetOrModifyBindedPhone(String mobile) {
        modifyBindedPhone(mobile);
    }

    /**
     * Needs at least one order. The navigation carries the joined order codes in the form built by
     * getStationOrderString.
     */
    private void returnToCompany(CommonPreOrderListDTO dto) {
        if (dto == null || dto.getOrderList() == null || dto.getOrderList().size() <= 0) {
            ToastUtil.show(CommonPreCheckInActivity.this, "无法退回快递公司");
            return;
        }

        String stationOrderCode = getStationOrderString(dto);
        URLUtils.navToShamRock("1", "", stationOrderCode, this, "http://milavan.com/shamrock_returnback");
    }

    /**
     * Shows the loader; onSendSmart dismisses it and reports the outcome.
     */
    private void sendSmartCall() {
        getProgressDialog().show();
        CommonPreWhAPI.getInstance().sendSmartCall(appSource);
    }

    /**
     * Also refreshes mBindedPhone from the loaded data when that number is non-empty. The empty
     * view shows when no data has been loaded or the loaded list has zero rows; a null list keeps
     * it hidden.
     */
    private void setEmptyView() {
        if (mDataList != null) {
            if (!TextUtils.isEmpty(mDataList.getMobileBindedToSecretX())) {
                mBindedPhone = mDataList.getMobileBindedToSecretX();
            }
            setEmptyViewVisible(mDataList.getUserOrderList() != null && mDataList.getUserOrderList().size() == 0);
        } else {
            setEmptyViewVisible(true);
        }
    }

    /**
     * The ViewStub is inflated on first use and its view is cached, because a stub can be inflated
     * only once and findViewById no longer finds it after that.
     */
    private void setEmptyViewVisible(boolean bVisible) {
        if (mEmptyView == null) {
            mEmptyView = ((ViewStub) findViewById(R.id.cm_pre_empty_viewstub)).inflate();
        }
        if (bVisible) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the communication template text in a dialog whose only button closes it.
     */
    private void showDialog() {
        String message = getString(R.string.communicate_msg);

        List<BeanButton> buttonList = new ArrayList<>();
        BeanButton cancelBtn = new BeanButton();
        cancelBtn.highlight = false;
        cancelBtn.name = "我知道了";
        buttonList.add(cancelBtn);

        StationCommonDialog stationCommonDialog = new StationCommonDialog.Builder(CommonPreCheckInActivity.this)
                .setNoTitlebar(false)
                .setTitle("请参考以下沟通模板")
                .setMessage(message)
                .setCanceledOnTouchOutside(false)
                .setButtons(buttonList)
                .setButtonClickListener((dialog, button) -> dialog.dismiss())
                .create();
        stationCommonDialog.show();
    }

    /**
     * Shows the call number in a dialog with a single button that closes it.
     */
    private void showPhoneNoDialog(String phoneNo) {
        new SatationCommonDialog.Builder(CommonPreCheckInActivity.this)
                .setNoTitlebar(true)
                .setMessageTitle(getString(R.string.cm_pre_baqiang_title), 14, -1, false)
                .setMessage(phoneNo, 33, -1, true, true)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The confirm button is recognised by its name, so renaming it without changing the check in
     * the click listener would stop the check-in. Cancel only closes the dialog.
     */
    private void showWareHouseDialog(final CommonPreOrderListDTO dto) {

        List<BeanButton> buttonList = new ArrayList<>();
        BeanButton cancelBtn = new BeanButton();
        cancelBtn.highlight = false;
        cancelBtn.name = "取消";
        buttonList.add(cancelBtn);
        BeanButton confirmBtn = new BeanButton();
        confirmBtn.highlight = true;
        confirmBtn.name = "继续入库";
        buttonList.add(confirmBtn);

        StationCommonDialog stationCommonDialog = new StationCommonDialog.Builder(CommonPreCheckInActivity.this)
                .setNoTitlebar(false)
                .setTitle("温馨提示")
                .setMessage("入库前请确保已跟用户电话沟通，否则将影响您的沟通履约率")
                .setCanceledOnTouchOutside(false)
                .setButtons(buttonList)
                .setButtonClickListener((dialog, button) -> {
                    dialog.dismiss();
                    // Stores the row only when the user confirms, so cancelling leaves no pending
                    // item for removeItem.
                    if ("继续入库".equals(button.name)) {
                        mTempCommonPreOrderListDTO = dto;
                        checkin(WARE_HOUSE_TYPE, dto);
                    }
                })
                .create();
        stationCommonDialog.show();
    }

    /**
     * The result comes back in onGetStationCheckInByUser together with the same type.
     */
    private void stationCheckInByUser(int type, String mobile, String stationOrderCode) {
        getProgressDialog().show();
        CommonPreWhAPI.getInstance().stationCheckInByUser(type, mobile, stationOrderCode, appSource);
    }

    /**
     * Shows the loader and requests the return with the given order codes, app source and package
     * type.
     */
    private void stationReturnToCompany(String stationOrderCode, String appSource, String packageType) {
        getProgressDialog().show();
        CommonPreWhAPI.getInstance().returnForCheckIn(stationOrderCode, appSource, packageType);
    }

    /**
     * Stores the number and switches the declaration text and its colour between bound and
     * unbound. A null or empty value counts as unbound and clears the displayed number.
     */
    private void updataBindPhoneState(String mobile) {
        mBindedPhone = mobile;
        if (!TextUtils.isEmpty(mobile)) {
            // 解除绑定手机显示文字
            mPhoneDeclareText.setText(getString(R.string.cm_pre_binded_phone_declare));
            mPhoneDeclareText.setTextColor(getResources().getColor(R.color.hint_text));

            // 绑定手机号码显示文成
            mBindPhoneText.setText(mBindedPhone);
        } else {
            // 未绑定手机
            mPhoneDeclareText.setText(R.string.cm_pre_unbind_phone_declare);
            mPhoneDeclareText.setTextColor(getResources().getColor(R.color.black_2));
            // 绑定手机号码显示文成
            mBindPhoneText.setText("");
        }
    }

    /**
     * Applies a pushed recipient state to the first row whose mobile matches, ignoring case, then
     * refreshes the whole adapter. It does nothing when no rows are loaded, and a push with an
     * empty mobile matches no row.
     */
    private void updateList(CommunicateAccsStateModel communicateAccsStateModel) {
        if (mDataList == null || mDataList.getUserOrderList() == null || mDataList.getUserOrderList().size() <= 0) {
            return;
        }
        for (int i = 0; i < mDataList.getUserOrderList().size(); i++) {
            CommonPreOrderListDTO dto = mDataList.getUserOrderList().get(i);
            if (!TextUtils.isEmpty(communicateAccsStateModel.recMobile)
                    && communicateAccsStateModel.recMobile.equalsIgnoreCase(dto.getRecMobile())) {
                mDataList.getUserOrderList().get(i).setRecState(communicateAccsStateModel.recState);
                break;
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The count is shown only in employee mode with a total above zero, for example 12 gives the
     * count label with 12 followed by the separator and the employee name. Otherwise the plain
     * title is used. Any failure reading the cached employee is printed, and the title is left
     * unchanged.
     */
    private void updateTitle(int totalSize) {
        if (mStationTitlebar != null) {
            boolean isOPenEmployee = SharedPreUtils.getInstance(context).getBooleanStorage(StationConstants.isOpenEmployeeKey, false);
            String title = "待电话确认";
            if (isOPenEmployee) {
                try {
                    String s = EmployeeCacheReader.read(context, null, "NOW_EMPLOYY_KEY");
                    CacheEmployyMsgDTO cacheEmployyMsgDTO = JSON.parseObject(s, CacheEmployyMsgDTO.class);
                    if (totalSize > 0) {
                        title = String.format("待电话沟通 (%d)" + getResources().getString(R.string.connect_symbol) + cacheEmployyMsgDTO.getName(), totalSize);
                    }

                    mStationTitlebar.setTitle(title, "#333333");
                    TextView tvTitle = mStationTitlebar.getTvTitle();
                    Drawable drawable = getResources().getDrawable(R.drawable.st_switch_user);
                    tvTitle.setCompoundDrawablePadding(10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTitle.setCompoundDrawables(null, null, drawable, null);
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(MilavanRuntime.getInstance().isBaqiangVersion()){
                                Nav.from(context).toUri("http://milavan.com/switch_staff");
                            }else {
                                String url = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url", "https://cdn.station.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                                Bundle bundle = new Bundle();
                                bundle.putString(CNWXConstant.WEEX_LOADING_URL, url);
                                Nav.from(context).withExtras(bundle).toUri("http://milavan.com/stwx_container");
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mStationTitlebar.setTitle(title, "#333333");
            }
        }
    }
}
