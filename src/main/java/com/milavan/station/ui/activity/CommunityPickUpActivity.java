/*
 * Runs the parcel check-out screen. An operator scans or types a waybill number, or selects
 * pending pickup tasks grouped per customer and checks them out or removes them in bulk. Barcodes
 * from the camera scanner, the input field, the custom keyboard or an external scan page all reach
 * preparePickUp, which hands the number to CustomPickUpPresenter; that presenter answers through
 * handlePickUpResult, onStationCheckOut and swapData, which show a snackbar or popup and pause or
 * resume scanning. The task list is paged through CommunityPickUpPresenter: each page arrives in
 * refCommunityPickUpList, is merged into taskGroups, split and reordered by the site and
 * phone-tail filters, and may trigger a further page automatically. taskGroups is the shared
 * selection model read and changed by the group and child click handlers, the select-all box and
 * the confirm and remove buttons, while broadcasts registered in onResume reload the list or
 * append pushed tasks.
 */
package com.milavan.station.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.checkin.widget.AnnouncementComponent;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.model.CommunityPickUpDTO;
import com.milavan.station.common_business.model.CommunityPickUpGroupDTO;
import com.milavan.station.common_business.model.CommunityPickUpPackageDTO;
import com.milavan.station.mtop.business.datamodel.ExpandSiteDetailDTO;
import com.milavan.station.common_business.model.ExpandSiteDetailGroupDTO;
import com.milavan.station.common_business.model.MBNewCommonMailMultipleData;
import com.milavan.station.common_business.model.MtBCommonCheckOutResultData;
import com.milavan.station.common_business.model.MultiPkgQueryData;
import com.milavan.station.common_business.model.UnpickupTaskOutBoundDTO;
import com.milavan.station.common_business.model.WHCheckInPopActions;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;
import com.milavan.station.ocr.receiver.common.OCRImageReceiverSimple;
import com.milavan.station.common_business.request.component.MtopHeaderUtils;
import com.milavan.station.common_business.request.deprecated.ECNMtopRequestType;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.iview.ICommunityPickUpView;
import com.milavan.station.common_business.widget.iview.ICustomPickUpView;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.CommunityPickUpContentAdapter;
import com.milavan.station.customview.adapter.CommunityPickUpGroupAdapter;
import com.milavan.station.customview.adapter.MyOrderChooseListAdapter;
import com.milavan.station.customview.view.PickupListPopWindow;
import com.milavan.station.customview.view.SatationCommonDialog;
import com.milavan.station.customview.view.PullBaseView;
import com.milavan.station.customview.view.PullRecyclerView;
import com.milavan.station.customview.view.UserTagTitleBar;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.constants.CNWXConstant;
import com.milavan.station.foundation.constants.Stage;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.keyboard.base.IWhenShow;
import com.milavan.station.foundation.keyboard.base.WirelessKeyboardExView;
import com.milavan.station.foundation.navigation.CNWXUrlJump;
import com.milavan.station.foundation.navigation.HybridNavigatorUtils;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.service.STGpsService;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.permission.improve.BeanPermission;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionChecker;
import com.milavan.station.foundation.toolkit.permission.improve.PermissionListener;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.DisplayUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.foundation.widget.CheckOutMailNoEditText;
import com.milavan.station.mtop.business.datamodel.QueryOrderInfoDTO;
import com.milavan.station.mtop.business.datamodel.SendHomeSignUpByInstanceIdListResultDTO;
import com.milavan.station.mtop.standard.request.QueryMultiPkgOrderListRequest;
import com.milavan.station.mtop.standard.request.QueryOrderInfo;
import com.milavan.station.mtop.standard.request.SettingQueryExpandSiteSettings;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;
import com.milavan.station.ocr.model.userinfo.CommonWhUserTagDTO;
import com.milavan.station.scan.BarcodeScanner2;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.ui.activity.helper.CommunityPickUpHelper;
import com.milavan.station.ui.activity.helper.PickUpStorage;
import com.milavan.station.ui.presenter.CommunityPickUpPresenter;
import com.milavan.station.ui.presenter.CustomPickUpPresenter;
import com.milavan.wenger_apm.XoneBLM;
import com.google.android.material.snackbar.Snackbar;
import com.dalsania.milavan.request.base.AbstractRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.util.AccountManager;
import com.milavan.station.ui.presenter.BasePresenter;
import app.util.CustomSnackBar;
import app.util.EmployeeCacheReader;
import app.util.RemoteConfigParser;
import app.util.RequestCallback;
import app.util.StationConstants;
import app.util.StringUtils2;
import app.util.TouchToSpeakKeyboardContainer;
import app.util.WHCheckInDialog;

/**
 * Acts as the view for two presenters, CustomPickUpPresenter for single-waybill check-out and
 * CommunityPickUpPresenter for the task list, and as the listener for pull refresh, group adapter
 * clicks, the two pickup buttons and the sign-up helper's results.
 */
public class CommunityPickUpActivity extends BaseRoboActivity implements ICustomPickUpView, ICommunityPickUpView, PullBaseView.OnRefreshListener, CommunityPickUpGroupAdapter.OnRecyclerViewListener, View.OnClickListener, CommunityPickUpHelper.ISignUpResultListener {

    /**
     * Package threshold for the automatic next-page request: filterCommunityPickUpList sets
     * isNeedAutoRefresh when the groups that count as "mine" hold fewer than this many packages,
     * unless the load came from a pull-up or no phone tail is selected.
     */
    private static final int AUTO_REFRESH_SPECIFY_THRESHOLD = 10;

    /**
     * Group threshold checked with isNeedAutoRefresh in doRefCommunityPickupList: fewer than three
     * groups after filtering makes it request the following page.
     */
    private static final int AUTO_REFRESH_TOTAL_THRESHOLD = 3;

    /**
     * Top margin in dp that scanContainerFolding gives the list container while the scan area is
     * unfolded. Camera builds set it to 204 with an announcement and 150 without; the other build
     * sets it to the announcement view's measured height, or 0.
     */
    private int MARGIN_TOP_CONTAINER = 150;

    /**
     * Also used as a substring match against server result messages in refCommunityRemovePackage,
     * where a match plays the success sound and disables the buttons, and as the snackbar title
     * for a successful check-out.
     */
    private static final String MSG_PICK_UP_SUCCESS = "出库成功";

    /**
     * Matched as a substring of result messages in refCommunityRemovePackage to choose the error
     * sound, and used as the snackbar title for a failed check-out.
     */
    private static final String MSG_PICK_UP_FAILED = "出库失败";

    /**
     * A result message containing this text disables the pickup buttons in
     * refCommunityRemovePackage, because the removed tasks are gone from the list being reloaded.
     */
    private static final String MSG_MOVE_TASK_SUCCESS = "移除成功";

    /**
     * Bound to the main looper so delayed continueScan posts run on the UI thread, and so
     * handleDialog can cancel a pending post with removeCallbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Resumes the camera scan after a pause. It is posted 1000 ms after a barcode in continuous
     * mode, and 200 ms after a snackbar close or skip when continuous mode is off; handleDialog
     * removes any pending post so scanning does not restart under a popup.
     */
    private final Runnable continueScan = () -> {
        if (this.mScanComponent != null) {
            this.mScanComponent.resumeScan();
        }
    };

    /**
     * Outcome of the last handlePickUpResult call, exposed through isSnackBarSuccess.
     */
    private boolean snackBarSuccess = false;

    /**
     * Registered in initOcrImageReceiver and unregistered in onDestroy, so it lives for the whole
     * activity rather than only between resume and pause.
     */
    private OCRImageReceiverSimple mOCRImageReceiverSimple;

    /**
     * Phone-tail filter label. While the label equals this text, filterCommunityPickUpList counts
     * every group as "mine" and stars it; the selection popup sets it whenever at least one tail
     * is checked.
     */
    private static final String FILTER_DEFAULT_HINT = "我负责的";

    /**
     * Label shown when no phone tail is checked; isNoSelectPhoneNum is set at the same time and
     * blocks the automatic next-page request.
     */
    private static final String FILTER_DEFAULT_HINT_EMPTY = "请选择包裹尾号";

    private static final String HINT_FILTER_FIELD = "全部场地";

    /**
     * Created only on non-Baqiang builds, and only after permissions are granted on the first
     * resume, so every use checks for null.
     */
    private BarcodeScanner2 mScanComponent;

    private ViewGroup mainButtonLayout;

    private LinearLayout mLlContainer;

    private AnnouncementComponent mAnnouncementComponent;

    private View mScanModeContainer;

    /**
     * Only one popup is kept: handleDialog dismisses the current one before building the next.
     */
    private WHCheckInDialog mPopDialog;

    /**
     * Rebuilt by requestCheckOut and by the remove dialog into a bracketed, comma-separated list
     * of the selected task ids, for example "[11,12]" for two selected packages.
     */
    private StringBuilder tempStringBuilder;

    /**
     * Page size sent with every list request.
     */
    private static final int pageSize = 20;

    private static final int firstPageIndex = 1;

    /**
     * Last page requested. getPackageOrderList(false) increments it before requesting, and the
     * empty-page handlers decrement it again so the next pull-up retries the same page; callers
     * that want a fresh list reset it to firstPageIndex first.
     */
    private int pageIndex = firstPageIndex;

    /**
     * Set in inputParams when the intent asks for an automatic scan; it chooses whether the back
     * button opens the web operate page or goes back normally.
     */
    boolean mFromH5 = false;

    /**
     * Receiving this action reloads the first page of the task list.
     */
    public static final String NOTIFICATION_ACTION = "com.milavan.station.PICKUPACTION";

    private StationCommonDialog commonDialog;

    private StationTitlebar mStationTitlebar;

    private UserTagTitleBar mUserTagNotice;

    private ImageView mIvKeyboardShowHide;
    private ImageView mIvClearText;
    /**
     * Non-null only while registered. onPause unregisters and clears it; onResume registers it again.
     */
    @Nullable
    private NotificationChangeData notificationChangeData;

    private Button mBtnPickUpConfirm;
    private Button mBtnPickUpCancel;

    /**
     * Static, so the ten phone-tail CheckBoxes and their checked state outlive a single activity
     * instance; setHeaderView only creates them when fewer than ten exist, and later instances
     * read the existing checks to rebuild the label.
     */
    private static final List<View> phoneList = new LinkedList<>();

    private WirelessKeyboardExView wirelessKeyboardExView;
    private TextView select_side_textview;
    /**
     * Site filter RadioButtons in a fixed order: "all sites" first, the main site second, then
     * each open expand site. refExpandSiteDetail replaces the list and carries checked state over
     * by label text.
     */
    private List<View> sideList = new LinkedList<>();
    private PullRecyclerView mRvGroup;

    /**
     * Banner that shows a check-out tip; tapping it opens the package edit page for that order.
     */
    private RelativeLayout mRlTempMobileContainer;
    private TextView mTvTempMobileTips;
    /**
     * Station order code of the package being checked out. It is set with the other two codes in
     * updateStationOrderCode, cleared by clearMainNoTextView, and used as the key in chain events
     * for popup actions.
     */
    private String mStaOrderCode;
    /**
     * Station order code used to query the customer's remaining packages. clearMainNoTextView
     * leaves it in place, so the delayed query after a CLEAR action still has it.
     */
    private String mStaOrderCode4RemainderPkgs;
    private TextView pickupListTextEmptyView;
    private TextView pickupListTitleContent;
    /**
     * Cleared at the start of doRefCommunityPickupList, set again by filterCommunityPickUpList,
     * and read right after the filter to decide on an automatic next-page request.
     */
    private boolean isNeedAutoRefresh = false;

    /**
     * Set by onFooterRefresh so a manual pull-up never chains into an automatic request; the
     * filter clears it after each pass.
     */
    private boolean isFooterRefresh = false;

    /**
     * True while no phone tail is checked; it suppresses the automatic next-page request.
     */
    private boolean isNoSelectPhoneNum = false;

    /**
     * Id list from the last pickUpOrderOutBound call, used as the key when popup actions end the
     * multi-package chain event.
     */
    private String mTaskId;
    /**
     * Station order code of the last selected package seen by requestCheckOut, used to query the
     * user tag after a list check-out or removal result.
     */
    private String mStaOrderCode4UserTag;

    private CommunityPickUpGroupAdapter pickUpGroupAdapter;

    /**
     * Limits the permission check in onResume to the first resume.
     */
    private boolean mFirstResume = true;

    /**
     * The filtered groups currently on screen. Group and child click callbacks index it by the
     * adapter's group position, so its order must match the list last given to the adapter.
     */
    private List<CommunityPickUpDTO> taskGroups = new ArrayList<>();

    private Dialog mAlertDialog;
    private ListView mQueryResultList;
    private MyOrderChooseListAdapter mQueryResultListAdapter;
    /**
     * Holds the two persisted scan preferences read throughout: whether the scan area is folded
     * and whether continuous scanning is on.
     */
    private PickUpStorage pickUpStorage;

    private CommunityPickUpHelper pickUpHelper;

    /**
     * Starts a single-waybill check-out. It shows the progress dialog, opens the check-out chain
     * and its pickup node, and passes the number to the presenter; any exception is only printed.
     */
    protected void preparePickUp(String mailNo) {
        try {
            mProgressDialog.show();
            XoneBLM.start("CHAIN_PACKAGE_CHECK_OUT");
            XoneBLM.startBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_PICK_UP");
            // Input type "2" means the text came from a paste or a keyboard shortcut, "1" means a
            // scan. The TextWatcher calls this before it clears both flags, so they still describe
            // the current input.
            mPresenter.checkoutByMailNo(mailNo, MilavanRuntime.getInstance().getSourceFrom(), (mEtWayBillNumber.isPasteEvent() || mEtWayBillNumber.isKeyBoardShoutCut()) ? "2" : "1", true);// 1 = Scan input 2 =Type input
        } catch (Exception ex) {ex.printStackTrace();}
    }


    // region Presenter Callbacks

    @Override
    public void refCommunityPickUpList(@Nullable CommunityPickUpGroupDTO mCommunityPickUpGroupDTO) {

        // A null result leaves the list as it is; the progress dialog is dismissed in either case.
        if (null != mCommunityPickUpGroupDTO) {
            doRefCommunityPickupList(orderCommunityPickUpList(mCommunityPickUpGroupDTO));
        }

        dismissDialog();
    }
    // endregion

    private CommunityPickUpGroupDTO orderCommunityPickUpList(CommunityPickUpGroupDTO mCommunityPickUpGroupDTO) {
        // Returns the same object unchanged. The mine-first ordering is done later by
        // filterCommunityPickUpList.
        return mCommunityPickUpGroupDTO;
    }

    /**
     * Called when a page request returns nothing. The pull animation for the side that was loading
     * is finished: header for page 1, footer otherwise.
     */
    @Override
    public void refCommunityPickUpEmpty() {

        if (pageIndex == firstPageIndex) {
            mRvGroup.onHeaderRefreshComplete();
        } else {
            mRvGroup.onFooterRefreshComplete();
        }

        // If tasks are already shown, only the failed page number is rolled back, so the next
        // pull-up asks for the same page again (pageIndex 3 becomes 2). Otherwise the adapter is
        // emptied, the empty view shown and the buttons hidden.
        if (taskGroups != null && taskGroups.size() > 0) {
            if (pageIndex > firstPageIndex) {
                pageIndex = pageIndex - 1;
            }
            showToast("没有更多数据了");
        } else {
            List<CommunityPickUpDTO> adapterEmptyList = new ArrayList<>();
            pickUpGroupAdapter.setCommunityPickUpDTOList(adapterEmptyList);
            setEmptyView(true);
            mainButtonLayout.setVisibility(View.GONE);
        }
        dismissDialog();
    }

    @Override
    public void showDialog() {
        mProgressDialog.show();
    }

    /**
     * Null and showing checks let this run even when the dialog was never shown.
     */
    @Override
    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Applies one page of results. Page 1 replaces the list; later pages are appended to the
     * current groups and the whole list is filtered again. It then updates the header count and,
     * when the filtered page is thin, requests the next page at once.
     */
    private void doRefCommunityPickupList(CommunityPickUpGroupDTO mCommunityPickUpGroupDTO) {

        if (pageIndex == firstPageIndex) {
            mRvGroup.onHeaderRefreshComplete();
        } else {
            mRvGroup.onFooterRefreshComplete();
        }
        // Cleared before filtering, because filterCommunityPickUpList computes a fresh value for
        // this pass.
        isNeedAutoRefresh = false;

        if (null == mCommunityPickUpGroupDTO || null == mCommunityPickUpGroupDTO.getTaskGroups() ||
                mCommunityPickUpGroupDTO.getTaskGroups().size() <= 0) {
            // An empty later page rolls pageIndex back and reports no more data; the adapter is
            // only emptied when nothing had been loaded before. An empty first page clears
            // everything.
            if (pageIndex > firstPageIndex) {
                pageIndex = pageIndex - 1;
                if (taskGroups.size() == 0) {
                    setEmptyView(true);
                    mainButtonLayout.setVisibility(View.GONE);
                    List<CommunityPickUpDTO> adapterEmptyList = new ArrayList<>();
                    pickUpGroupAdapter.setCommunityPickUpDTOList(adapterEmptyList);
                }
                showToast("没有更多数据了");
            } else {
                taskGroups.clear();
                setEmptyView(true);
                mainButtonLayout.setVisibility(View.GONE);
                List<CommunityPickUpDTO> adapterEmptyList = new ArrayList<>();
                pickUpGroupAdapter.setCommunityPickUpDTOList(adapterEmptyList);
            }
        } else {

            setEmptyView(false);
            mainButtonLayout.setVisibility(View.VISIBLE);

            List<CommunityPickUpDTO> pickUpList = null;

            int tempAutoRequestSize = 0;

            // For later pages the new raw groups are added to taskGroups, which already holds
            // groups split by an earlier pass, and the combined list is run through the filter
            // again.
            if (pageIndex == firstPageIndex) {
                pickUpList = mCommunityPickUpGroupDTO.getTaskGroups();
            } else {
                pickUpList = taskGroups;
                if (taskGroups != null) {
                    taskGroups.addAll(mCommunityPickUpGroupDTO.getTaskGroups());
                }
            }
            // The filter returns a new list, so taskGroups now refers to a different object than
            // before this line.
            taskGroups = filterCommunityPickUpList(pickUpList);

            // Counts packages left after filtering. Zero means the site filter dropped everything
            // on this page, which forces the next page to be requested below.
            for (CommunityPickUpDTO pickUpDTO : taskGroups){
                tempAutoRequestSize = tempAutoRequestSize + pickUpDTO.getGroupList().size();
            }

            try {
                int taskTotal = 0;
                int taskCount = 0;
                if (taskGroups != null && taskGroups.size() > 0) {
                    taskTotal = taskGroups.size();
                    for (int i = 0; i < taskGroups.size(); i++) {
                        if (taskGroups.get(i) != null && taskGroups.get(i).getGroupList() != null) {
                            taskCount = taskCount + taskGroups.get(i).getGroupList().size();
                        }
                    }
                }
                // Header text with group and package counts; for example, two groups with 3 and 4
                // packages give task 2, packages 7.
                titleContentStr = String.format("出库任务%d，包裹%d", taskTotal, taskCount);
                pickupListTitleContent.setText(titleContentStr);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // pick up list
            pickUpGroupAdapter.setOnRecyclerViewListener(this);
            pickUpGroupAdapter.setCommunityPickUpDTOList(taskGroups);
            // Automatic next-page rule. Example: a first page filtered down to 2 groups holding 5
            // "mine" packages sets isNeedAutoRefresh (5 < 10), and 2 < 3, so page 2 is requested;
            // the chain stops when a page returns empty and the empty branch rolls pageIndex back.
            if (tempAutoRequestSize == 0 || (isNeedAutoRefresh && taskGroups.size() < AUTO_REFRESH_TOTAL_THRESHOLD)) {
                getPackageOrderList(false);
            }
        }
        // Select-all is shown once any group is present and is not hidden again by this method.
        if (taskGroups != null && taskGroups.size() > 0) {
            mCtvSelectAll.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Splits and orders groups for display. It reads the checked site from sideList, breaks each
     * group's packages into runs with the same site address, keeps only packages at the checked
     * site unless "all sites" is checked, and builds a new group per run. Groups whose title ends
     * in a character found in the phone-filter label, or all groups while the label is
     * FILTER_DEFAULT_HINT, go first with a star; the rest follow unstarred.
     */
    private List<CommunityPickUpDTO> filterCommunityPickUpList(List<CommunityPickUpDTO> taskGroups) {

        List<CommunityPickUpDTO> taskGroupsMine = new ArrayList<>();
        List<CommunityPickUpDTO> taskGroupsNotInterested = new ArrayList<>();
        int mineCount = 0;// 我负责的列表共有几个包裹

        // Stays null when no RadioButton is checked; then no package address can equal it, so
        // every package is dropped.
        String checkSideStr = null;
        Iterator<View> sideIterator = sideList.iterator();
        while (sideIterator.hasNext()) {
            RadioButton sideItem = (RadioButton) sideIterator.next();
            if (sideItem.isChecked()) {
                checkSideStr = sideItem.getText().toString();
                break;
            }
        }
        // Not reset between groups, so the first package of a group is compared with the last
        // package of the previous group; at that point the run list is still empty and nothing is
        // emitted.
        String preAddress = null;
        for (CommunityPickUpDTO pickUpDTO : taskGroups) {
            List<CommunityPickUpPackageDTO> communityPickUpPackageDTOS = new ArrayList<>();
            for (CommunityPickUpPackageDTO singlePackage : pickUpDTO.getGroupList()) {

                String remotePickUpSide = null;// 由后端传来的代取点地址
                // Packages with a null or empty site address are filed under the main-site label,
                // the same label as the second site RadioButton.
                if (singlePackage.getExpandSiteAddress() == null || "".equals(singlePackage.getExpandSiteAddress())) {
                    remotePickUpSide = "主场地";
                } else {
                    remotePickUpSide = singlePackage.getExpandSiteAddress();
                }

                // 将不同代取点地址的包裹分开
                if (!remotePickUpSide.equals(preAddress)) {
                    // An address change closes the current run as a group of its own, with "0"
                    // appended to the source group id. Example with "all sites": packages A and B
                    // at the main site, then C at site X, in group "g" become group "g0" holding A
                    // and B, and later group "g" holding C.
                    if (communityPickUpPackageDTOS.size() > 0) {
                        CommunityPickUpDTO pickUpDTOTemp = new CommunityPickUpDTO();
                        pickUpDTOTemp.setGroupList(communityPickUpPackageDTOS);
                        pickUpDTOTemp.setGroupId(pickUpDTO.getGroupId() + "0");
                        pickUpDTOTemp.setGroupSizeStr(communityPickUpPackageDTOS.size() + "");
                        pickUpDTOTemp.setGroupTitle(pickUpDTO.getGroupTitle());
                        pickUpDTOTemp.setSelect(pickUpDTO.isSelect());
                        pickUpDTOTemp.setStationLightDTO(pickUpDTO.getStationLightDTO());
                        pickUpDTOTemp.setTagInfo(pickUpDTO.getTagInfo());

                        // Takes the last character of the group title and looks for it in the
                        // phone-filter label; a title ending in "7" matches whenever the label
                        // contains "7".
                        String str02 = pickUpDTO.getGroupTitle().substring(pickUpDTO.getGroupTitle().length()-1);
                        String str03 = select_phone_textview.getText().toString();
                        if (str03.equals(FILTER_DEFAULT_HINT) || str03.contains(str02)) {
                            try {
                                mineCount = mineCount + pickUpDTOTemp.getGroupList().size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pickUpDTOTemp.setShowStar(true);
                            taskGroupsMine.add(pickUpDTOTemp);
                        } else {
                            pickUpDTOTemp.setShowStar(false);
                            taskGroupsNotInterested.add(pickUpDTOTemp);
                        }
                        communityPickUpPackageDTOS = new ArrayList<>();
                    }
                }

                // 将指定的代取点地址的包裹添加进去
                if ("全部场地".equals(checkSideStr)) {
                    communityPickUpPackageDTOS.add(singlePackage);
                } else {
                    if (remotePickUpSide.equals(checkSideStr)) {
                        communityPickUpPackageDTOS.add(singlePackage);
                    }
                }
                preAddress = remotePickUpSide;
            }
            // The final run of each group keeps the original group id.
            if (communityPickUpPackageDTOS.size() > 0) {
                CommunityPickUpDTO pickUpDTOTemp = new CommunityPickUpDTO();
                pickUpDTOTemp.setGroupList(communityPickUpPackageDTOS);
                pickUpDTOTemp.setGroupId(pickUpDTO.getGroupId());
                pickUpDTOTemp.setGroupSizeStr(communityPickUpPackageDTOS.size() + "");
                pickUpDTOTemp.setGroupTitle(pickUpDTO.getGroupTitle());
                pickUpDTOTemp.setSelect(pickUpDTO.isSelect());
                pickUpDTOTemp.setStationLightDTO(pickUpDTO.getStationLightDTO());
                pickUpDTOTemp.setTagInfo(pickUpDTO.getTagInfo());

                String str02 = pickUpDTO.getGroupTitle().substring(pickUpDTO.getGroupTitle().length()-1);
                String str03 = select_phone_textview.getText().toString();
                if (str03.equals(FILTER_DEFAULT_HINT) || str03.contains(str02)) {
                    try {
                        mineCount = mineCount + pickUpDTOTemp.getGroupList().size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pickUpDTOTemp.setShowStar(true);
                    taskGroupsMine.add(pickUpDTOTemp);
                } else {
                    pickUpDTOTemp.setShowStar(false);
                    taskGroupsNotInterested.add(pickUpDTOTemp);
                }
            }
        }

        // Example: 7 "mine" packages after a header refresh with at least one tail checked gives 7
        // < 10, so the flag is set and doRefCommunityPickupList may fetch another page.
        if (!isFooterRefresh && !isNoSelectPhoneNum && mineCount < AUTO_REFRESH_SPECIFY_THRESHOLD) {
            isNeedAutoRefresh = true;
        } else {
            isNeedAutoRefresh = false;
        }

        // Cleared here so only the single load started by a pull-up is exempt from auto-refresh.
        isFooterRefresh = false;

        // "Mine" groups come first and the rest after them, each keeping the order it was produced
        // in.
        taskGroupsMine.addAll(taskGroupsNotInterested);
        return taskGroupsMine;
    }


    /**
     * Receiver for in-app task broadcasts. initNotification registers it and onPause unregisters
     * it, so it only acts while the screen is in the foreground.
     */
    class NotificationChangeData extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // Requests page 1 without resetting pageIndex; doRefCommunityPickupList still decides
            // between replace and append from pageIndex.
            if (intent.getAction().equals(NOTIFICATION_ACTION)) {
                getPackageOrderList(true);
            } else if (intent.getAction().equals("com.milavan.station.pickup.NEW_MESSAGE_ACTION")) {

                // A pushed task arrives as a serialized CommunityPickUpDTO under
                // "PICKUP_NEW_MESSAGE_KEY"; broadcasts without extras, before the adapter exists,
                // or without that object are ignored.
                Bundle bundle = intent.getExtras();

                if (bundle == null){
                    return;
                }

                if (pickUpGroupAdapter == null) {
                    return;
                }

                if (taskGroups.size() == 0) {
                    setEmptyView(false);
                }


                CommunityPickUpDTO icompingPickUpPackage = (CommunityPickUpDTO)bundle.getSerializable("PICKUP_NEW_MESSAGE_KEY");
                if (icompingPickUpPackage == null)
                    return;

                int newSize = 0;
                List<CommunityPickUpPackageDTO> communityPickUpPackageDTOS = icompingPickUpPackage.getGroupList();
                newSize = communityPickUpPackageDTOS.size();

                // Header count with the pushed group added. Example: two groups with 3 and 4
                // packages plus a pushed group of 2 give 3 groups, 9 packages. With no groups
                // shown the text reads 0 groups and is replaced below.
                if (TextUtils.isEmpty(titleContentStr)) {
                    titleContentStr = String.format("出库任务，共1项，%d个包裹", newSize);
                } else {
                    int total = 0;
                    int count = 0;
                    if (taskGroups != null && taskGroups.size() > 0) {
                        total = taskGroups.size() + 1;
                        for (int i = 0; i < taskGroups.size(); i++) {
                            if (taskGroups.get(i) != null && taskGroups.get(i).getGroupList() != null) {
                                count = count + taskGroups.get(i).getGroupList().size();
                            }
                        }
                    }
                    titleContentStr = String.format("出库任务，共%d项，%d个包裹", total, count + newSize);
                }
                pickupListTitleContent.setText(titleContentStr);
                // With no groups shown, the pushed group becomes the only entry, and it and all
                // its packages are marked selected.
                if (taskGroups.size() < 1) {
                    mainButtonLayout.setVisibility(View.VISIBLE);
                    setEmptyView(false);
                    if (taskGroups.size() > 0) {
                        taskGroups.clear();
                    }
                    taskGroups.add(0, icompingPickUpPackage);
                    taskGroups.get(0).setSelect(true);
                    for (int i = 0; i < taskGroups.get(0).getGroupList().size(); i++) {
                        if (taskGroups.get(0).isSelect()) {
                            taskGroups.get(0).getGroupList().get(i).setSelect(true);
                        }
                    }
                    pickupListTitleContent.setText(String.format("出库任务，共1项，%d个包裹", newSize));
                    pickUpGroupAdapter.setCommunityPickUpDTOList(taskGroups);
                } else {
                    // With groups already shown, the pushed group is only added to the adapter at
                    // the end; taskGroups is not changed in this branch.
                    pickUpGroupAdapter.addItemForPosition(taskGroups.size(), icompingPickUpPackage);
                }
            } else if (intent.getAction().equals("com.milavan.station.pickup.NEW_MESSAGE_REFRESH")) {
                // Buttons are disabled and paging reset because the reload discards the current
                // selection.
                setPickupButtonStatus(false);
                pageIndex = firstPageIndex;
                getPackageOrderList(true);
            }
        }
    }


    /**
     * Sign-up results from CommunityPickUpHelper. Offline mode only points to the offline list;
     * otherwise the input is cleared and one package gets a toast and sound, while several get a
     * summary such as 5 sent, 3 succeeded, 2 failed, plus the failure reason when one is given.
     */
    @Override
    public void onSignUpSuccess(boolean isOffline, String toastMsg, int size, int successCount, int failCount, List<SendHomeSignUpByInstanceIdListResultDTO.BeanResult> resultList) {
        if (isOffline) {
            showToast("离线环境签收成功，请去离线列表中查看");
        } else {
            mEtWayBillNumber.setText("");
            if (size == 0) {
                // do nothing
            } else if (size == 1) {
                if (successCount > 0) {
                    showToast(R.string.pickup_success);
                    pickUpPresenter.playSound(R.raw.success_to_store_out);
                } else {
                    showToast(R.string.community_pickup_package_error_txt);
                    pickUpPresenter.playSound(R.raw.error);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("发起签收的包裹一共有：");
                sb.append(size);
                sb.append("个\n");
                sb.append("其中成功:");
                sb.append(successCount);
                sb.append("，失败:");
                sb.append(failCount);
                if (!TextUtils.isEmpty(toastMsg)) {
                    sb.append("，\n");
                    sb.append("失败原因：");
                    sb.append(toastMsg);
                }
                showToast(sb.toString());
            }
        }
    }

    @Override
    public void onSignUpFail(String msg) {
        showToast(msg);
    }

    /**
     * Forwards the packages and mobiles to the helper, which shows the confirmation dialog.
     */
    @Override
    public void onStationSignUp(List<String> showPackages, List<String> showMobiles) {
        pickUpHelper.preShowPickUpDialog(showPackages, showMobiles);
    }

    // region Button Clicks

    @Override
    public void onClick(@NonNull View v) {
        // Confirm starts a list check-out with no redo key, cancel asks before removing tasks, and
        // a tap on the waybill field opens the custom keyboard.
        int id = v.getId();
        if (id == R.id.community_pickup_button) {
            XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_TASK_PICK_UP", "PTECH_EVENT_CODE", null);
            requestCheckOutWrapper("");
        } else if (id == R.id.community_pickup_cacel_button) {
            showConfirmRemoveTaskDialog();
        } else if (id == R.id.community_pp_et_waybill) {
            MilavanStatistics.ctrlClick("Edit_Input");
            showSoftKeyboard(5);
        }
    }

    /**
     * Debounce for list check-outs: each call cancels the pending runnable and posts a new one, so
     * only the last call within 500 ms runs requestCheckOut.
     */
    private Handler requestCheckoutHandler = new Handler();
    private Runnable requestCheckoutRunnable;
    private final int REQUESTCHECKOUTINTERVAL = 500;

    /**
     * Example: two taps on confirm 300 ms apart send one request, 500 ms after the second tap. The
     * redo key from a popup action goes through the same delay.
     */
    private void requestCheckOutWrapper(String keyValue) {
       String key = keyValue;
        // 加一个延时
        if (requestCheckoutRunnable != null) {
            requestCheckoutHandler.removeCallbacks(requestCheckoutRunnable);
        }
        requestCheckoutRunnable = new Runnable() {
            @Override
            public void run() {
                CommunityPickUpActivity.this.requestCheckOut(key);
            }
        };
        requestCheckoutHandler.postDelayed(requestCheckoutRunnable, REQUESTCHECKOUTINTERVAL);
    }

    /**
     * Collects the task ids of every selected package into "[id1,id2]" and sends them for
     * check-out. The key is empty for a button press and holds the redo value from a popup, so the
     * chain event is started only for fresh requests.
     */
    private void requestCheckOut(String keyValue) {
        String key = keyValue;
        tempStringBuilder = new StringBuilder();
        tempStringBuilder.append("[");
        boolean isHasSelected = false;
        for (CommunityPickUpDTO pickUpDTO : taskGroups) {
            for (int i = 0; i < pickUpDTO.getGroupList().size(); i++) {
                CommunityPickUpPackageDTO pickUpPackageDTO = pickUpDTO.getGroupList().get(i);
                if (pickUpPackageDTO.isSelect()) {
                    tempStringBuilder.append(pickUpPackageDTO.getTaskId());
                    tempStringBuilder.append(",");
                    isHasSelected = true;
                    mStaOrderCode4UserTag = pickUpPackageDTO.getStationOrderCode();
                }
            }
        }
        // Drops the trailing comma. With nothing selected it drops the "[" instead, but then
        // isHasSelected is false and nothing is sent.
        tempStringBuilder.deleteCharAt(tempStringBuilder.toString().length() - 1);
        tempStringBuilder.append("]");
        if (isHasSelected && TextUtils.isEmpty(key)) {
            XoneBLM.start("CHAIN_PACKAGE_CHECK_OUT");
            XoneBLM.startBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_MULTI_PACKAGE_CHECK_OUT");
        }

        if (isHasSelected) {
            pickUpOrderOutBound(tempStringBuilder.toString(), key);
        }
        // Hides the user tag bar again, whether or not a request was sent.
        onShowUserTag(false, "");
    }

    // endregion

    // region Base Override

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before any view lookup, initMainView must find the
        // input field before initData registers its listeners, and initData creates the adapter
        // before setHeaderView attaches the header that the site query later updates.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.community_custom_pick_up);

        mUserTagNotice = findViewById(R.id.user_tag_notice);
        mPresenter.setView(this);
        pickUpPresenter.setView(this);
        pickUpHelper = new CommunityPickUpHelper(this);
        pickUpHelper.setSignUpResultListener(this);
        pickUpStorage = new PickUpStorage(this);

        setPageName("Page_CnStationWX_BGCK");
        setSpmCntValue("a2d0i.8255628");

        initMainView();
        initData();
        setUpPickUpBtn();
        initNotification();
        initOcrImageReceiver();
        // Registers the keyboard under "normalKeyboard", the name showSoftKeyboard asks for.
        wirelessKeyboardExView.addKeyboardView("normalKeyboard", new TouchToSpeakKeyboardContainer.TouchToSpeakKeyboardFactory());
        XoneBLM.start("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR");
        XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "ENTER_PACKAGE_CHECK_OUT", "PTECH_EVENT_CODE", null);
    }

    /**
     * On the first start the scanner does not exist yet; hasAllPermissionsGranted starts the
     * camera once permissions are in place.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && mScanComponent != null) {
            mScanComponent.startCamera();
        }
    }

    /**
     * Releases the camera, ends the behaviour chain and sounds, and clears the static wifi and
     * location values used by requests. mPresenter is set to null, which is why later callbacks
     * check it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && mScanComponent != null) {
            mScanComponent.release();
        }
        XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "LEAVE_PACKAGE_CHECK_OUT", "PTECH_EVENT_CODE", null);
        XoneBLM.end("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR");
        mPresenter.destroySound();
        mPresenter = null;
        pickUpHelper.destroy();
        unregisterReceiver(mOCRImageReceiverSimple);
        sideList.clear();
        MtopHeaderUtils.sWifiInfo = null;
        STGpsService.sAMapLocation = null;
    }

    /**
     * Sets up the back button and, on camera builds, a far-right toggle that folds or unfolds the
     * scan area. The bar's own touch listener returns true, so touches that reach the bar itself
     * are consumed there.
     */
    private void initTitleBar(View.OnClickListener listener){
        mStationTitlebar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
            mStationTitlebar.setBackgroundColor("#FFFFFF");
            mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, listener);
        } else {
            mStationTitlebar.setBackgroundColor("#FFFFFF");
            mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, listener);
            // Folding flips the stored flag, the toggle's check mark and the list margin, then
            // pauses the camera when folded or resumes it when unfolded.
            mStationTitlebar.setFarRightImgUrl(R.drawable.icon_scan_selector_wireless, 2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof CheckedTextView) {
                        CheckedTextView checkedTextView = (CheckedTextView) v;
                        boolean prevIsFolding = pickUpStorage.phoneScanFolding();
                        pickUpStorage.phoneScanFolding(!prevIsFolding);
                        boolean isFolding = pickUpStorage.phoneScanFolding();
                        checkedTextView.setChecked(!checkedTextView.isChecked());
                        scanContainerFolding(MARGIN_TOP_CONTAINER, 4);
                        if (mScanComponent != null) {
                            if (isFolding) {
                                mScanComponent.pauseScan();
                                XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_SCAN_UNFOLD", "PTECH_EVENT_CODE", null);
                            } else {
                                mScanComponent.resumeScan();
                                XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_SCAN_FOLD", "PTECH_EVENT_CODE", null);
                            }
                        }
                    }
                }
            });
            // Restores the saved fold state on the toggle and applies the matching list margin at
            // start-up.
            mStationTitlebar.setFarRightChecked(pickUpStorage.phoneScanFolding());
            scanContainerFolding(MARGIN_TOP_CONTAINER, 5);
        }
        if (mUserTagNotice != null) {
            mUserTagNotice.setBackListener(listener);
        }
    }

    /**
     * Chooses the back behaviour and handles an automatic scan request. The "autoScan" extra is
     * removed once read, so later calls see the normal back handler and do not open the scan page
     * again.
     */
    private void inputParams() {
        View.OnClickListener clickListener = null;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("autoScan")) && "true".equals(getIntent().getStringExtra("autoScan"))) {
            getIntent().removeExtra("autoScan");
            mFromH5 = !TextUtils.isEmpty(getIntent().getStringExtra("fromH5")) && "true".equals(getIntent().getStringExtra("fromH5"));
            if (mFromH5) {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back from a web entry opens the operate page for the current environment
                        // (pre-release or production) and finishes this screen.
                        String envFlag = SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext()).getEnvFlag();
                        CNWXUrlJump.jumpPage(envFlag != null && envFlag.equals(Stage.PRE.getValue())
                                ? "https://page-pre.pickup.example/cn-yz/clover-actions/index.html#/operate-center/index"
                                : "https://page.pickup.example/cn-yz/clover-actions/index.html#/operate-center/index", CommunityPickUpActivity.this);
                        finish();
                    }
                };
            }else {
                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mStationUtils.goBack(CommunityPickUpActivity.this);
                        finish();
                    }
                };
            }
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                onShowUserTag(false, "");
                Bundle extras = new Bundle();
                extras.putBoolean("fromeH5", mFromH5);
                // Opens the scan page for request code 1; onActivityResult puts the returned code
                // into the waybill field.
                Nav.from(this).forResult(1).withExtras(
                        extras).toUri("http://milavan.com/barcode_scan");
            }
        }else{
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mStationUtils.goBack(CommunityPickUpActivity.this);
                    finish();
                }
            };
        }

        initTitleBar(clickListener);
    }

    /**
     * Registers the task receiver again after onPause dropped it. On the first resume it asks for
     * camera (required, so refusal finishes the screen) and location (optional); both granted and
     * non-fatal denial continue to hasAllPermissionsGranted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (notificationChangeData == null) initNotification();

        if (mFirstResume) {
            BeanPermission beanPermission = new BeanPermission();
            beanPermission.isFatal = true;
            beanPermission.permission = "android.permission.CAMERA";
            beanPermission.permissionExplain = StationConstants.permissionRationaleTwo;

            BeanPermission beanPermission2 = new BeanPermission();
            beanPermission2.isFatal = false;
            beanPermission2.permission = "android.permission.ACCESS_FINE_LOCATION";
            beanPermission2.permissionExplain = StationConstants.permissionRationaleOne;

            PermissionChecker.check(this,
                    new BeanPermission[]{beanPermission, beanPermission2},
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {

                            hasAllPermissionsGranted();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission, @NonNull int[] grantResults,
                                                     boolean isAllFatal) {

                            if (isAllFatal) {
                                CommunityPickUpActivity.this.finish();
                                return;
                            }

                            hasAllPermissionsGranted();
                        }
                    });

            mFirstResume = false;
        }
        if (mStationTitlebar != null) {
            // Whichever number is passed, setTitlebarStyle applies the same white bar, grey back
            // icon and switch-user icon.
            setTitlebarStyle(MilavanRuntime.getInstance().isBaqiangVersion() || pickUpStorage.phoneScanFolding() ? 1 : 2);
        }

        // Applies the saved fold state, so a folded scan area stays paused after resume.
        startScan();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && mScanComponent != null) {
            mScanComponent.stopCamera();
        }
    }

    // endregion

    // region Helpers

    private void hasAllPermissionsGranted() {

        // The scanner is created, then its camera started, then inputParams runs, so an automatic
        // scan starts with the camera set up. The wifi info is kept in a static field for request
        // headers and cleared in onDestroy.
        initScanComponent();

        if (!MilavanRuntime.getInstance().isBaqiangVersion() && mScanComponent != null) {
            mScanComponent.startCamera();
        }

        inputParams();
        MtopHeaderUtils.sWifiInfo = MtopHeaderUtils.getWifiInfo(this);
    }

    /**
     * Waybill input. Its paste and keyboard-shortcut flags and its tag are set by its TextWatcher
     * and read by preparePickUp and getMailNoInputType.
     */
    private CheckOutMailNoEditText mEtWayBillNumber;

    private void setRlTempMobileContainerVisibility(boolean visibility) {
        if (mRlTempMobileContainer == null) {
            return;
        }
        mRlTempMobileContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void setTitlebarStyle(int style) {
        mStationTitlebar.setBackgroundColor("#FFFFFF");
        mStationTitlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey);
        setTitleBarDrawable("#333333", getResources().getDrawable(R.drawable.st_switch_user_new));
    }

    /**
     * Builds the title. With employee mode on it shows the cached employee name and opens a staff
     * switch page on tap; otherwise it adds the account's real name and offers logout on tap. If
     * reading the cached employee fails, the exception is printed and the plain title is kept.
     */
    private void setTitleBarDrawable(String color, Drawable drawable) {
        boolean value = SharedPreUtils.getInstance(this).getBooleanStorage(StationConstants.isOpenEmployeeKey, false);
        String title = getResources().getString(R.string.pick_up);
        if (value) {
            try {
                CacheEmployyMsgDTO employyMsgDTO = JSON.parseObject(EmployeeCacheReader.readCache(this, null, "NOW_EMPLOYY_KEY"), CacheEmployyMsgDTO.class);
                title = getResources().getString(R.string.pick_up) + getResources().getString(R.string.connect_symbol)
                        +employyMsgDTO.getName();
                TextView tvTitle = mStationTitlebar.getTvTitle();
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                            Nav.from(CommunityPickUpActivity.this).toUri("http://milavan.com/switch_staff");
                        } else {
                            String url = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url", "https://cdn.pickup.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                            Bundle bdl = new Bundle();
                            bdl.putString(CNWXConstant.WEEX_LOADING_URL, url);
                            Nav.from(CommunityPickUpActivity.this).withExtras(bdl).toUri("http://milavan.com/stwx_container");
                        }
                    }
                });
                setTextViewDrawable(tvTitle, drawable, 2);
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (AccountManager.getInstance().getCurrentAccount() != null && StringUtils2.isNotEmpty(AccountManager.getInstance().getCurrentAccount().getCurrentAccountRealName())) {
                title = title + getResources().getString(R.string.connect_symbol) + AccountManager.getInstance().getCurrentAccount().getCurrentAccountRealName();
            }
            mStationTitlebar.setTitle(title, "#333333");
            TextView tvTitle = mStationTitlebar.getTvTitle();
            setTextViewDrawable(tvTitle, drawable, 2);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAccountTipDialog();
                }
            });
        }
        // Sets the title again with the given colour; in the account branch this repeats the
        // earlier call with the same text.
        mStationTitlebar.setTitle(title, color);
    }

    /**
     * Positions 0 to 3 mean left, top, right and bottom; other values leave the drawables
     * unchanged. Bounds are set first because setCompoundDrawables uses the drawable's own bounds.
     */
    private void setTextViewDrawable(TextView textView, Drawable drawable, int location) {
        textView.setCompoundDrawablePadding(10);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        switch (location) {
            case 0:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    /**
     * 展示账号退出提醒对话框
     */
    private void showAccountTipDialog() {
        // Only the logout button acts; it logs out with the check-out finish action so listeners
        // for that action can close the screen.
        List<BeanButton> list = new ArrayList<BeanButton>();
        list.add(new BeanButton("安全退出"));
        list.add(new BeanButton("取消"));
        StationCommonDialog dialog = new StationCommonDialog.Builder(this).setTitle("账号退出提醒")
                .setMessage("包裹出入库操作会记录到当前登录的员工账号上，若需要统计其他员工的工作量，请点击【安全退出】按钮退出当前账号登录，切换新员工账号进行工作！")
                .setButtons(list).setButtonClickListener((commonDialog, button) -> {
                    commonDialog.dismiss();
                    if (button.name.equals("安全退出")) {
                        logout("receiver_action_finish_check_out");
                    }
                }).create();
        dialog.show();
    }

    /**
     * Reports a click with the station order code when present, the user id always, and the
     * station id unless it is empty or "-1".
     */
    private void statistics(String orderId, String spm) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            if (!TextUtils.isEmpty(orderId))
                map.put("stationOrderCode", orderId);
            map.put("userId", "" + AccountManager.getUserId());
            String stationId = MilavanRuntime.getInstance().getStationId();
            if (!TextUtils.isEmpty(stationId) && !"-1".equals(stationId)) {
                map.put("stationId", stationId);
            }
            MilavanStatistics.ctrlClick(spm, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the order before opening the edit page. needNc on a successful lookup means
     * requests are being rate-limited, so only a notice is shown; otherwise receiver data and the
     * order code are appended to the configured edit URL and the tip banner is hidden.
     */
    private void goToPackageInfoEdit(String orderCode) {
        AbstractRequest request = new QueryOrderInfo();
        Map<String, String> params = new HashMap();
        params.put("stationOrderCode", orderCode);
        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        params.put("fromH5", "false");
        request.request(params, new RequestCallback<QueryOrderInfoDTO>() {
            @Override
            public void onResult(boolean isSuccessful, QueryOrderInfoDTO responseData, Map<String, Object> headers, String errorMessage) {
                if (isSuccessful) {
                    if (responseData.needNc) {
                        statistics(orderCode, "trigger_checkout_tips_risk");
                        ToastUtil.show(CommunityPickUpActivity.this, "操作太频繁啦，请稍后重试");
                    } else {
                        try {
                            String url = RuntimeGlobals.pkgEditUrl;
                            if (!TextUtils.isEmpty(url)) {
                                // Picks the separator for the query string: "?" starts it, "&"
                                // extends an existing one.
                                if (url.contains("?")) {
                                    url = url + "&";
                                } else {
                                    url = url + "?";
                                }
                                url = url + "mobile=" + responseData.receiverMobile + "&name=" + responseData.receiverName + "&stationOrderCode=" + orderCode + "&from=CHECK_OUT";
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("url", url);
                                HybridNavigatorUtils.getInstance().openUrl(CommunityPickUpActivity.this, JSON.toJSONString(jsonObject), "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setRlTempMobileContainerVisibility(false);
                    }
                } else {
                    ToastUtil.show(CommunityPickUpActivity.this, errorMessage);
                }
            }
        });
    }

    /**
     * Opens package management filtered to the receiver's mobile and to packages waiting for
     * check-out. A failed lookup does nothing.
     */
    private void goToPackageManagement(String orderCode) {
        AbstractRequest request = new QueryOrderInfo();
        Map<String, String> params = new HashMap();
        params.put("stationOrderCode", orderCode);
        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        params.put("fromH5", "false");
        request.request(params, new RequestCallback<QueryOrderInfoDTO>() {
            @Override
            public void onResult(boolean isSuccessful, QueryOrderInfoDTO responseData, Map<String, Object> headers, String errorMessage) {
                if (isSuccessful) {
                    try {
                        String url = RuntimeGlobals.pkgManagementUrl;
                        if (!TextUtils.isEmpty(url)) {
                            // Example: a configured page without a query gives
                            // page?keyword=<mobile>&statusType=WAIT_CHECK_OUT&from=CHECK_OUT.
                            if (url.contains("?")) {
                                url = url + "&keyword=" + responseData.receiverMobile;
                            } else {
                                url = url + "?keyword=" + responseData.receiverMobile;
                            }
                        }
                        url = url+"&statusType=WAIT_CHECK_OUT";
                        url = url + "&from=CHECK_OUT";
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", url);
                        HybridNavigatorUtils.getInstance().openUrl(CommunityPickUpActivity.this, JSON.toJSONString(jsonObject), "");
                        XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "NODE_JUMP_MANAGE_PKG_LIST", "NODE_EVENT_SUCCESS_CODE", null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 弹窗
     */
    private void handleDialog(WHCheckInPopupModel popVo, PopupActionCallback callback) {
        // Shows a server-provided popup, replacing any popup already showing. Whether it can be
        // skipped, by tapping outside or by back, comes from the model; an action click dismisses
        // it and then passes the action to the callback.
        if (popVo == null) {
            return;
        }
        if (mPopDialog != null && mPopDialog.isShowing()) {
            mPopDialog.dismiss();
        }

        mPopDialog = new WHCheckInDialog(this, new WHCheckInDialog.ActionListener() {
            @Override
            public void onActionClick(WHCheckInPopActions actionEntity) {
                mPopDialog.dismiss();
                if (callback != null) {
                    callback.onAction(actionEntity);
                }
            }
        }, popVo);
        mPopDialog.setContent(popVo.getContent());
        mPopDialog.setCanceledOnTouchOutside(popVo.isCanSkip());
        mPopDialog.setCancelable(popVo.isCanSkip());
        mPopDialog.setDialogListener(new WHCheckInDialog.DialogListener() {
            @Override
            public void onCancel(WHCheckInDialog whCheckInDialog) {

            }

            @Override
            public void onShow(WHCheckInDialog whCheckInDialog) {
                // Cancels a queued resume before pausing, so a delayed continueScan cannot restart
                // the camera under the popup.
                mainHandler.removeCallbacks(continueScan);
                stopScan();
            }

            @Override
            public void onDismiss(WHCheckInDialog whCheckInDialog) {
                // Resumes scanning according to the fold state when the popup closes; replacing a
                // popup also fires this before the next one's show pauses it again.
                startScan();
            }
        });
        mPopDialog.show();
    }

    /**
     * Pauses the camera on camera builds only; handheld builds have no scanner component.
     */
    private void stopScan() {
        if (!MilavanRuntime.getInstance().isBaqiangVersion() && mScanComponent != null) {
            mScanComponent.pauseScan();
        }
    }


    /**
     * Folded scan areas stay paused even when scanning is restarted here.
     */
    private void startScan() {
        if (MilavanRuntime.getInstance().isBaqiangVersion()) return;

        if (mScanComponent != null) {
            if (pickUpStorage.phoneScanFolding()) {
                mScanComponent.pauseScan();
            } else {
                mScanComponent.resumeScan();
            }
        }
    }

    private void scanContainerFolding(int topMargin, int from) {
        // 扫描区域折叠时列表容器贴顶
        boolean isFolding = pickUpStorage.phoneScanFolding();
        // Example: unfolded with a topMargin of 150 gives 150 dp converted to pixels; when folded
        // the margin is 0 whatever is passed.
        int margin = isFolding ? 0 : topMargin;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlContainer.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(this, margin);
        mLlContainer.setLayoutParams(layoutParams);
    }

    /**
     * The header shows either the task count title or the empty text, never both.
     */
    private void setEmptyView(boolean isEmpty) {
        if (isEmpty) {
            pickupListTitleContent.setVisibility(View.GONE);
            pickupListTextEmptyView.setVisibility(View.VISIBLE);
        } else {
            pickupListTextEmptyView.setVisibility(View.GONE);
            pickupListTitleContent.setVisibility(View.VISIBLE);
        }
    }

    public boolean isSnackBarSuccess() {
        return snackBarSuccess;
    }

    // region Init

    private void initMainView() {
        // Finds the main views and the input row. Select-all stays hidden until a page with groups
        // arrives, and the list starts at the top until an announcement or title-bar setup applies
        // the real margin.
        mCtvSelectAll = (CheckedTextView) findViewById(R.id.ctv_select_all);
        mBtnPickUpConfirm = (Button) findViewById(R.id.community_pickup_button);
        mBtnPickUpCancel = (Button) findViewById(R.id.community_pickup_cacel_button);
        mainButtonLayout = (ViewGroup) findViewById(R.id.community_pick_up_button_layout);
        mStationTitlebar = (StationTitlebar) findViewById(R.id.station_title_bar);
        mRvGroup = (PullRecyclerView) findViewById(R.id.community_pick_up_listview);
        wirelessKeyboardExView = findViewById(R.id.st_keyboard_view);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
        mAnnouncementComponent = findViewById(R.id.v_announcement);
        mRlTempMobileContainer = findViewById(R.id.rl_temp_mobile_container);
        mTvTempMobileTips = findViewById(R.id.tv_temp_mobile_tips);
        setRlTempMobileContainerVisibility(false);
        setHeaderViewAlignTop();
        mCtvSelectAll.setVisibility(View.GONE);
        scanContainerFolding(0, 3);
    }

    /**
     * The adapter must exist before setHeaderView attaches the header to it. The first list load
     * is not started here but by the site-settings callback, so the site filter is built before
     * any filtering.
     */
    private void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvGroup.setOnRefreshListener(this);
        mRvGroup.setCanPullUp(true);
        mRvGroup.setCanPullDown(true);
        mRvGroup.setLayoutManager(mLayoutManager);
        pickUpGroupAdapter = new CommunityPickUpGroupAdapter(this);
        mRvGroup.setAdapter(pickUpGroupAdapter);
        setHeaderView(mRvGroup, false);
        registerListener();
        queryExpandSiteSettings();
    }

    /**
     * Both buttons start disabled until something is selected.
     */
    private void setUpPickUpBtn() {
        mBtnPickUpConfirm.setOnClickListener(this);
        mBtnPickUpCancel.setOnClickListener(this);
        setPickupButtonStatus(false);
    }

    /**
     * Registered not exported, so broadcasts from other apps are not delivered to this receiver.
     * onResume only calls this when the field is null, so a receiver is never registered twice.
     */
    private void initNotification() {
        notificationChangeData = new NotificationChangeData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTIFICATION_ACTION);
        intentFilter.addAction("com.milavan.station.pickup.NEW_MESSAGE_ACTION");
        intentFilter.addAction("com.milavan.station.pickup.NEW_MESSAGE_REFRESH");
        ContextCompat.registerReceiver(this, notificationChangeData, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Listens for scanner image broadcasts and stores each fetched image in a static presenter
     * field for later check-out use. It then asks a handheld scanner's image-broadcast service to
     * start, passing the rotation setting; failure to start is only logged.
     */
    private void initOcrImageReceiver(){
        // 图片识别功能注册
        IntentFilter imageReceiverFilter = new IntentFilter();
        imageReceiverFilter.addAction("com.milavan.scanner.image");
        imageReceiverFilter.addAction("com.milavan.scanner.image.other");
        imageReceiverFilter.addAction("android.intent.action.GetFAILEDECODEIMG");
        imageReceiverFilter.addAction("android.intent.action.SCANRESULT");
        imageReceiverFilter.addAction("scanner_capture_image_result");
        imageReceiverFilter.addAction("com.milavan.ocr");
        mOCRImageReceiverSimple = new OCRImageReceiverSimple();
        registerReceiver(mOCRImageReceiverSimple, imageReceiverFilter);
        //图片识别监听注册
        mOCRImageReceiverSimple.setOnPDAScannerImageFetched(image -> {
            CustomPickUpPresenter.sScannerImage = image;
            if (image != null) {
                TLogWrapper.loge("CHAIN_PACKAGE_CHECK_OUT", "", "onImageFetched: " + image.barcode);
            } else {
                TLogWrapper.loge("CHAIN_PACKAGE_CHECK_OUT", "", "onImageFetched: beanImage == null");
            }
        });
        Intent intentStartNLS = new Intent();
        intentStartNLS.setComponent(new ComponentName("com.nlscan.android.scansettings", "com.nlscan.android.scansettings." +"NLSImageBroadCastService"));
        intentStartNLS.putExtra("rotateImage", RuntimeGlobals.rotateImageEnabled);
        if (startService(intentStartNLS) == null) {
            TLogWrapper.loge("CommunityPickUpActivity", "com.nlscan.android.scansettings", "StartZLScanServiceFail");
        }
    }

    /**
     * On camera builds it starts the scanner in the scan container and wires barcode results and
     * the announcement-driven overlay; on other builds it only adjusts the list margin once the
     * announcement is measured.
     */
    private void initScanComponent(){
        ViewGroup scanContainer = (ViewGroup) findViewById(R.id.scanner_container);
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            mScanComponent = new BarcodeScanner2(this);
            mScanComponent.startScannerWithSource(scanContainer, "pickUp", RemoteConfigParser.pickupBarcodeAlgorithm);
            mScanComponent.setResultListener(new BarcodeScanner2.BarcodeResultListener() {
                @Override
                public void onBarcodeResult(final BarcodeResult result) {
                    boolean continuous;
                    if (result != null) {
                        NV21Frame nv21Frame = result.getFrame();
                        if (nv21Frame != null) {
                            // Stores the decoded frame and barcode in the presenter before the
                            // text is set, so they are in place when the TextWatcher starts the
                            // check-out.
                            CustomPickUpPresenter.setDecodeResult(nv21Frame.data, nv21Frame.width, nv21Frame.height, result.getBarcode());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first fires the watcher with no inserted text, which
                                // matches no branch; setting the barcode then delivers it as the
                                // whole inserted span, so it is treated as a scan.
                                mEtWayBillNumber.setText("");
                                if (!"".equals(result.getBarcode())) {
                                    mEtWayBillNumber.setText(result.getBarcode());
                                    MilavanStatistics.ctrlClick("Scan_Component");
                                }
                            }
                        });
                    }
                    // In continuous mode with the scan area open, scanning resumes 1000 ms after
                    // each result; otherwise it waits for the snackbar's close or skip.
                    continuous = pickUpStorage.phoneScanContinue();
                    if (continuous && !pickUpStorage.phoneScanFolding()) {
                        mainHandler.postDelayed(continueScan, 1000);
                    }
                }
            });
            mAnnouncementComponent.setOnAnnouncementFetchedListener(new AnnouncementComponent.FetchedListener() {
                @Override
                public void onFetched(final boolean announcementAvailable) {
                    // The announcement takes room at the top, so the list moves down to 204 dp
                    // instead of 150; the overlay buttons sit 1 dp from the bottom with an
                    // announcement and 50 dp without.
                    MARGIN_TOP_CONTAINER = announcementAvailable ? 204 : 150;
                    scanContainerFolding(MARGIN_TOP_CONTAINER, 1);
                    float margin = announcementAvailable ? 1 : 50;
                    ViewGroup scanContainer = (FrameLayout) findViewById(R.id.scanner_preview_container);
                    CheckableImageButton checkableImageButton = new CheckableImageButton(CommunityPickUpActivity.this);
                    final int size4Dp = DisplayUtil.dip2px(CommunityPickUpActivity.this, 4);
                    checkableImageButton.setPadding(size4Dp, size4Dp, size4Dp, size4Dp);
                    int sizeDp = DisplayUtil.dip2px(CommunityPickUpActivity.this, 40);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(sizeDp, sizeDp);
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.bottomMargin = DisplayUtil.dip2px(CommunityPickUpActivity.this, margin);
                    layoutParams.leftMargin = DisplayUtil.dip2px(CommunityPickUpActivity.this, 12);
                    checkableImageButton.setBackgroundResource(R.drawable.bg_ant_scan_flash);
                    checkableImageButton.setImageResource(R.drawable.icon_ant_scan_to_sreach_flash_selector);
                    // The flash toggle turns the camera torch on or off.
                    checkableImageButton.setmOnCheckedChangeListener((button, isChecked) -> {
                        if (mScanComponent != null) {
                            mScanComponent.setTorch(isChecked);
                        }
                    });
                    scanContainer.addView(checkableImageButton, layoutParams);
                    mScanModeContainer = LayoutInflater.from(CommunityPickUpActivity.this).inflate(R.layout.community_custom_pick_up_scan_mode, null);
                    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams = new FrameLayout.LayoutParams(width, height);
                    layoutParams.gravity = Gravity.BOTTOM| Gravity.END;
                    layoutParams.bottomMargin = DisplayUtil.dip2px(CommunityPickUpActivity.this, margin);
                    layoutParams.rightMargin = DisplayUtil.dip2px(CommunityPickUpActivity.this, 12);
                    scanContainer.addView(mScanModeContainer, layoutParams);
                    final CheckedTextView ctvModeSwitch = (CheckedTextView) mScanModeContainer.findViewById(R.id.ctv_scan_pick_up);
                    // The scan mode switch stores the continuous-scan preference, and its initial
                    // state is read from that preference.
                    ctvModeSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean newChecked = !ctvModeSwitch.isChecked();
                            ctvModeSwitch.setChecked(newChecked);
                            pickUpStorage.phoneScanContinue(newChecked);
                        }
                    });
                    ctvModeSwitch.setChecked(pickUpStorage.phoneScanContinue());
                }
            });
        } else {
            mAnnouncementComponent.setOnAnnouncementFetchedListener(new AnnouncementComponent.FetchedListener() {
                @Override
                public void onFetched(final boolean announcementAvailable) {
                    // Waits 200 ms so the announcement has been laid out before its height is
                    // read.
                    mAnnouncementComponent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int measuredHeight = mAnnouncementComponent.getMeasuredHeight();
                            MARGIN_TOP_CONTAINER = announcementAvailable ? measuredHeight : 0;
                            scanContainerFolding(MARGIN_TOP_CONTAINER, 2);
                        }
                    }, 200);
                }
            });
        }
        mAnnouncementComponent.requestAnnouncement(2);

    }

    // endregion

     class MyListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(@NonNull AdapterView<?> parent, View view, int position, long id) {
            // 关闭选择运单dialog对话框
            mAlertDialog.dismiss();
            // 选中了列表项中的哪一个运单处理
            MultiPkgQueryData model = ((MultiPkgQueryData) parent.getAdapter().getItem(position));
            // Records the chosen order, then rejects orders attached to a locker and orders that
            // do not support app pickup; any other order is confirmed on the pickup-task channel.
            updateStationOrderCode(model.getStationOrderCode());

            if (model.isAttached()) {
                handlePickUpResult(false, getString(R.string.cannot_custom_recv_self_cabinet_order), null);
            } else if (model.isSupportAppPickup()) {
                confirmPickUp(model.getStationOrderCode(), "", "channel_pick_up_task", true);
            } else {
                handlePickUpResult(false, getString(R.string.unsupport_app_pickup), null);
            }
        }
    }

    /**
     * Enter down or the search action checks out the whole field. The listener returns true for
     * every editor action, so none reach the default handling.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // when touch the keyboard RETURN button
                String mailNO =  v.getText().toString();
                onShowUserTag(false, "");
                preparePickUp(mailNO);
                MilavanStatistics.ctrlClick("Pick_Up_onEditorAction");
            }
            return true;
        }
    }

    /**
     * Builds the site filter from the settings and then loads page 1; the load also runs when the
     * settings request fails, with only the two fixed site entries.
     */
    private void queryExpandSiteSettings() {
        mSettingQueryExpandSiteSettings.request(new HashMap<String,String>(), new RequestCallback<ExpandSiteDetailGroupDTO>() {
            @Override
            public void onResult(boolean isSuccessful, ExpandSiteDetailGroupDTO responseData, Map<String, Object> headers, String errorMessage) {
                if (isSuccessful) {
                    refExpandSiteDetail(responseData);
                }else {
                    ToastUtil.show(CommunityPickUpActivity.this,errorMessage);
                }

                getPackageOrderList(true);
            }
        });
    }
    /**
     * Header text of the last page; an empty value tells the push broadcast to use its
     * single-group wording.
     */
    private String titleContentStr = "";

    private final SettingQueryExpandSiteSettings mSettingQueryExpandSiteSettings = new SettingQueryExpandSiteSettings();

    /**
     * Opens the phone-tail popup over the shared phoneList. Closing it always resets paging,
     * empties the list and reloads page 1, even when nothing changed.
     */
    public void onClickSelectPhone(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PickupListPopWindow(this, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                pageIndex = firstPageIndex;
                taskGroups.clear();
                List<CommunityPickUpDTO> adapterEmptyList = new ArrayList<>();
                pickUpGroupAdapter.setCommunityPickUpDTOList(adapterEmptyList);
                getPackageOrderList(true);
                XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_SELECT_MOBILE", "PTECH_EVENT_CODE", null);
            }
        });
        popupWindow.setListener(new PickupListPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int position, boolean isChecked) {
                // Syncs the tapped box into phoneList, then sets the label: FILTER_DEFAULT_HINT
                // when at least one tail is checked, FILTER_DEFAULT_HINT_EMPTY when none is.
                // Example: only tails 3 and 5 checked builds "3,5", so the label becomes
                // FILTER_DEFAULT_HINT.
                String final_content_temp = null;
                boolean allCheck = true;
                int count = 0;
                CheckBox checkBoxView = (CheckBox) v;
                Iterator<View> sealIterator = phoneList.iterator();
                while (sealIterator.hasNext()) {
                    CheckBox checkBox = (CheckBox) sealIterator.next();
                    if (checkBoxView.getText().equals(checkBox.getText())) {
                        checkBox.setChecked(isChecked);
                    }
                    if (checkBox.isChecked()) {
                        if (final_content_temp == null) {
                            final_content_temp = count + "";
                        } else {
                            final_content_temp = final_content_temp + "," + count;
                        }
                    } else {
                        allCheck = false;
                    }
                    count++;
                }
                if (allCheck) {
                    select_phone_textview.setText("我负责的");
                    isNoSelectPhoneNum = false;
                } else if (final_content_temp == null){
                    select_phone_textview.setText("请选择包裹尾号");
                    isNoSelectPhoneNum = true;
                } else {
                    select_phone_textview.setText("我负责的");
                    isNoSelectPhoneNum = false;
                }
            }
        });
        popupWindow.setData(phoneList);
        popupWindow.showAsDropDown(select_phone_textview);
    }

    /**
     * Opens the site popup. Closing it resets paging, empties the list and reloads page 1 with the
     * chosen site.
     */
    public void onClickSelectSide(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PickupListPopWindow(this, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                pageIndex = firstPageIndex;
                taskGroups.clear();
                List<CommunityPickUpDTO> adapterEmptyList = new ArrayList<>();
                pickUpGroupAdapter.setCommunityPickUpDTOList(adapterEmptyList);
                getPackageOrderList(true);
                XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_SELECT_AREA", "PTECH_EVENT_CODE", null);
            }
        });
        popupWindow.setListener(new PickupListPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(View v, int position, boolean isChecked) {
                // Gives the RadioButtons single-choice behaviour by hand: uncheck events are
                // ignored, the tapped label is checked and shown, and every other entry is
                // unchecked.
                RadioButton checkBoxView = (RadioButton) v;
                Iterator<View> sealIterator = sideList.iterator();
                if (!isChecked) {
                    return;
                }
                while (sealIterator.hasNext()) {
                    RadioButton checkBox = (RadioButton) sealIterator.next();
                    if(checkBoxView.getText().equals(checkBox.getText())) {
                        checkBox.setChecked(true);
                        select_side_textview.setText(checkBox.getText());
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
        });
        popupWindow.setData(sideList);
        popupWindow.showAsDropDown(select_side_textview);
    }

    /**
     * Shared by both filter popups; opening one dismisses whichever is showing.
     */
    private PickupListPopWindow popupWindow;
    private TextView select_phone_textview;

    /**
     * Inflates the list header holding the count title, the empty text and both filter labels.
     * isEmpty gives it a fixed 500 dp height, and camera builds add 12 dp side margins.
     */
    private void setHeaderView(final PullRecyclerView pullRecyclerView, boolean isEmpty) {
        LinearLayout.LayoutParams layoutParams;
        if (isEmpty) {
            int listHeight = DisplayUtil.dip2px(this, 500);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    listHeight);
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            layoutParams.leftMargin = DisplayUtil.dip2px(this, 12);
            layoutParams.rightMargin = DisplayUtil.dip2px(this, 12);
        }
        View headerView = LayoutInflater.from(this).inflate(R.layout.st_community_head_view,
                pullRecyclerView, false);
        pickupListTextEmptyView = (TextView) headerView.findViewById(R.id.pick_up_list_text_empty_view);
        headerView.setLayoutParams(layoutParams);
        pickUpGroupAdapter.setHeaderView(headerView);


        pickupListTitleContent = (TextView) headerView.findViewById(R.id.community_pick_up_list_title_content);
        select_side_textview = (TextView) headerView.findViewById(R.id.select_side_textview);
        // More than two entries means at least one expand site is open, so the label shows the
        // checked site; with only the fixed entries it shows "all sites".
        if (sideList.size() > 2) {
            select_side_textview.setVisibility(View.VISIBLE);
            Iterator<View> sideIterator = sideList.iterator();
            while (sideIterator.hasNext()) {
                RadioButton radioButton = (RadioButton) sideIterator.next();
                if (radioButton.isChecked()) {
                    select_side_textview.setText(radioButton.getText());
                }
            }
        } else {
            select_side_textview.setVisibility(View.VISIBLE);
            select_side_textview.setText("全部场地");
        }

        select_phone_textview = (TextView) headerView.findViewById(R.id.select_phone_textview);
        // Only an empty list gets the ten tail boxes, all checked so every tail counts at first;
        // otherwise the label is rebuilt from the existing checks.
        if (phoneList.size() < 10) {
            for (int i = 0; i < 10; i++) {
                CheckBox phoneRadioButton = new CheckBox(this);
                phoneRadioButton.setChecked(true);
                phoneRadioButton.setText("手机尾号" + i);
                phoneList.add(phoneRadioButton);
            }
            select_phone_textview.setText(FILTER_DEFAULT_HINT);
        } else {
            boolean allCheck = true;
            int countTemp = 0;
            String final_content_temp = null;
            Iterator<View> phoneIterator = phoneList.iterator();
            while (phoneIterator.hasNext()) {
                CheckBox phoneRadioButton = (CheckBox) phoneIterator.next();
                if (phoneRadioButton.isChecked()) {
                    if (final_content_temp == null) {
                        final_content_temp = countTemp + "";
                    } else {
                        final_content_temp = final_content_temp + "," + countTemp;
                    }
                } else {
                    allCheck = false;
                }
                countTemp ++;
            }
            if (allCheck) {
                select_phone_textview.setText(FILTER_DEFAULT_HINT);
                isNoSelectPhoneNum = false;
            } else if (final_content_temp == null) {
                select_phone_textview.setText(FILTER_DEFAULT_HINT_EMPTY);
                isNoSelectPhoneNum = true;
            } else {
                select_phone_textview.setText(FILTER_DEFAULT_HINT);
                isNoSelectPhoneNum = false;
            }
        }
    }

    /**
     * Select-all box, hidden until groups are loaded and unchecked again when a single package is
     * deselected.
     */
    private CheckedTextView mCtvSelectAll;

    /**
     * Wires select-all, the input field's editor action and text watcher, and the clear and
     * keyboard buttons.
     */
    private void registerListener() {
        mCtvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckedTextView) {
                    CheckedTextView checkedTextView = (CheckedTextView) v;
                    checkedTextView.setChecked(!checkedTextView.isChecked());
                    boolean isAll = mCtvSelectAll.isChecked();
                    // 全部选中或者不选中
                    if (isAll) {
                        XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_TASK_ALL_SELECT", "PTECH_EVENT_CODE", null);
                    }
                    // Sets every group and package to the box's new state and enables the buttons
                    // only when all are selected. Each group's child adapter is updated; an
                    // exception shows a retry notice and stops the loop.
                    if (taskGroups != null && taskGroups.size() > 0) {
                        int desGroupSize = taskGroups.size();
                        for (int i = 0; i < desGroupSize; i++) {
                            try {
                                CommunityPickUpContentAdapter adapter = pickUpGroupAdapter.getCommunityPickUpContentAdapterList(i);
                                taskGroups.get(i).setSelect(isAll);
                                for (int ii = 0; ii < taskGroups.get(i).getGroupList().size(); ii++) {
                                    taskGroups.get(i).getGroupList().get(ii).setSelect(isAll);
                                }
                                if (isAll) {
                                    setPickupButtonStatus(true);
                                } else {
                                    setPickupButtonStatus(false);
                                }
                                adapter.setCommunityPickUpDTOList(taskGroups.get(i).getGroupList(), i);
                                pickUpGroupAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show(CommunityPickUpActivity.this, "功能异常，请退出页面后重试");
                                break;
                            }
                        }
                    }
                }
            }
        });

        mEtWayBillNumber.setOnEditorActionListener(new MyOnEditorActionListener());
        mEtWayBillNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the inserted span is looked at, so a scanner burst can be told apart from
                // single typed characters.
                String editTxt = s.subSequence(start, start + count).toString();

                // A scan is an insert of two or more characters that is not a paste or shortcut.
                // The field is replaced by the inserted span, and more than four characters starts
                // a check-out. Example: a field holding "123" that receives "YT9988" becomes
                // "YT9988" and is checked out.
                if (isScanMode(editTxt)) {
                    resetText(mEtWayBillNumber, editTxt, this);
                    if (editTxt.length() > 4) {
                        preparePickUp(editTxt);
                        MilavanStatistics.ctrlClick("Pick_Up_Scan");
                        XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_SCAN", "PTECH_EVENT_CODE", null);
                    }
                } else if (mEtWayBillNumber.isPasteEvent() && editTxt.length() > 4) {
                    preparePickUp(s.toString());
                    MilavanStatistics.ctrlClick("Pick_Up_Scan");
                    XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_SCAN", "PTECH_EVENT_CODE", null);
                }
                mEtWayBillNumber.setPasteEvent(false);
                mEtWayBillNumber.setKeyBoardShoutCut(false);
                // The tag records 0 for a one-character insert, treated as typing, and 1
                // otherwise; getMailNoInputType reads it.
                mEtWayBillNumber.setTag(count == 1 ? 0 : 1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mIvClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing keeps the keyboard open for the next entry.
                mEtWayBillNumber.setText("");
                showSoftKeyboard(1);
            }
        });
        mIvKeyboardShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wirelessKeyboardExView.isShown()) {
                    wirelessKeyboardExView.hide();
                } else {
                    showSoftKeyboard(2);
                }
            }
        });
    }

    /**
     * More than one inserted character that is neither a paste nor a keyboard shortcut counts as
     * scanner input.
     */
    private boolean isScanMode(String editText) {
        return !mEtWayBillNumber.isPasteEvent() && !mEtWayBillNumber.isKeyBoardShoutCut() && editText.length() > 1;
    }

    /**
     * The watcher is removed during setText so replacing the text does not fire onTextChanged
     * again and start a second check-out.
     */
    private void resetText(EditText view, String text, TextWatcher watcher) {
        if (view == null || text == null || watcher == null) {
            return;
        }

        view.removeTextChangedListener(watcher);
        view.setText(text);
        view.setSelection(text.length());
        view.addTextChangedListener(watcher);
    }

    /**
     * Finds the input row and requests focus for the waybill field. The touch listener returns
     * false, so the field still receives focus and cursor placement after the keyboard opens.
     */
    private void setHeaderViewAlignTop() {
        mEtWayBillNumber = (CheckOutMailNoEditText) findViewById(R.id.community_pp_et_waybill);
        mIvClearText = (ImageView) findViewById(R.id.iv_clear_text);
        mIvKeyboardShowHide = (ImageView) findViewById(R.id.iv_keyborad_show_hide);
        if (mScanModeContainer != null) {
            if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
                mScanModeContainer.setVisibility(View.VISIBLE);
            } else {
                mScanModeContainer.setVisibility(View.GONE);
            }
        }
        mEtWayBillNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSoftKeyboard(4);
                return false;
            }
        });
        mEtWayBillNumber.requestFocus();
    }

    /**
     * Buttons are disabled because the reload replaces the groups and their selection.
     */
    @Override
    public void onHeaderRefresh(PullBaseView view) {
        setPickupButtonStatus(false);
        pageIndex = 1;
        getPackageOrderList(true);
    }

    /**
     * A first load requests page 1 without touching pageIndex, so callers that want a fresh list
     * reset it first. Example: pageIndex 2 with isFirstLoad false becomes 3 and page 3 is
     * requested.
     */
    private void getPackageOrderList(boolean isFirstLoad) {
        // 首次加载请求第一页，否则页码加一后请求下一页
        int requestPage = firstPageIndex;
        if (!isFirstLoad) {
            pageIndex += 1;
            requestPage = pageIndex;
        }

        pickUpPresenter.getPackageOrderList(pageSize, requestPage, MilavanRuntime.getInstance().getSourceFrom());
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
        // Marks the load as manual so the filter does not chain further automatic requests.
        isFooterRefresh = true;
        getPackageOrderList(false);
    }

    /**
     * Stops scanning and drops the task receiver while in the background; onResume registers a new
     * one.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopScan();
        if (notificationChangeData != null) {
            unregisterReceiver(notificationChangeData);
            notificationChangeData = null;
        }
        if (mPresenter != null) {
            mPresenter.destroySound();
        }
        pickUpPresenter.destroySound();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 10001 passes picked image paths ("all_path") to the helper, 3000 passes a camera
        // photo on success, and 1 puts the scan page's result into the waybill field, where the
        // TextWatcher treats it like any other input.
        switch (requestCode) {
            case 10001:
                if (data == null) {
                    return;
                }
                String pickUpMultiPictureUrlList[] = data.getStringArrayExtra("all_path");

                if (pickUpMultiPictureUrlList == null || pickUpMultiPictureUrlList.length == 0) {
                    return;
                }
                List<String> list = new ArrayList<>(Arrays.asList(pickUpMultiPictureUrlList));
                showToast("正在处理图片，请耐心等待");
                pickUpHelper.setPhotosURL(list);
                break;
            case 3000:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                pickUpHelper.setCameraPhoto();
                break;
            case 1:
                if (data == null) {
                    return;
                }
                String scanResult = data.getStringExtra("scan_result");

                if (scanResult != null && !"".equals(scanResult)) {
                    mEtWayBillNumber.setText(scanResult);
                }
                break;
        }
    }

    /**
     * The user tag notice replaces the title bar while shown and gives it back when hidden.
     */
    @Override
    public void onShowUserTag(boolean isShow, String tag) {
        if (mStationTitlebar != null) {
            mStationTitlebar.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (mUserTagNotice != null) {
            mUserTagNotice.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mUserTagNotice.setTagMessage(tag);
        }
    }

    /**
     * Handles single-waybill check-out and user tags; set to null in onDestroy.
     */
    private CustomPickUpPresenter mPresenter = new CustomPickUpPresenter(this);

    /**
     * Returns both presenters in a new list on each call.
     */
    @Override
    @NonNull
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> lists = new ArrayList<>();
        lists.add(mPresenter);
        lists.add(pickUpPresenter);
        return lists;
    }

    @Override
    public void swapData(@Nullable List<MultiPkgQueryData> list) {
        // do nothing
    }

    /**
     * Shows the remaining packages after a multi-package query. The count is self-pickup packages
     * with status 3 plus all home packages, while the list holds every package of both kinds.
     * Example: two self packages with status 3, one other self package and one home package give a
     * count of 3 and a list of 4.
     */
    @Override
    public void swapData(@Nullable MBNewCommonMailMultipleData realData, boolean isSuccessful) {
        int count = 0;
        List<MultiPkgQueryData> list = null;

        if (realData != null && (realData.getHomePkgList().size() + realData.getSelfPkgList().size() > 0)) {
            int selfPkgListSize = 0;
            for (MultiPkgQueryData multiPkgQueryData : realData.getSelfPkgList()) {
                if (3 == multiPkgQueryData.getStatus()) {
                    selfPkgListSize++;
                }
            }
            count = selfPkgListSize + realData.getHomePkgList().size();
            list = new ArrayList<>();
            list.addAll(realData.getSelfPkgList());
            list.addAll(realData.getHomePkgList());
        } else {
            // With nothing left, focus goes back to the input for the next scan.
            mEtWayBillNumber.requestFocus();
        }

        FrameLayout contentFrameLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        String title = isSuccessful ? MSG_PICK_UP_SUCCESS : "重复出库";
        if(count > 0){
            title = title + "，还有" + count + "个包裹未出库";
        }

        String stationOrderCode = "";
        String mobilePhoneStr = "";
        if (list != null && list.size() > 0) {
            CommonWhUserTagDTO userInfoDTO = list.get(0).getCustomInfoDTO();
            stationOrderCode = list.get(0).getStationOrderCode();
            if (userInfoDTO != null) {
                mobilePhoneStr = userInfoDTO.getMobile();
            }
        }
        // Unlike handlePickUpResult, the keyboard's measured height is passed even when it is not
        // shown.
        int height = wirelessKeyboardExView.getMeasuredHeight();

        String finalStationOrderCode = stationOrderCode;
        CustomSnackBar.Builder builder = new CustomSnackBar.Builder()
                .setSuccess(isSuccessful)
                .setTitle(title)
                .setPhone("用户电话：" + mobilePhoneStr)
                .setItems(list)
                .setHeight(height)
                .setOnViewListener(mView -> {
                    goToPackageManagement(finalStationOrderCode);
                    if (mSnackBarInfo != null) {
                        mSnackBarInfo.dismiss();
                    }
                }).setOnCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!pickUpStorage.phoneScanContinue() && !pickUpStorage.phoneScanFolding()) {
                            mainHandler.postDelayed(continueScan, 200);
                        }
                        if (mSnackBarInfo != null) {
                            mSnackBarInfo.dismiss();
                        }
                    }
        });

        // With continuous mode off and the scan area open, a skip button restarts scanning;
        // otherwise a snackbar without items closes after 2500 ms.
        if (!pickUpStorage.phoneScanContinue() && !pickUpStorage.phoneScanFolding()) {
            builder.setOnSkipListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainHandler.postDelayed(continueScan, 200);
                    if (mSnackBarInfo != null) {
                        mSnackBarInfo.dismiss();
                    }
                }
            });
        } else if (list == null || list.size() == 0) {
            builder.duration = 2500;
        }

        mSnackBarInfo = CustomSnackBar.create(this, contentFrameLayout, builder);
        mSnackBarInfo.show();
    }

    /**
     * Builds the chooser dialog on first use, then replaces its data and shows it.
     */
    @Override
    public void updateListView(List<MultiPkgQueryData> list) {
        if (mAlertDialog == null || mQueryResultListAdapter == null || mQueryListData == null) {
            initDialog();
        }
        mQueryListData.clear();
        mQueryListData.addAll(list);
        mQueryResultListAdapter.notifyDataSetChanged();
        mAlertDialog.show();
    }

    /**
     * Sets all three order codes together; they diverge later when clearMainNoTextView clears only
     * mStaOrderCode or requestCheckOut and handlePickUpResult change one of them.
     */
    @Override
    public void updateStationOrderCode(String code) {
        mStaOrderCode4RemainderPkgs = code;
        mStaOrderCode = code;
        mStaOrderCode4UserTag = code;
    }

    /**
     * Queries the customer's other packages by the remaining-packages code and shows them with
     * swapData, passing the flag as the snackbar's success state. Without a code nothing happens.
     */
    @Override
    public void queryMultiPackageList(final boolean isFromMBNoNeedPickUpList) {
        // snackbar跳转处理
        if (TextUtils.isEmpty(mStaOrderCode4RemainderPkgs)) {
            return;
        }
        XoneBLM.startBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_QUERY_OTHER_PACKAGES");
        showProgressMask(true);
        AbstractRequest request = new QueryMultiPkgOrderListRequest();
        Map<String, String> params = new HashMap<>();
        params.put("staOrderCode", mStaOrderCode4RemainderPkgs);
        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        request.request(params, new RequestCallback<MBNewCommonMailMultipleData>() {
            @Override
            public void onResult(boolean isSuccessful, MBNewCommonMailMultipleData responseData, Map<String, Object> headers, String errorMessage) {
                if (isSuccessful) {
                    showProgressMask(false);
                    swapData(responseData, isFromMBNoNeedPickUpList);
                    XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_QUERY_OTHER_PACKAGES", mStaOrderCode4RemainderPkgs, "",
                            "NODE_EVENT_SUCCESS_CODE", null);
                } else {
                    showToast(errorMessage);
                    XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_QUERY_OTHER_PACKAGES", mStaOrderCode4RemainderPkgs, "", "FAILED", null);
                }
            }
        });
    }

    /**
     * Returns the text before clearing. The clear fires the watcher with an empty insert, which
     * starts nothing.
     */
    @Override
    public String clearMainNoTextView() {
        String originInfo = mEtWayBillNumber.getText().toString();
        mStaOrderCode = "";
        mEtWayBillNumber.setText("");
        mEtWayBillNumber.requestFocus();
        return originInfo;
    }

    @Override
    public void onCancel() {}

    /**
     * 0 until the watcher has set the tag.
     */
    @Override
    public int getMailNoInputType() {
        return mEtWayBillNumber.getTag() != null ? (int) mEtWayBillNumber.getTag() : 0;
    }

    /**
     * A snackbar is dismissed first; then an open keyboard is hidden instead of leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mSnackBarInfo != null && mSnackBarInfo.isShown()) {
            mSnackBarInfo.dismiss();
        }
        if (wirelessKeyboardExView != null  && wirelessKeyboardExView.isShown()) {
            wirelessKeyboardExView.hide();
        } else {
            super.onBackPressed();
        }
    }

    private Snackbar mSnackBarInfo;

    /**
     * Toggles a whole group and its packages, then checks every group and package so the buttons
     * stay enabled while anything anywhere is selected. Example: deselecting one group while
     * another group has a selected package keeps both buttons enabled.
     */
    @Override
    public void onGroupItemClick(int position, @NonNull View view) {
        CommunityPickUpContentAdapter contentAdapter = pickUpGroupAdapter.getCommunityPickUpContentAdapterList(position);
        boolean isSelect = false;
        if (null != taskGroups && taskGroups.size() > 0) {
            View selectView = view.findViewById(R.id.community_pick_up_checkbox_view);

            if (taskGroups.get(position).isSelect()) {
                taskGroups.get(position).setSelect(false);
                selectView.setBackgroundResource(R.drawable.icon_wireless_common_unselected);
                isSelect = false;
            } else {
                taskGroups.get(position).setSelect(true);
                selectView.setBackgroundResource(R.drawable.icon_wireless_common_selected);
                isSelect = true;
            }
            for (int i = 0; i < taskGroups.get(position).getGroupList().size(); i++) {
                if (taskGroups.get(position).isSelect()) {
                    taskGroups.get(position).getGroupList().get(i).setSelect(true);
                    isSelect = true;
                } else {
                    taskGroups.get(position).getGroupList().get(i).setSelect(false);
                }
            }
            for (int i = 0; i < taskGroups.size(); i++) {
                if (taskGroups.get(i).isSelect()) {
                    isSelect = true;
                }
                for (CommunityPickUpPackageDTO pickUpDTO : taskGroups.get(i).getGroupList()){
                    if (pickUpDTO.isSelect()){
                        isSelect = true;
                    }
                }
            }
            if (isSelect) {
                setPickupButtonStatus(true);
            } else {
                setPickupButtonStatus(false);
            }
            contentAdapter.setCommunityPickUpDTOList(taskGroups.get(position).getGroupList(), position);
        }
    }

    /**
     * Toggles one package; deselecting unchecks select-all. The group's own flag is not changed,
     * so a group still marked selected keeps the buttons enabled even with none of its packages
     * selected.
     */
    @Override
    public void onChildGroupItemClick(int groupPosition, int childPosition, View view) {
        boolean isSelect = false;
        // select one or unselect
        if (taskGroups != null && taskGroups.size() > 0) {
            for (int i = 0; i < taskGroups.get(groupPosition).getGroupList().size(); i++) {
                if (i == childPosition) {
                    if (taskGroups.get(groupPosition).getGroupList().get(childPosition).isSelect()) {
                        taskGroups.get(groupPosition).getGroupList().get(childPosition).setSelect(false);
                        isSelect = false;
                        mCtvSelectAll.setChecked(false);
                    } else {
                        taskGroups.get(groupPosition).getGroupList().get(childPosition).setSelect(true);
                        isSelect = true;
                    }
                    break;
                }
            }
        }
        for (int i = 0; i < (taskGroups != null ? taskGroups.size() : 0); i++) {
            CommunityPickUpDTO pickUpDTO = taskGroups.get(i);
            if (pickUpDTO.isSelect()) {
                isSelect = true;
            }
            for (CommunityPickUpPackageDTO singlePickUpDTO : pickUpDTO.getGroupList()) {
                if (singlePickUpDTO.isSelect()) {
                    isSelect = true;
                }
            }
        }

        if (isSelect) {
            setPickupButtonStatus(true);
        } else {
            setPickupButtonStatus(false);
        }

        pickUpGroupAdapter.setCommunityPickUpDTOList(taskGroups);
    }

    @Override
    public void refCommunityRemovePackage(@NonNull UnpickupTaskOutBoundDTO result) {

        // A popup result stops here without reloading: JUMP opens the link and ends the chain as
        // failed, REDO resends the current selection with the redo value through the debounce, and
        // CLEAR ends the chain as failed.
        if (result.popupVO != null) {
            handleDialog(result.popupVO, new PopupActionCallback() {
                @Override
                public void onAction(WHCheckInPopActions customDialogActionBean) {
                    if (customDialogActionBean == null) {
                        return;
                    }

                    if (customDialogActionBean.getActionType().contains("JUMP")) {
                        WHCheckInDialog.openUrl(customDialogActionBean.getLink(),CommunityPickUpActivity.this);
                        XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_MULTI_PACKAGE_CHECK_OUT", mTaskId, "", "FAILED", null);
                    } else if (customDialogActionBean.getActionType().contains("REDO")) {
                        requestCheckOutWrapper(String.valueOf(customDialogActionBean.getRedoValue()));
                    } else if (customDialogActionBean.getActionType().contains("CLEAR")) {
                        XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_MULTI_PACKAGE_CHECK_OUT", mTaskId, "", "FAILED", null);
                    }
                }
            });
            return;
        } else {
            // Sound and button state are chosen by substring match on the server message.
            if (!TextUtils.isEmpty(result.resultMsg)) {
                ToastUtil.show(CommunityPickUpActivity.this, result.resultMsg);
                if (result.resultMsg.contains(MSG_PICK_UP_SUCCESS)) {
                    pickUpPresenter.playSound(R.raw.success_to_store_out);
                } else if (result.resultMsg.contains(MSG_PICK_UP_FAILED)) {
                    pickUpPresenter.playSound(R.raw.error);
                }
                if (result.resultMsg.contains(MSG_MOVE_TASK_SUCCESS) || result.resultMsg.contains(MSG_PICK_UP_SUCCESS)) {
                    setPickupButtonStatus(false);
                }

            }
        }
        // After any non-popup result it resets to page 1, queries the user tag for the last
        // selected order, shows progress and reloads, so finished tasks leave the list.
        if (taskGroups != null) {
            pageIndex = firstPageIndex;
        }
        if (null != mPresenter) {
            mPresenter.queryUserTag4CheckOut(mStaOrderCode4UserTag, "", "");
        }
        showDialog();
        getPackageOrderList(true);
    }

    @Override
    public void refCommunityRemovePackageError(int requestType) {

        // Only the removal request plays the error sound; any other request type shows the move
        // error text.
        if (requestType == ECNMtopRequestType.API_COMMUNITYPICKUP_REMOVE_PACKAGE.ordinal()) {
            String str = getResources().getString(R.string.community_pickup_package_error_txt);
            ToastUtil.show(CommunityPickUpActivity.this, str);
            pickUpPresenter.playSound(R.raw.error);
        } else {
            String str = getResources().getString(R.string.community_move_pickup_package_error_txt);
            ToastUtil.show(CommunityPickUpActivity.this, str);
        }
    }

    /**
     * Rebuilds the site list from the settings, carrying checked state over by label. On the very
     * first build "all sites" is checked, and only expand sites whose open flag is the string
     * "true" are listed. Example: a previously checked site X that is still open stays checked in
     * the new list.
     */
    @Override
    public void refExpandSiteDetail(@Nullable ExpandSiteDetailGroupDTO expandSiteDetailGroupDTO) {

        // 记录原有场地的选中状态
        Map<String, Boolean> sideListTemp = new LinkedHashMap<String, Boolean>();
        List<View> sideList1 = new LinkedList<>();

        Iterator<View> sideIterator0 = sideList.iterator();
        while (sideIterator0.hasNext()) {
            RadioButton sideRadioButton = (RadioButton) sideIterator0.next();
            sideListTemp.put(sideRadioButton.getText().toString(), sideRadioButton.isChecked());
        }

        Boolean result = sideListTemp.get("全部场地");
        RadioButton sealRadioButton7 = new RadioButton(this);
        sealRadioButton7.setText("全部场地");
        if (sideList.size() == 0)
            sealRadioButton7.setChecked(true);
        else
            sealRadioButton7.setChecked(result != null && result  ? true : false);
        sideList1.add(sealRadioButton7);

        Boolean result0 = sideListTemp.get("主场地");
        RadioButton sealRadioButton8 = new RadioButton(this);
        sealRadioButton8.setText("主场地");
        sealRadioButton8.setChecked(result0 != null && result0 ? true : false);
        sideList1.add(sealRadioButton8);

        if (null != expandSiteDetailGroupDTO && null != expandSiteDetailGroupDTO.getExpandSiteDetail()) {
            Iterator<ExpandSiteDetailDTO> iterator = expandSiteDetailGroupDTO.getExpandSiteDetail().iterator();
            while (iterator.hasNext()) {
                ExpandSiteDetailDTO siteDTO = iterator.next();

                if ("true".equals(siteDTO.getExpandSiteOpen())) {

                    Boolean resultN = sideListTemp.get(siteDTO.getAddress());
                    RadioButton sealRadioButton9 = new RadioButton(this);
                    sealRadioButton9.setText(siteDTO.getAddress());
                    sealRadioButton9.setChecked(resultN != null && resultN ? true : false);
                    sideList1.add(sealRadioButton9);
                }
            }
        }

        // The old RadioButtons are replaced; the next filter pass reads the checked state from
        // this new list.
        sideList = sideList1;


        if (sideList.size() > 2) {
            select_side_textview.setVisibility(View.VISIBLE);
            boolean checkNum = false;
            Iterator<View> sideIterator = sideList.iterator();
            while (sideIterator.hasNext()) {
                RadioButton radioButton = (RadioButton) sideIterator.next();
                if (radioButton.isChecked()) {
                    select_side_textview.setText(radioButton.getText());
                    checkNum = true;
                }
            }
            // If no entry is checked, the label shows the first entry's text; no RadioButton is
            // checked by this step.
            if (!checkNum) {
                RadioButton checkBox = (RadioButton) sideList.get(0);
                checkBox.isChecked();
                select_side_textview.setText(checkBox.getText());
            }
        } else {
            select_side_textview.setVisibility(View.VISIBLE);
            RadioButton checkBox = (RadioButton) sideList.get(0);
            checkBox.isChecked();
            select_side_textview.setText("全部场地");
        }
    }

    /**
     * Opens the custom keyboard bound to the waybill field, using the numeric pickup layout on
     * phones and a "confirm check-out" next key with code -7.
     */
    private void showSoftKeyboard(int flag) {
        wirelessKeyboardExView.show("normalKeyboard", new IWhenShow<TouchToSpeakKeyboardContainer>() {
            @Override
            public void beforeShow() {}

            @Override
            public void prepareForShow(TouchToSpeakKeyboardContainer container) {
                if (MilavanRuntime.getInstance().isPhone()) {
                    container.getKeyboardHelper().setKeyboard(R.xml.keyboard_number_pick_up);
                }
                container.setEditText(mEtWayBillNumber);
                container.setCallback(keyCode -> handleKey(keyCode));
                container.setTopViewVisible(View.VISIBLE);
                container.getKeyboardView().setNextButtonText("确认出库", -7);
            }

            /**
             * callback for key clicked
             */
            private void handleKey(int keyCode) {
                // Keys -4 and -7 check out the field text when it is not empty; key -17 resumes
                // the camera scan.
                String text;
                if (keyCode == -4 || keyCode == -7) {
                    text = mEtWayBillNumber.getText().toString();

                    if (!TextUtils.isEmpty(text)) {
                        XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_MANUAL", "PTECH_EVENT_CODE", null);
                        preparePickUp(text);
                    }
                } else if (keyCode == -17) {
                    mScanComponent.resumeScan();
                }
            }
        });
    }

    /**
     * Builds the check-out snackbar. Remaining packages from the result fill its list, the title
     * reflects success, failure or repeat, and a tip banner opens the edit page when the result
     * asks for it. The remaining-packages code is updated here for goToOldMultiPkgListPage.
     */
    @Override
    public void handlePickUpResult(boolean isSuccessful, String desTitle, MtBCommonCheckOutResultData resultData) {

        String title;

        String des = isSuccessful ? "" : desTitle;
        String phoneStr = "";

        if (resultData != null) {
            mStaOrderCode4RemainderPkgs = resultData.getStationOrderCode();
        }

        List<MultiPkgQueryData> list = null;
        if (resultData != null && null != resultData.multiPkgInfoDTO
                        && resultData.multiPkgInfoDTO.pkgInfoDTOList != null
                        &&resultData.multiPkgInfoDTO.pkgInfoDTOList.size() > 0) {
            list = new ArrayList();
            for (MtBCommonCheckOutResultData.PkgInfoDTOList pkgInfoDTOList: resultData.multiPkgInfoDTO.pkgInfoDTOList) {
                MultiPkgQueryData multiPkgQueryData = new MultiPkgQueryData();
                multiPkgQueryData.setShelfCode(pkgInfoDTOList.shelfCode);
                multiPkgQueryData.setMailNo(pkgInfoDTOList.mailNo);

                try {
                    // A status that is not a number is recorded as 3.
                    multiPkgQueryData.setStatus(Integer.parseInt(pkgInfoDTOList.status));
                } catch (NumberFormatException e) {
                    multiPkgQueryData.setStatus(3);
                }
                multiPkgQueryData.setStationOrderCode(pkgInfoDTOList.stationOrderCode);
                CommonWhUserTagDTO commonWhUserTagDTO = new CommonWhUserTagDTO();
                if (null != pkgInfoDTOList.userInfo) {
                    commonWhUserTagDTO.setMobile(pkgInfoDTOList.userInfo.mobile);
                }
                multiPkgQueryData.setCustomInfoDTO(commonWhUserTagDTO);
                list.add(multiPkgQueryData);
            }
        }
        if (isSuccessful) {
            title = MSG_PICK_UP_SUCCESS;
        } else {
            title = MSG_PICK_UP_FAILED;
        }
        // Example: a failure whose text contains "already checked out", with a totalCount of 2,
        // becomes a repeat check-out title with 2 packages still waiting.
        if (!TextUtils.isEmpty(desTitle) && desTitle.contains("已经出库")) {
            title = "重复出库";
        }
        if (resultData != null
                && null != resultData.multiPkgInfoDTO && resultData.multiPkgInfoDTO.totalCount > 0) {
            title = title + "，还有" + resultData.multiPkgInfoDTO.totalCount + "个包裹未出库";
        }

        if (null != resultData) {
            try {
                MtBCommonCheckOutResultData.MultiPkgInfoDTO multiPkgInfoDTO = resultData.multiPkgInfoDTO;
                if (null != multiPkgInfoDTO && null != multiPkgInfoDTO.pkgInfoDTOList && multiPkgInfoDTO.pkgInfoDTOList.size() > 0) {
                    // Takes the mobile of the first listed package; a missing userInfo throws
                    // inside the try and leaves the phone empty.
                    phoneStr = resultData.multiPkgInfoDTO.pkgInfoDTOList.get(0).userInfo.mobile;
                }
            } catch (Exception e) {
                phoneStr = "";
            }
        }

        // 界面若有数值输入键盘，则将高度传递给CustomSnackBar
        int height = wirelessKeyboardExView.getMeasuredHeight();
        // A hidden keyboard contributes no height, so the snackbar sits at the bottom.
        height = !wirelessKeyboardExView.isShown() ? 0 : height;

        snackBarSuccess = isSuccessful;

        CustomSnackBar.Builder builder = new CustomSnackBar.Builder()
                .setSuccess(isSuccessful)
                .setTitle(title)
                .setReason(des)
                .setPhone(!TextUtils.isEmpty(phoneStr) ? ("用户电话：" + phoneStr) : "")
                .setItems(list)
                .setHeight(height)
                .setOnCloseListener(view -> {
                    // when continuous scan is off, trigger the next scan after closing
                    if (!pickUpStorage.phoneScanContinue() && !pickUpStorage.phoneScanFolding()) {
                        mainHandler.postDelayed(continueScan, 200);
                    }
                    if (mSnackBarInfo != null) {
                        mSnackBarInfo.dismiss();
                    }

                });

        // A remote flag picks the button text and target: package management for the order, or the
        // older multi-package list page.
        boolean isNewJump = OrangeConfigUtil.getConfig("common",
                "JUMP_NEW_MULTI_PKG_CHECKOUT", false);
        if (isNewJump) {
            builder.setButtonText("查看详情");
        } else {
            builder.setButtonText("前往批量出库");
        }

        if (list != null && list.size() > 0) {
            builder.setOnViewListener(mView -> {
                if (isNewJump) {
                    if (!TextUtils.isEmpty(resultData.getStationOrderCode())) {
                        goToPackageManagement(resultData.getStationOrderCode());
                    }
                } else {
                    goToOldMultiPkgListPage();
                }
                try {
                    if (mSnackBarInfo != null) {
                        mSnackBarInfo.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    TLogWrapper.loge("PickUpSnackBar", "dismiss", "mSnackBarInfo.dismiss e: " + e.getMessage());
                }
            });
        }

        // if auto scan is off, we set another listener
        if (!pickUpStorage.phoneScanContinue() && !pickUpStorage.phoneScanFolding() && !MilavanRuntime.getInstance().isBaqiangVersion()) {
            builder.setOnSkipListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainHandler.postDelayed(continueScan, 200);
                    if (mSnackBarInfo != null) {
                        mSnackBarInfo.dismiss();
                    }
                }
            });
        } else if (list == null || list.size() == 0) {
            // Continuous mode, a folded scan area or a handheld build with no items closes the
            // snackbar after 2500 ms instead of offering skip.
            builder.duration = 2500;
        }

        FrameLayout contentFrameLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        mSnackBarInfo = CustomSnackBar.create(this, contentFrameLayout, builder);
        // the bar takes its margins when shown; anchored, it stays above the keys
        if (height > 0) mSnackBarInfo.setAnchorView(wirelessKeyboardExView);

        mSnackBarInfo.show();

        // The banner is shown or hidden on every result, so an earlier tip does not stay up.
        if (null != resultData && resultData.checkOutTipInfoDTO != null && resultData.checkOutTipInfoDTO.needShowTip) {
            setRlTempMobileContainerVisibility(true);
            mTvTempMobileTips.setText(resultData.checkOutTipInfoDTO.tipInfo);
            mRlTempMobileContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPackageInfoEdit(resultData.getStationOrderCode());
                    statistics(resultData.getStationOrderCode(), "click_checkout_tips");
                }
            });
            statistics(resultData.getStationOrderCode(), "exposure_checkout_tips");
        } else {
            setRlTempMobileContainerVisibility(false);
        }
        XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "NODE_MULTI_PACKAGE_FLOATING_SHOW", "NODE_EVENT_SUCCESS_CODE", null);
    }

    /**
     * Fetches the remaining packages, hands them to the presenter and moves to the multi-package
     * page, finishing this screen. Only the success path hides the progress mask.
     */
    private void goToOldMultiPkgListPage() {
        if (TextUtils.isEmpty(mStaOrderCode4RemainderPkgs)) {
            return;
        }
        XoneBLM.startBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_QUERY_OTHER_PACKAGES");
        showProgressMask(true);
        AbstractRequest request = new QueryMultiPkgOrderListRequest();
        Map<String, String> params = new HashMap<>();
        params.put("staOrderCode", mStaOrderCode4RemainderPkgs);
        params.put("sourceFrom", MilavanRuntime.getInstance().getSourceFrom());
        request.request(params, new RequestCallback<MBNewCommonMailMultipleData>() {
            @Override
            public void onResult(boolean isSuccessful, MBNewCommonMailMultipleData responseData, Map<String, Object> headers, String errorMessage) {
                if (isSuccessful) {
                    showProgressMask(false);
                    if (responseData != null) {
                        if (mPresenter != null) {
                            mPresenter.onNavPickup(mStaOrderCode4RemainderPkgs, responseData, false);
                        }
                        Nav.from(CommunityPickUpActivity.this).toUri("http://milavan.com/multiple_orde");
                        finish();
                    }
                    XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_QUERY_OTHER_PACKAGES", mStaOrderCode4RemainderPkgs, "",
                            "NODE_EVENT_SUCCESS_CODE", null);
                } else {
                    showToast(errorMessage);
                    XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_QUERY_OTHER_PACKAGES", mStaOrderCode4RemainderPkgs,
                            "", "FAILED", null);
                }
            }
        });
    }

    /**
     * Handles a check-out that returns a popup; with no popup model handleDialog returns and
     * nothing is shown. JUMP opens the link, using the configured home sign page for the
     * scan-to-sign link; REDO confirms again with the redo value as mail number; CLEAR clears the
     * field and, after 1000 ms, queries the remaining packages and user tag when a code is left;
     * NOTHING only ends the chain.
     */
    @Override
    public void onStationCheckOut(MtBCommonCheckOutResultData result) {

        synchronized (this) {
            handleDialog(result.getPopupVO(), new PopupActionCallback() {
                @Override
                public void onAction(WHCheckInPopActions customDialogActionBean) {
                    if (customDialogActionBean == null) {
                        return;
                    }
                    if (customDialogActionBean.getActionType().contains("JUMP")) {
                        XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_PICK_UP", mStaOrderCode, "", "FAILED", null);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            if ("http://milavan.com/scan_to_sign_for".equals(customDialogActionBean.getLink())) {
                                jsonObject.put("url", RemoteConfigParser.homeSignUrl);
                            } else {
                                jsonObject.put("url", customDialogActionBean.getLink());
                            }
                            HybridNavigatorUtils.getInstance().openUrl(mContext, jsonObject.toString(), "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (customDialogActionBean.getActionType().contains("REDO")) {
                        String mailNo = String.valueOf(customDialogActionBean.getRedoValue());
                        confirmPickUp(mStaOrderCode, mailNo, "channel_redo", true);
                    } else if (customDialogActionBean.getActionType().contains("CLEAR")) {
                        if (!TextUtils.isEmpty(customDialogActionBean.getActionFeedBack())) {
                            ToastUtil.show(CommunityPickUpActivity.this, customDialogActionBean.getActionFeedBack());
                        }
                        XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_PICK_UP", mStaOrderCode, "", "FAILED", null);
                        clearMainNoTextView();

                        mEtWayBillNumber.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                 if (!TextUtils.isEmpty(mStaOrderCode4RemainderPkgs)) {
                                    if (mPresenter != null) {
                                        queryMultiPackageList(true);
                                        mPresenter.queryUserTag4CheckOut(mStaOrderCode4RemainderPkgs, null, null);
                                    }
                                }
                            }
                        }, 1000);
                    } else if (customDialogActionBean.getActionType().contains("NOTHING")) {
                        XoneBLM.endBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_PICK_UP", mStaOrderCode, "", "FAILED", null);
                    }
                }
            });
        }
    }
    // endregion

    private final CommunityPickUpPresenter pickUpPresenter = new CommunityPickUpPresenter();

    /**
     * Backing list of the chooser dialog, created in initDialog and refilled by updateListView.
     */
    private List<MultiPkgQueryData> mQueryListData;
    private String mLastEditResult;

    /**
     * Shows progress before the presenter call.
     */
    private void confirmPickUp(String stationOrderCode, String mailNo, String channel, boolean flag) {
        showDialog();
        mPresenter.confirmPickUp(stationOrderCode, mailNo, channel, flag);
    }

    /**
     * The cancel request is submitted to a shared thread pool instead of running on the UI thread.
     */
    private void cancelPickUpOrderOutBound(String taskIds) {
        ThreadUtil.getFixedThreadPool().submit(() ->
                pickUpPresenter.cancelPickUpOrderOutBound(taskIds, MilavanRuntime.getInstance().getSourceFrom()));
    }

    /**
     * Records the ids so popup actions can end the chain event under the same key.
     */
    private void pickUpOrderOutBound(String ids, String key) {
        mTaskId = ids;
        pickUpPresenter.pickUpOrderOutBound(ids, key, MilavanRuntime.getInstance().getSourceFrom());
    }



    // region Dialogs


    private void showConfirmRemoveTaskDialog() {
        // Asks before removing the selected tasks. Any button except cancel builds the same
        // bracketed id list as requestCheckOut and submits the removal in the background.
        try {
            List<BeanButton> list = new ArrayList<BeanButton>();
            list.add(new BeanButton("移除"));
            list.add(new BeanButton("取消"));

            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            commonDialog = new StationCommonDialog.Builder(this).setTitle("确认移除取件任务").setCanceledOnTouchOutside(false).setCancelable(false)
                    .setButtons(list).setButtonClickListener((dialog, button) -> {
                        dialog.dismiss();
                        if (!button.name.contains("取消")) {
                            XoneBLM.blmEvent2("CHAIN_PACKAGE_CHECK_OUT_BEHAVIOR", "PICK_UP_TASK_REMOVE", "PTECH_EVENT_CODE", null);
                            tempStringBuilder = new StringBuilder();
                            tempStringBuilder.append("[");
                            for (CommunityPickUpDTO pickUpDTO : taskGroups) {
                                for (int i = 0; i < pickUpDTO.getGroupList().size(); i++) {
                                    CommunityPickUpPackageDTO pickUpPackageDTO = pickUpDTO.getGroupList().get(i);
                                    if (pickUpPackageDTO.isSelect()) {
                                        tempStringBuilder.append(pickUpPackageDTO.getTaskId());
                                        tempStringBuilder.append(",");
                                    }
                                }
                            }
                            tempStringBuilder.deleteCharAt(tempStringBuilder.toString().length() - 1);
                            tempStringBuilder.append("]");
                            XoneBLM.startBlm("CHAIN_PACKAGE_CHECK_OUT", "NODE_REMOVE_PACKAGE");
                            cancelPickUpOrderOutBound(tempStringBuilder.toString());
                        }
                    }).create();
            commonDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Confirm and remove are always enabled or disabled together.
     */
    private void setPickupButtonStatus(final boolean isAble) {
        mBtnPickUpConfirm.setEnabled(isAble);
        mBtnPickUpCancel.setEnabled(isAble);
    }

    /**
     * Receives the clicked popup action; implementations return early when it is null.
     */
    private interface PopupActionCallback {
        void onAction(WHCheckInPopActions customDialogActionBean);

    }


    /**
     * Builds each part only once: a list with 1 px dividers and the chooser listener, an adapter
     * over mQueryListData, and a dialog that cannot be cancelled, so the operator must pick an
     * order.
     */
    private void initDialog() {
        if (mQueryResultList == null) {
            mQueryResultList = new ListView(this);
            mQueryResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.divder_color)));
            mQueryResultList.setDividerHeight(1);
            mQueryResultList.setOnItemClickListener(new MyListItemClickListener());
        }

        if (mQueryResultListAdapter == null) {
            mQueryListData = new ArrayList<>();
            mQueryResultListAdapter = new MyOrderChooseListAdapter(mQueryListData, this);
            mQueryResultList.setAdapter(mQueryResultListAdapter);
        }
        if (mAlertDialog == null) {
            mAlertDialog = new SatationCommonDialog.Builder(this).setTitle(R.string.please_select_mailno).setContentView(mQueryResultList).setCancelable(false).setCanceledOnTouchOutside(false).create();
        }
    }

}
