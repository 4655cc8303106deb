package com.milavan.station.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.printer.interfaces.IUpdateProgress;
import com.milavan.station.MilavanApplication;
import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.InputParamKeys;
import com.milavan.station.constants.MobileInputType;
import com.milavan.station.constants.OperateTypeConstants;
import com.milavan.station.constants.PickUpTypeEnum;
import com.milavan.station.constants.StationChannelConstants;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.core.R;
import com.milavan.station.customview.adapter.BluetoothPrinterAdapter;
import com.milavan.station.customview.view.CommonWhPopDialog;
import com.milavan.station.customview.view.CustomDialog;
import com.milavan.station.customview.view.UserTagTitleBar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.orange.OrangeConfigUtil;
import com.milavan.station.foundation.toolkit.thread.ThreadUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.common_business.model.BluetoothPrinterAdTemplateDTO;
import com.milavan.station.common_business.model.BluetoothPrinterDTO;
import com.milavan.station.mtop.business.datamodel.CacheEmployyMsgDTO;
import com.milavan.station.common_business.model.CommonCountToWaitData;
import com.milavan.station.mtop.business.datamodel.EncryptMobileDTO;
import com.milavan.station.mtop.business.datamodel.MBNewCommonMailQueryData;
import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;
import com.milavan.station.mtop.business.datamodel.StationInfoData;
import com.milavan.station.mtop.business.datamodel.StationUserTagResponse;
import com.milavan.station.mtop.business.datamodel.WHCheckInPopActions;
import com.milavan.station.navigation.Nav;
import com.milavan.station.ocr.controller.OCRManager;
import com.milavan.station.ocr.util.OCRUTHelper;
import com.milavan.station.phone.weex.utils.CNWXConstant;
import com.milavan.station.phone.weex.utils.CNWXFeaturesModuleUtil;
import com.milavan.station.printer.BluetoothPrinterHelper;
import com.milavan.station.printer.UpdateCheckCallback;
import com.milavan.station.statistics.MilavanStatistics;
import com.milavan.station.ui.activity.base.BaseRoboFragmentActivity;
import com.milavan.station.ui.activity.fragment.InPackageFragment;
import com.milavan.station.ui.entity.OrderInfo;
import com.milavan.station.ui.iview.IBatchSendMessageView;
import com.milavan.station.ui.iview.IBluetoothPrinterView;
import com.milavan.station.ui.iview.ICommonWareHousingView;
import com.milavan.station.ui.iview.IKeepInpackageModeSettingView;
import com.milavan.station.ui.iview.IPreCheckInListNumView;
import com.milavan.station.ui.iview.IPreSellListNumView;
import com.milavan.station.ui.iview.ISendMessageSettingView;
import com.milavan.station.ui.iview.IWareHousingView;
import com.milavan.station.ui.keyboard.KeyboardUtil;
import com.milavan.station.ui.keyboard.StationKeyboardHelper;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.station.ui.presenter.CommonWareHousingPresenter;
import com.milavan.station.utils.DataJudgeUtil;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.StationDeviceUtils;
import com.milavan.station.utils.StationUtils;
import com.milavan.station.utils.URLUtils;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import app.util.AppContextHolder;
import com.milavan.wenger_apm.XoneBLM;
import com.milavan.wenger_upgrade.WengerUpgrade;
import com.milavan.wenger_upgrade.sub.OTAListener;
import com.milavan.wenger_upgrade.sub.SubInstaller;
import com.milavan.wireless.uikit.utils.StringUtil2;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single view for every presenter interface it implements, so one
 * CommonWareHousingPresenter instance reports check-in results, counts, printer templates and
 * settings back into this activity.
 */
public class InPackageActivity extends BaseRoboFragmentActivity implements View.OnClickListener,
        InPackageFragment.OrderInfoListener, IBatchSendMessageView, IBluetoothPrinterView,
        ICommonWareHousingView, IKeepInpackageModeSettingView,
        IPreCheckInListNumView, IPreSellListNumView, ISendMessageSettingView, IWareHousingView {
    TitleBarView mTitleBarView;
    public Button mNewResetButton;//重置按钮
    public Button mNewConfimBtn;//确认按钮
    /**
     * Old-style confirm button; onDataStateChanged and onSaveStorageInfoFailed enable and disable
     * it together with mNewConfimBtn, and onCheckOrderBizType changes its label.
     */
    Button btConfirmEnter;
    public Button btSendHomeEnter;
    TextView tvPreCheckInNum;
    TextView tvWaitSendMsgCount;
    TextView msgDividerView;
    LinearLayout mMsgAndWaitCount;
    Button mResetButton;
    private InPackageFragment mOrderInfoEditableFragment;
    private CommonWhPopDialog mPopDialog;
    /**
     * When true, showPopwindow shows mUnsendDisableToast instead of the batch-send popup;
     * onTotalCountLoadSuccess sets both fields from the "needDemotion" and "demotionText" extras.
     */
    private boolean mUnsendDisable = false;
    private String mUnsendDisableToast = "统一发短信功能暂时不能使用，请稍后再试。";
    /**
     * Filled by onRemoteKeepInPackageModeSettingLoadSuccess; while false, every successful
     * check-in switches the tab back to station check-in.
     */
    private boolean keepInpackageMode;
    /**
     * Filled lazily with "baqiang" or "phone" the first time a count query or batch send needs it,
     * then reused.
     */
    private String appSource;
    /**
     * True while a check-in popup from the server is showing. While set, checkWareHouseLogistic
     * does not overwrite mLastMailNo, and confirmWareHouse may reuse that number in
     * continuous-scan mode. It is cleared on a popup button press and on a successful check-in.
     */
    private boolean blInterruptProcess = false;
    /**
     * The one presenter returned by getPresenters; onDestroy sets it to null after releasing its
     * sounds, so later callbacks must not run after destroy.
     */
    CommonWareHousingPresenter mPresenter = new CommonWareHousingPresenter();
    LinearLayout mStationTab;//入站tab
    public ImageButton stationImg;//入站小图片
    public TextView stationTv;//入站小文字
    LinearLayout mSendHomeTab;//送货上门tab
    public ImageButton sendHomeImg;//送货上门图片
    public TextView sendHomeTv;//送货上门文字
    /**
     * Filled on each pre-sell tab tap from remote config, with mDefaultUrl as the fallback.
     */
    private String mInPackagePreList = "";
    private String mDefaultUrl = "https://cdn.example/wireless_station/saas_query_package/1.1.51/package-query.vue.js";
    private Context context;
    LinearLayout ll_printer;
    TextView tv_help;
    RelativeLayout rl_printer;
    KeyboardView keyboardView;
    TextView tv_printer_name;
    TextView tv_connect_status;
    LinearLayout ll_add_printer;
    /**
     * Created each time showSelectPrinter opens; until then getSelectedPrinterDTO finds no
     * selected printer and returns null.
     */
    private BluetoothPrinterAdapter mPrinterAdapter;
    /**
     * The printer the user has picked in the selection popup, or the connected one found by
     * getPrinterList; the popup's confirm button and onUpdateStationInfo connect to it.
     */
    private BluetoothPrinterDTO mCurrentSelectPrinter;
    /**
     * Same list object the adapter shows, so updatePrinterList's changes to select and connect
     * flags appear after notifyDataSetChanged.
     */
    private List<BluetoothPrinterDTO> mPrinterList;
    UserTagTitleBar user_tag_notice;
    /**
     * Prefix of the storage key written when a firmware upgrade fails; the printer name and the
     * new version are appended to it.
     */
    private static String KEY_PRINT_UPDATE_FAILED_VERSION = "key_print_update_failed_version";
    /**
     * Plain and encrypted phone of the last check-in request, kept so printing can ask for an ad
     * template after the server answers.
     */
    private String mLastRequestMobile;
    private String mLastRequestMobileEncrypt;
    /**
     * Scratch fields reused by setValue on every call to build the two-line counter text.
     */
    private StringBuilder mTempStringBuilder;
    private SpannableString mSpan;
    String mTempCountString;
    LinearLayout bottomArea1;
    LinearLayout bottomArea2;
    LinearLayout mLineLLOne;
    public static final int SELF_PICKUP = 1; //自取
    public static final int SEND_HOME = 2; //送货上门
    /**
     * Log tag; its value names the presenter, not this activity.
     */
    public static final String TAG = "WareHousingPresenter";


    //点击其中一个自取或送门上门的tag的类型
    public enum WhType {
        /**
         * Each tab type carries a numeric code and an upper-case name; only the enum constant
         * itself is compared in this class.
         */
        station_wh(0, "STATION_WH"),
        send_home(1, "SEND_HOME");

        private int code;
        private String name;


        WhType(int code, String name) {
            this.code = code;
            this.name = name;
        }


        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Chooses whether a confirm press or a scanned waybill is checked in as station pickup or home
     * delivery; selectTag is the only place that changes it.
     */
    public WhType selectWhType = WhType.station_wh; //默认入站

    /**
     * Renders "count\nhint" with two text styles. For count 12 and hint "pending", the text is
     * "12\npending": characters 0–2 get the number style and characters 2 to the end, the newline
     * included, get the description style.
     */
    private void setValue(int count, TextView view, String hintString) {
        // The combined message/phone row is hidden and the single counter view is shown instead.
        mMsgAndWaitCount.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

        // The divider appears only when both counters are visible, and is checked after making the
        // given view visible so that view counts.
        if (tvWaitSendMsgCount.getVisibility() == View.VISIBLE && tvPreCheckInNum.getVisibility() == View.VISIBLE) {
            msgDividerView.setVisibility(View.VISIBLE);
        } else {
            msgDividerView.setVisibility(View.GONE);
        }

        mTempCountString = String.valueOf(count);
        mTempStringBuilder = new StringBuilder();
        mTempStringBuilder.append(mTempCountString);
        mTempStringBuilder.append("\n");
        mTempStringBuilder.append(hintString);
        mSpan = new SpannableString(mTempStringBuilder.toString());
        mSpan.setSpan(new TextAppearanceSpan(this, R.style.community_wh_num_style), 0, mTempCountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpan.setSpan(new TextAppearanceSpan(this, R.style.community_wh_des_style), mTempCountString.length(), mTempStringBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(mSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Entry point for both the confirm buttons (wayBillNumber null) and continuous scan (the
     * scanned number). The number is remembered in mLastMailNo unless a popup interruption is
     * active, so a popup's retry still refers to the interrupted package.
     */
    private void checkWareHouseLogistic(String wayBillNumber, boolean isSendHome) {
        if (!blInterruptProcess)
            mLastMailNo = wayBillNumber;

        // If the fragment rejects its input, no request is sent and the last number is put back in
        // the waybill field without querying it again.
        if (mOrderInfoEditableFragment.checkDataValid()) {
            doWareHouseInThread(wayBillNumber, 0, isSendHome);
        } else {
            restoreMailNo();
        }
    }

    private StationKeyboardHelper stationKeyboardHelper;

    /**
     * Nothing is sent when the unsent count is zero or negative; the count comes from the latest
     * total-count callback.
     */
    private void confirmBatchSendMessage() {
        if (mUnsendMessageCount > 0) {
            if (TextUtils.isEmpty(appSource)) {
                appSource = MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone";
            }
            mPresenter.doBatchSendMessage(appSource);
        }
    }

    /**
     * Used by a popup REDO action: sends no waybill, so confirmWareHouse falls back to the
     * fragment's current waybill, and passes the popup's redo value as the shelf-code choice.
     */
    private void confirmWareHouse(long shelfCodeDisposeOp, boolean isSendHome) {
        doWareHouseInThread("", shelfCodeDisposeOp, isSendHome);
    }

    /**
     * Shows the progress mask and then calls confirmWareHouse directly on the calling thread; the
     * presenter's result callbacks are where the check-in continues.
     */
    private void doWareHouseInThread(final String wayBillNumber, final long shelfCodeDisposeOp, final boolean isSendHome) {
        showProgressMask(true);
        confirmWareHouse(wayBillNumber, shelfCodeDisposeOp, isSendHome);
    }

    /**
     * Builds and sends one check-in request from the fragment's OrderInfo. The mail number is the
     * interrupted one (mLastMailNo) in baqiang continuous-scan mode during a popup, otherwise the
     * given number, otherwise the fragment's waybill. The shelf-code choice decides whether the
     * server's earlier shelf code replaces the typed sequence.
     */
    protected void confirmWareHouse(String wayBillNumber, long shelfCodeDisposeOp, boolean isSendHome) {
        OrderInfo orderInfo = mOrderInfoEditableFragment.getOrderInfo();
        String mailNo;
        if (blInterruptProcess && mOrderInfoEditableFragment.getContinuousScanMode()
                && mOrderInfoEditableFragment.isBaqiangContiniusScan()) {
            mailNo = mLastMailNo;
            if (TextUtils.isEmpty(mailNo)) {
                mailNo = orderInfo.getWayBillNumber();
            }
        } else if (TextUtils.isEmpty(wayBillNumber)) {
            mailNo = orderInfo.getWayBillNumber();
        } else {
            mailNo = wayBillNumber;
        }
        String companyName = orderInfo.getCompanyName();
        String companyId = orderInfo.getCompanyId();
        // The company id stays -1 when it is empty or not a number; the parse error is only
        // printed.
        long cpId = -1L;
        if (!TextUtils.isEmpty(companyId)) {
            try {
                cpId = Long.valueOf(companyId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String receiver = orderInfo.getReceiver();
        String phone = orderInfo.getPhone();
        String sequence = orderInfo.getSequence();
        String mobileExt = orderInfo.getMobileExt();
        String buildingName = orderInfo.getBuildingName();
        String buildingId = orderInfo.getBuildingId();
        // 沿用服务端返回的已有货架号，除非选择了更换或确认货架号
        if (UN_CHANGE_SHELF_CODE == shelfCodeDisposeOp || !TextUtils.isEmpty(existingShelfCode)
                && shelfCodeDisposeOp != CHANGE_SHELF_CODE && shelfCodeDisposeOp != CONFIRM_SHELF_CODE) {
            sequence = existingShelfCode;
        }
        // The stored server code is used once: every choice except UN_CHANGE_SHELF_CODE clears it,
        // so a later request starts from the typed sequence.
        if (UN_CHANGE_SHELF_CODE != shelfCodeDisposeOp) {
            existingShelfCode = "";
        }
        String staOrderCode = orderInfo.getStaOrderCode();
        String deliveryBizType = orderInfo.getDeliveryBizType();
        String source = MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone";
        String encryptedMobileKey = orderInfo.getEncryptedMobileKey();
        // The fragment records the sequence as sent, before normalisation; getPrintData later
        // reads it back through getLastSeqNumber.
        mOrderInfoEditableFragment.setLastSeqNumber(sequence);
        // Non-base clients whose station has a shelf mode but no shelf set cannot check in. The
        // mask is hidden and the method returns before any request. The toast is posted through
        // runOnUiThread.
        boolean notSetShelfSet = MilavanRuntime.getInstance().getStationInfo() != null
                && SequenceUtils.checkIfNotSetShelfSet(MilavanRuntime.getInstance().getStationInfo().getShelfMode(),
                MilavanRuntime.getInstance().getStationInfo().getShelfSet());
        if (!MilavanRuntime.getInstance().isBaseClientVersion() && notSetShelfSet) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getResources().getString(R.string.not_set_shelf_set));
                }
            });
            showProgressMask(false);
            return;
        }
        // The sequence is normalised by shelf mode unless UN_CHANGE was chosen, or the operate
        // type is a shelf-digit one and the sequence already passes the shelf-digit check.
        if (UN_CHANGE_SHELF_CODE != shelfCodeDisposeOp && TextUtils.isEmpty(existingShelfCode)
                && (orderInfo.getOperateType() != OperateTypeConstants.SHELF_DIGIT_2_OPERATE
                && orderInfo.getOperateType() != OperateTypeConstants.SHELF_DIGIT_OPERATE
                || !SequenceUtils.checkShelfDigitModeSequenceValid(sequence))) {
            sequence = getSequence(sequence, mailNo, MilavanRuntime.getInstance().getShelfMode());
        }
        // Non-base clients get a format toast when the sequence is empty or longer than 12
        // characters; control then continues to the request below.
        if (!MilavanRuntime.getInstance().isBaseClientVersion()
                && (TextUtils.isEmpty(sequence) || sequence.length() > 12)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("取货码格式错误");
                }
            });
        }
        // Base clients send "1" when there is no sequence; everyone else sends the sequence as is.
        String shelfCode = MilavanRuntime.getInstance().isBaseClientVersion() && TextUtils.isEmpty(sequence)
                ? "1" : sequence;
        mOrderInfoEditableFragment.isSupportPackageHome();
        if (mOrderInfoEditableFragment.getStationInfoData() != null) {
            mOrderInfoEditableFragment.getStationInfoData().getPartnerChannel();
            StationChannelConstants.SCHOOL.getValue().intValue();
        }
        try {
            new StringBuilder().append("mailNo=").append(mailNo).append("&shelfCode=").append(shelfCode);
        } catch (Exception e) {
        }
        // Kept for getPrintData, which asks for an ad template only when a plain phone was sent
        // with this request.
        mLastRequestMobile = phone;
        mLastRequestMobileEncrypt = encryptedMobileKey;
        // Teacher packages are sent with 2 and other packages with 1. The device token and the
        // fragment's mobile input type go with every request. The result comes back through
        // onSaveStorageInfoSuccess or onSaveStorageInfoFailed.
        mPresenter.doWareHouseNew(mailNo, receiver, phone, cpId, companyName, "", shelfCode,
                orderInfo.getEncryptedMobileKey(), orderInfo.getCollectOrderType(), orderInfo.getExpressId(),
                shelfCodeDisposeOp, deliveryBizType, source, orderInfo.getLgOrderCode(), staOrderCode,
                orderInfo.isTeacherPackage() ? 2 : 1, StationDeviceUtils.getDeviceToken(),
                mOrderInfoEditableFragment.getMobileInputType(), orderInfo.isFreshPackage(), isSendHome,
                orderInfo.getOperateType(), mobileExt, buildingName, buildingId, 0, "");
    }

    /**
     * Prints the slip for a just-checked-in package. The server shelf code in seq is preferred. If
     * it is empty, the fragment's last sequence is used after normalising for the shelf mode. A
     * print info entry (PrinterManager) for the mail number is required, otherwise the user gets a
     * print-failure toast. An ad server with a known phone goes through onGetAdTemplate. Otherwise
     * a locally built template is used, and the server template is fetched only if that comes out
     * empty.
     */
    private void getPrintData(String lastQueryMailNo, String seq) {
        if (mOrderInfoEditableFragment == null) {
            return;
        }
        // Stored for onGetPrinterData, which always formats with this normalised value rather than
        // the seq argument.
        mLastRequestSeqNum = getSequence(mOrderInfoEditableFragment.getLastSeqNumber(), lastQueryMailNo,
                MilavanRuntime.getInstance().getShelfMode()
        );

        mLastRequestMailNo = lastQueryMailNo;
        // An empty server shelf code falls back to the locally normalised sequence.
        if (StringUtil2.isEmpty(seq)) {
            seq = mLastRequestSeqNum;
        }

        PrinterManager.PrintInfo printerInfo = PrinterManager.getInstance().getPrintInfo(lastQueryMailNo);
        if (printerInfo == null) {
            ToastUtil.show(context, context.getString(R.string.print_fail_content));
            return;
        }

        // The ad path also needs a phone from the last request; the print entry's mobile and the
        // encrypted key are sent, and the answer comes back in onGetAdTemplate.
        if (BluetoothPrinterHelper.isAdServer && !TextUtils.isEmpty(mLastRequestMobile)) {
            mPresenter.getAdTemplate(lastQueryMailNo, printerInfo.getMobile(), mLastRequestMobileEncrypt);
        } else {
            // The local template is tried first; only an empty result triggers a server request,
            // whose answer arrives in onGetPrinterData with fromCache false.
            if (!printWithCache(seq, mLastRequestMailNo)) {
                mPresenter.getPrintData(AppContextHolder.getDateText(), seq, mLastRequestMailNo);
            }
        }
    }

    /**
     * Builds the slip from the helper's own template with empty server content. An empty result
     * returns false so the caller fetches a template; otherwise the slip is printed at once.
     */
    private boolean printWithCache(String seq, String lastRequestMailNo) {
        String templateData = BluetoothPrinterHelper.getTemplateData("", seq, lastRequestMailNo,
                AppContextHolder.getDateText());
        if (TextUtils.isEmpty(templateData)) {
            return false;
        } else {
            onGetPrinterData(true, templateData, lastRequestMailNo);
            return true;
        }
    }

    /**
     * Server content is first filled as a template; content from printWithCache already is. Both
     * are then transformed with mLastRequestSeqNum, mLastRequestMailNo and today's date text
     * before printing.
     */
    @Override
    public void onGetPrinterData(boolean fromCache, String printContent, String lastRequestMailNo) {
        if (!fromCache) {
            printContent = BluetoothPrinterHelper.getTemplateData(printContent, mLastRequestSeqNum, mLastRequestMailNo,
                    AppContextHolder.getDateText());
        }
        printContent = BluetoothPrinterHelper.getTransformTemplate(printContent, mLastRequestSeqNum, mLastRequestMailNo,
                AppContextHolder.getDateText());
        printData(printContent);
    }

    /**
     * Fills the ad template. A missing short URL or image falls back to the helper's defaults, and
     * a missing mail number falls back to mLastRequestMailNo. The sequence comes from the
     * print info entry (PrinterManager). A missing mail number or sequence is logged as FAILED with an
     * errorMsg, shown to the user, and nothing is printed. Empty print content is built from the
     * default template; otherwise the server content is transformed.
     */
    @Override
    public void onGetAdTemplate(BluetoothPrinterAdTemplateDTO template) {
        XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "TRANSFORM_TEMPLATE");
        String mPrintContent = template.getPrintContent();
        String url = template.getShortUrl();
        String image = template.getImageUrl();
        url = TextUtils.isEmpty(url) ? BluetoothPrinterHelper.qrCode : url;
        image = TextUtils.isEmpty(image) ? BluetoothPrinterHelper.adPic : image;
        String mailNo = template.getMailNo();
        if (TextUtils.isEmpty(mailNo)) {
            mailNo = mLastRequestMailNo;
        }
        // The sequence printed on an ad slip is the shelf code stored with the print entry, not
        // mLastRequestSeqNum; with no entry it is null and the slip fails below.
        PrinterManager.PrintInfo printInfo = PrinterManager.getInstance().getPrintInfo(mailNo);
        String seq = printInfo == null ? null : printInfo.getShelfCode();

        Map<String, Object> params = new HashMap<>();

        params.put("mailNo", mailNo);
        if (TextUtils.isEmpty(mailNo)) {
            params.put("errorMsg", "missing mailNo");
            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "TRANSFORM_TEMPLATE",
                    mailNo, "", "FAILED", params);
            ToastUtil.show(context, context.getString(R.string.print_fail_content) + ": missing mailNo");
            return;
        }
        if (TextUtils.isEmpty(seq)) {
            params.put("errorMsg", "missing seq");
            XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "TRANSFORM_TEMPLATE",
                    mailNo, "", "FAILED", params);
            ToastUtil.show(context, context.getString(R.string.print_fail_content) + ": missing seq");
            return;
        }
        // Success is logged once both values are present, before the content is built.
        XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "TRANSFORM_TEMPLATE",
                mailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
        if (TextUtils.isEmpty(mPrintContent)) {
            mPrintContent = BluetoothPrinterHelper.getTemplateData("", seq, mailNo,
                    AppContextHolder.getDateText(), url, image);
        } else {
            mPrintContent = BluetoothPrinterHelper.getTransformTemplate(mPrintContent, seq, mailNo,
                    AppContextHolder.getDateText(), url, image);
        }

        printData(mPrintContent);
    }

    /**
     * Asks for the ad template with the decrypted mobile when one came back; otherwise the last
     * plain phone is used. With no result at all, mLastRequestMailNo stands in for the mail
     * number.
     */
    @Override
    public void onGetEncryptMobile(EncryptMobileDTO encryptMobile) {
        if (encryptMobile != null && !TextUtils.isEmpty(encryptMobile.getMobile())) {
            mPresenter.getAdTemplate(encryptMobile.getMailNo(), encryptMobile.getMobile(), "");
        } else {
            mPresenter.getAdTemplate(encryptMobile == null ? mLastRequestMailNo : encryptMobile.getMailNo(),
                    mLastRequestMobile, "");
        }
    }

    /**
     * Sends the content to the selected printer and reports outcomes to the APM log under
     * mLastMailNo. Empty content opens a retry dialog and returns before the "print" report, so
     * only real print attempts are reported.
     */
    private void printData(String mPrintContent) {
        XoneBLM.i("PACKAGE_CHECK_IN_PRINT", "PRINT_DATA");
        BluetoothPrinterHelper.PrintCallback printCallback = new BluetoothPrinterHelper.PrintCallback() {
            @Override
            public void onPrintSuccess() {
                // With a printer in use, the scan page is reopened here after printing rather than
                // right after the check-in succeeds.
                mOrderInfoEditableFragment.checkOpenScanPage();
            }

            @Override
            public void onGetMessage(int type, int code, String packageId) {
                XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "PRINT_DATA",
                        mLastMailNo, "", "NODE_EVENT_SUCCESS_CODE", null);
            }

            @Override
            public void onPrintFail(int printerErrorCode) {
                Map<String, Object> params = new HashMap<>();

                params.put("mailNo", mLastMailNo);
                params.put("errorCode", printerErrorCode);
                XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "PRINT_DATA",
                        mLastMailNo, "", "FAILED", params);
                // Error code 3 is logged like any other failure but gets no failure dialog; the
                // dialog receives this callback so its retry comes back to onRetry.
                if (printerErrorCode != 3)
                    BluetoothPrinterHelper.showPrintFailDialog(
                            InPackageActivity.this, this
                    );
            }

            @Override
            public void onRetry() {
                Map<String, Object> params = new HashMap<>();

                params.put("mailNo", mLastMailNo);
                params.put("errorMsg", context.getString(R.string.print_fail_content));

                XoneBLM.o("PACKAGE_CHECK_IN_PRINT", "PRINT_DATA",
                        mLastMailNo, "", "FAILED", params);

                ToastUtil.show(context, context.getString(R.string.print_fail_content));
                Nav.from(context).toUri("http://milavan.com/package_query");
            }
        };
        if (TextUtils.isEmpty(mPrintContent)) {
            BluetoothPrinterHelper.showRetryGetPrintDataDialog(
                    InPackageActivity.this, printCallback
            );
            return;
        } else {
            showToast("开始打印");
            // The printer is whichever adapter entry is marked selected, or null if the selection
            // popup was never opened.
            BluetoothPrinterHelper.print(InPackageActivity.this, getSelectedPrinterDTO(),
                    mPrintContent, printCallback);
        }
        BluetoothPrinterHelper.report("print", "");
    }

    /**
     * Returns the first adapter entry whose select flag is set; null when there is no adapter, an
     * empty list or no selected entry.
     */
    private BluetoothPrinterDTO getSelectedPrinterDTO() {
        BluetoothPrinterDTO printerDTO = null;
        if (mPrinterAdapter != null) {
            List<BluetoothPrinterDTO> mList = mPrinterAdapter.getData();
            if (mList != null && !mList.isEmpty()) {
                for (BluetoothPrinterDTO dto : mList) {
                    if (dto.select) {
                        printerDTO = dto;
                        break;
                    }
                }
            }
        }

        return printerDTO;
    }

    @Override
    public void onBatchSendMessageSuccess(int mSendCount) {
        showToast(getResources().getString(R.string.batch_send_message_success));
        mUnsendMessageCount = mSendCount;
        mOrderInfoEditableFragment.sendMsgNum.setText("" + mSendCount);
    }


    @Override
    public void onBatchSendMessaheFail() {
        showToast(getResources().getString(R.string.batch_send_message_fail));
        mPresenter.playSound(R.raw.error);
    }


    @Override
    public void onCheckOrderBizType(int bigType) {
        if (bigType == 1) {
            btConfirmEnter.setText(R.string.maocao_order_button);
        } else {
            btConfirmEnter.setText(R.string.warehouse_confrim);
        }
    }

    @NonNull
    @Override
    public InPackageFragment.OrderMode onCheckOrderMode(MBNewCommonMailQueryData commonQueryData) {
        if (DataJudgeUtil.isOrderNeedChangeCpToWare(commonQueryData.getStatus())) {
            return InPackageFragment.OrderMode.NEED_CHANGE_CP_TO_WARE;
        }
        if (DataJudgeUtil.isOrderValidToWare(commonQueryData.getStatus())) {
            return InPackageFragment.OrderMode.NORMAL;
        }
        onDataStateChanged(false);
        showToast(getResources().getString(R.string.invalid_to_ware));
        return InPackageFragment.OrderMode.INVALID_TO_WARE;
    }

    @Override
    public void onClick(@NonNull View v) {
        final int id = v.getId();
        if (id == R.id.bt_wh_confirm) {
            onConfirmClick(false);
        } else if (id == R.id.wh_send_msg_count) {
            showPopwindow();
        } else if (id == R.id.wh_precheckin_num_tv) {
            onNavToPreCheckInActivity();
        } else if (id == R.id.reset_button) {
            onResetClick();
        } else if (id == R.id.send_home_button) { //送货上门
            onConfirmClick(true);
        } else if (id == R.id.station_tab_ll) {
            selectTag(WhType.station_wh); //手动选中
        } else if (id == R.id.send_home_tab_ll) {
            selectTag(WhType.send_home); //手动选中
        } else if (id == R.id.new_reset_button) {
            selectTag(WhType.station_wh);
            onResetClick();
        } else if (id == R.id.confim_btn) {
            newConfim();
        }
    }

    /**
     * 点击新的确认按钮
     */
    private void newConfim() {
        if (WhType.station_wh.equals(selectWhType)) {
            onConfirmClick(false);

            //这样处理后 当手动选中的tag是送货上门时，点击确认按钮则调用送货上门
        } else if (WhType.send_home.equals(selectWhType)) {
            onConfirmClick(true);
        }
    }

    /**
     * A null waybill makes confirmWareHouse read the number from the fragment.
     */
    private void onConfirmClick(boolean isSendHome) {
        MilavanStatistics.ctrlClick("Button_inboard");
        checkWareHouseLogistic(null,isSendHome);
    }

    private void onNavToPreCheckInActivity() {
        Nav.from(this).toUri("http://milavan.com/cm_pre_activity");
    }

    private void onResetClick() {
        MilavanStatistics.ctrlClick("Button_Reset");
        mOrderInfoEditableFragment.resetAll();
        onShowUserTag(false, "");
    }

    @Override
    public void onContinuousScanResult(String wayBillNumber) {
        if (WhType.station_wh.equals(selectWhType)) {
            checkWareHouseLogistic(wayBillNumber, false);
        } else if (WhType.send_home.equals(selectWhType)) {
            checkWareHouseLogistic(wayBillNumber, true);
        }
    }

    public void resetSendHomeButtonText() {
        if (btSendHomeEnter != null) {
            btSendHomeEnter.setText(getText(R.string.send_home_btn));
        }
    }

    /**
     * Updates both the old home-delivery button and the new tab label; either may be missing.
     */
    public void setSendHomeButtonText(CharSequence text) {
        if (btSendHomeEnter != null) {
            btSendHomeEnter.setText(text);
        }
        if (sendHomeTv != null) {
            sendHomeTv.setText(text);
        }
    }

    /**
     * Sends a CHECK_IN event to the JavaScript side, only when the fragment's operate type is 1.
     * For order code "X" on success it posts
     * {"eventName":"CHECK_IN","codeType":"stationOrderCode","succeed":["X"],"failMsg":""}; a
     * failure uses "failed" instead of "succeed".
     */
    private void postNotificationToJS(boolean success, String msg) {
        final int operateType = mOrderInfoEditableFragment.getOperateType();
        if (operateType != 1) {
            return;
        }

        final String stationOrderCode = mOrderInfoEditableFragment.getStationOrderCode();
        String[] stationOrderCodes = {stationOrderCode};

        JSONObject value = new JSONObject();
        value.put("eventName", "CHECK_IN");
        value.put("codeType", "stationOrderCode");

        if (success) {
            value.put("succeed", stationOrderCodes);
        } else {
            value.put("failed", stationOrderCodes);
        }

        value.put("failMsg", msg);
        WVStandardEventCenter.postNotificationToJS("S2H_EVENT", value.toJSONString());
    }

    @Override
    public void onSaveStorageInfoSuccess(MtBCommonCheckInResultData rawData) {
        // Printing starts before the success handling below, only when printing is enabled by both
        // the app and the user, the check-in succeeded and a device is connected; the server's
        // shelf code goes along as the preferred sequence.
        if (BluetoothPrinterHelper.isEnable() && BluetoothPrinterHelper.isUserEnable()) {
            if (rawData.isSuccess() && PrinterManager.getInstance().getConnectedDevice() != null) {
                getPrintData(mOrderInfoEditableFragment.getLastQueryMailNo(), rawData.getShelfCode());
            }
        }
        if (rawData.isSuccess()) {
            // The server's shelf code is consumed by this success, so the next package starts
            // without it.
            existingShelfCode = "";
            try {
                postNotificationToJS(true, "");
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            // Read before resetInput so a queued number can still be stripped from the waybill and
            // queried afterwards.
            String nextWaitQueryMailNo = mOrderInfoEditableFragment.getNextWaitQueryMailNo();
            try {
                String wayBillNumber;
                String mobile;
                OrderInfo orderInfo = mOrderInfoEditableFragment.getOrderInfo();
                wayBillNumber = orderInfo.getWayBillNumber();
                mobile = orderInfo.getPhone();
                final String shortBailNumber;
                // For OCR logging the queued number is removed from the waybill text: waybill
                // "ABC123" with queued "123" logs "ABC". Any failure here is only reported, never
                // shown.
                if (!TextUtils.isEmpty(nextWaitQueryMailNo) && wayBillNumber.contains(nextWaitQueryMailNo)) {
                    shortBailNumber = wayBillNumber.replace(nextWaitQueryMailNo, "");
                } else {
                    shortBailNumber = wayBillNumber;
                }
                int mobileInputType = mOrderInfoEditableFragment.getMobileInputType();
                OCRManager.utUserConfirmedMobile("InPackage", shortBailNumber, mobile, mobileInputType);
            } catch (Exception e) {
                OCRUTHelper.commit("InPackageLogUserConfirmedMobileException", e.toString());
            }
            // Clears the popup interruption, empties the input, advances the sequence and resets
            // the mobile input type to the data-centre code for the next package.
            blInterruptProcess = false;
            mOrderInfoEditableFragment.resetInput();
            handleSeqNumber();
            mOrderInfoEditableFragment.setMobileInputType(MobileInputType.DATA_CENTER.getCode());
            // A server "checkInType" in extInfo overrides the tab choice for the sound and toast.
            // Without extInfo or that key, the selected tab decides.
            if (rawData.getExtInfo() != null) {
                JSONObject extInfo = rawData.getExtInfo();
                if (extInfo.containsKey("checkInType")) {
                    String toastNotice = extInfo.getString("toastNotice");
                    int checkInType = extInfo.getIntValue("checkInType");
                    String broadcastContent = extInfo.getString("broadcastContent");
                    if (checkInType == PickUpTypeEnum.TAO_XI_HOME.getType()) {
                        if (!StringUtil2.isNotEmpty(broadcastContent)) {//如果播报内容为空，则默认播放淘系上门
                            broadcastContent = PickUpTypeEnum.TAO_XI_HOME.getName();
                        }
                        mOrderInfoEditableFragment.playSoundByTts(broadcastContent);
                        if (!StringUtil2.isNotEmpty(toastNotice)) {//如果提示内容为空，则默认弹框内容是淘系上门
                            toastNotice = PickUpTypeEnum.TAO_XI_HOME.getName();
                        }
                        showToast(toastNotice);
                    } else if (checkInType == PickUpTypeEnum.WHITE_LIST_HOME.getType() || checkInType == PickUpTypeEnum.STATION_NORMAL_HOME.getType()) {//成功包裹维续送上门的包裹
                        if (!StringUtil2.isNotEmpty(toastNotice)) {//如果提示内容为空，则默认提示送上门
                            toastNotice = getResources().getString(R.string.success_to_send_home);
                        }
                        showToast(toastNotice);
                        mPresenter.playSound(R.raw.send_home);
                    } else {
                        mPresenter.playSound(R.raw.success_to_ware);
                        showToast(getResources().getString(R.string.success_to_ware_house));
                    }
                } else {
                    if (WhType.send_home.equals(selectWhType)) {
                        mPresenter.playSound(R.raw.send_home);

                        showToast(getResources().getString(R.string.success_to_send_home));
                    } else {
                        mPresenter.playSound(R.raw.success_to_ware);

                        showToast(getResources().getString(R.string.success_to_ware_house));
                    }
                }
            } else {
                if (WhType.send_home.equals(selectWhType)) {
                    mPresenter.playSound(R.raw.send_home);

                    showToast(getResources().getString(R.string.success_to_send_home));
                } else {
                    mPresenter.playSound(R.raw.success_to_ware);

                    showToast(getResources().getString(R.string.success_to_ware_house));
                }

            }
            /**
             * 未开启保持模式时，成功后恢复为入站
             */
            if (!keepInpackageMode) {
                selectTag(WhType.station_wh);
            }
            // A waybill queued during this check-in is queried now that the form is free.
            if (!TextUtils.isEmpty(nextWaitQueryMailNo)) {
                mOrderInfoEditableFragment.queryNextMailNo();
            }
            // Without a usable printer the scan page is reopened here; with one, printData's
            // success callback reopens it.
            if (!BluetoothPrinterHelper.isEnable() || BluetoothPrinterHelper.getConnectedDeviceDTO()
                    == null) {
                mOrderInfoEditableFragment.checkOpenScanPage();
            }

            // All three counters are refreshed after every check-in, success or failure.
            getUnsendMessageCount();
            getPreCheckInCount();
            getPreSellCount();
            onShowUserTag(false, "");
        } else {
            // A refusal may carry the shelf code already held for this package; it is kept only if
            // none is stored, and the next confirmWareHouse sends it as the sequence.
            if (rawData.getExtInfo() != null && TextUtils.isEmpty(existingShelfCode)) {
                existingShelfCode = rawData.getExtInfo().getString("existingShelfCode");
            }

            if (rawData.getPopup() != null) {

                // Only one popup is kept: any popup still showing is dismissed before the new one
                // replaces mPopDialog.
                if (mPopDialog != null && mPopDialog.isShowing()) {
                    mPopDialog.dismiss();
                }
                mPopDialog = new CommonWhPopDialog(this,
                  new CommonWhPopDialog.DialogClick() {
                      @Override
                      public void onButtonClick(WHCheckInPopActions popActions) {
                          mOrderInfoEditableFragment.onDismissInPackagePopup();
                          mPopDialog.dismiss();
                          handPopClickAction(popActions);
                          blInterruptProcess = false;
                      }
                  }, rawData.getPopup()
                );

                if (StringUtil2.isNotEmpty(rawData.getPopup().getContent())) {
                    mPopDialog.setContent(rawData.getPopup().getContent());
                }

                // The popup can be cancelled by back or outside touch only when the server marks
                // it skippable.
                mPopDialog.setCanceledOnTouchOutside(rawData.getPopup().isCanSkip());
                mPopDialog.setCancelable(rawData.getPopup().isCanSkip());
                mPopDialog.show();

                // Set after show so checkWareHouseLogistic and confirmWareHouse treat later scans
                // as part of this interruption.
                blInterruptProcess = true;
                mOrderInfoEditableFragment.onShowInPackagePopup();
            }
        }
    }

    /**
     * Acts on the popup button by keyword, checked in the order JUMP, REDO, CLEAR, NOTHING; an
     * action type containing several keywords takes the first match, and one containing none does
     * nothing.
     */
    private void handPopClickAction(WHCheckInPopActions popActions) {
        if (popActions != null) {
            if (popActions.getActionType().contains("JUMP")) {
                // JUMP opens the linked station page and clears the package fields.
                URLUtils.navToStationPage(this, popActions.getLink());
                mOrderInfoEditableFragment.resetPackageInfo();
            } else if (popActions.getActionType().contains("REDO")) {
                // REDO resends the current form with the popup's redo value as the shelf-code
                // choice, keeping the tab's delivery type.
                if (WhType.send_home.equals(selectWhType)) {//送货上门
                    confirmWareHouse(popActions.getRedoValue(), true);
                } else {
                    confirmWareHouse(popActions.getRedoValue(), false);
                }

            } else if (popActions.getActionType().contains("CLEAR")) {
                mOrderInfoEditableFragment.resetPackageInfo();
                if (!TextUtils.isEmpty(popActions.getActionFeedBack())) {

                    ToastUtil.show(this, popActions.getActionFeedBack());
                }
            } else if (popActions.getActionType().contains("NOTHING")) {
                // NOTHING puts the interrupted number back, drops any queued number and, outside
                // shelf operation, clears the stored server shelf code.
                restoreMailNo();
                mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
                if (mOrderInfoEditableFragment.getOperateType() != OperateTypeConstants.SHELF_OPERATE) {
                    existingShelfCode = "";
                    return;
                }
                String seqNumber = mOrderInfoEditableFragment.etOrderSeq.getText().toString();
                // In shelf operation the shelf's number is queried again from the typed sequence,
                // converted to a shelf code first when it is not a valid shelf on its own.
                if (SequenceUtils.checkShelfValid(seqNumber)) {
                    mPresenter.queryShelfNum(seqNumber);
                } else {
                    seqNumber = mOrderInfoEditableFragment.getShelfCodeBySequence(seqNumber);
                    mPresenter.queryShelfNum(seqNumber);
                }
            }
        }
    }

    /**
     * Moves the sequence field on after a check-in, success or failure, according to the station's
     * shelf mode. Base clients and keep-sequence mode leave it as it is; partition mode does
     * nothing; unrecognised modes simply increment.
     */
    private void handleSeqNumber() {
        if (!MilavanRuntime.getInstance().isBaseClientVersion()) {
            Integer shelfMode = MilavanRuntime.getInstance().getShelfMode();
            if (!mOrderInfoEditableFragment.isKeepSequenceNumberMode()) {
                if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
                    // Shelf mode keeps the last sequence for the next package.
                    mOrderInfoEditableFragment.keepLastSequenceNumber();
                } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue()) ||
                        shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue())) {
                    String mes = "mIsNeedIncreaseSeq: " + mIsNeedIncreaseSeq;
                    // Shelf-digit modes increase the number only when the remote "increase_seq"
                    // flag was "true" at onCreate and the last sequence passes the shelf-digit
                    // check; the next number is then fetched for the shelf either way.
                    if (mIsNeedIncreaseSeq) {
                        String userInputSeq = mOrderInfoEditableFragment.getLastSeqNumber();
                        String checkSeq = SequenceUtils.checkShelfDigitSequenceValid(userInputSeq);
                        if (!TextUtils.isEmpty(checkSeq)) {
                            mOrderInfoEditableFragment.increaseShelfDigitNumber(checkSeq);
                        }
                    }
                    mOrderInfoEditableFragment.querySeqNumberByShelf();
                } else if (shelfMode.equals(StationShelfModeConstants.PARTITION_MODE.getValue())) {

                } else {
                    mOrderInfoEditableFragment.increaseSequenceNumber();
                }
            }
        }
    }

    /**
     * Shelf code reported by the server for a refused package; see confirmWareHouse for when it is
     * sent and cleared.
     */
    private String existingShelfCode = "";
    /**
     * Possible shelfCodeDisposeOp values; confirmWareHouse compares against them and otherwise
     * passes the value through to the request.
     */
    private final long UN_CHANGE_SHELF_CODE = 6307L;
    private final long CHANGE_SHELF_CODE = 6308L;
    private final long CONFIRM_SHELF_CODE = 6301L;

    @Override
    public void onSaveStorageInfoFailed(String errorCode, String failReason, MtBCommonCheckInResultData rawData) {
        if ("FAIL_BIZ_DUPLICATE_ORDER".equals(errorCode)) {
            mPresenter.playSound(R.raw.repeat_error);
        } else {
            mPresenter.playSound(R.raw.error);
        }
        handleSeqNumber();
        restoreMailNo();
        mOrderInfoEditableFragment.setNextWaitQueryMailNo(null);
        // With no reason a generic toast is shown. With a reason it is shown and both confirm
        // buttons are disabled until onDataStateChanged enables them.
        if (TextUtils.isEmpty(failReason)) {
            showToast(getResources().getString(R.string.failed_to_ware_house));
        } else {
            showToast(failReason);
            btConfirmEnter.setEnabled(false);
            mNewConfimBtn.setEnabled(false);
        }
        getUnsendMessageCount();
        getPreCheckInCount();
        getPreSellCount();
        // The failure event carries the server's reason as failMsg and is sent only for operate
        // type 1.
        postNotificationToJS(false, failReason);

    }

    /**
     * Writes the last requested number back into the waybill field without starting a new query;
     * nothing happens when no number was recorded.
     */
    private void restoreMailNo() {
        if (!TextUtils.isEmpty(mLastMailNo)) {
            mOrderInfoEditableFragment.setMailNoTextNotQuery(mLastMailNo);
        }
    }

    /**
     * Last waybill sent for check-in; also the mail number used in the print logs.
     */
    private String mLastMailNo;//最后一次请求的“运单号/取件码
    /**
     * Normalised sequence and mail number of the last slip request, read by onGetPrinterData and
     * onGetAdTemplate.
     */
    private String mLastRequestSeqNum;

    private String mLastRequestMailNo;


    @NonNull
    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsNeedIncreaseSeq = isNeedIncreaseSeqNo();
        context = this;
        setContentView(R.layout.in_package_activity);
        setPageName("Page_CnStationInboardCommunity");
        setSpmCntValue("a2d0i.8297750");
        initView();
        img = new ImageView(this);
        mPresenter.setWareHousingView(this);
        mPresenter.setCommonWareHousingView(this);
        mPresenter.setBatchSendMessageView(this);
        mPresenter.setSendMessageSettingView(this);
        mPresenter.setPreCheckInListNumView(this);
        mPresenter.setPreSellListNumView(this);
        mPresenter.setBluetoothPrinterView(this);
        mPresenter.setKeepInpackageModeSettingView(this);
        initTitlebarView();
        btConfirmEnter.setOnClickListener(this);
        mNewConfimBtn.setOnClickListener(this);
        btSendHomeEnter.setOnClickListener(this);
        tvPreCheckInNum.setOnClickListener(this);
        tvWaitSendMsgCount.setOnClickListener(this);


        mStationTab.setOnClickListener(this);
        mSendHomeTab.setOnClickListener(this);
        selectTag(WhType.station_wh); //默认站内
        mNewResetButton.setOnClickListener(this);
        initOrderInfoFragment();
        setResetButton();
        getRemoteConfig();
        getUnsendMessageCount();
        getPreCheckInCount();
        getPreSellCount();
    }

    /**
     * 点击tag的方法
     */

    public void selectTag(WhType type) {
        // The station branch touches the home-delivery views only when that tab is visible,
        // because the tab can be hidden.
        if (type.equals(WhType.station_wh)) {//站内包裹
            stationImg.setSelected(true);
            stationTv.setTextColor(Color.parseColor("#007CFF"));
            if (mSendHomeTab.getVisibility() == View.VISIBLE) {
                sendHomeImg.setSelected(false);
                sendHomeTv.setTextColor(Color.parseColor("#999999"));
            }
            selectWhType = WhType.station_wh;
        } else if (type.equals(WhType.send_home)) {//送货上门
            sendHomeImg.setSelected(true);
            sendHomeTv.setTextColor(Color.parseColor("#007CFF"));
            stationImg.setSelected(false);
            stationTv.setTextColor(Color.parseColor("#999999"));
            selectWhType = WhType.send_home;
        } else {//其他情况默认站内包裹
            stationImg.setSelected(true);
            stationTv.setTextColor(Color.parseColor("#007CFF"));
            if (mSendHomeTab.getVisibility() == View.VISIBLE) {
                sendHomeImg.setSelected(false);
                sendHomeTv.setTextColor(Color.parseColor("#999999"));
            }
            selectWhType = WhType.station_wh;
        }
    }

    @Override
    public void onDataStateChanged(boolean hasData) {
        btConfirmEnter.setEnabled(hasData);
        mNewConfimBtn.setEnabled(hasData);
    }

    private boolean mIsNeedIncreaseSeq;

    /**
     * True unless remote config sets the flag to something other than "true"; the default is
     * "true".
     */
    private boolean isNeedDestroySoundPool() {
        return "true".equals(OrangeConfigUtil.getConfig("urlRouter", "destroy_sound_pool", "true"));
    }

    private boolean isNeedIncreaseSeqNo() {
        // The default is empty, so increase is off unless remote config says exactly "true".
        return "true".equals(OrangeConfigUtil.getConfig("urlRouter", "increase_seq", ""));
    }

    /**
     * Normalises a sequence for a shelf mode. A null mode, partition mode and unknown modes return
     * it unchanged; both shelf-digit modes use the same rule, and shelf mode also takes the mail
     * number.
     */
    public String getSequence(String sequence, String mailNo, Integer shelfMode) {
        if (shelfMode == null) {
            return sequence;
        }
        if (shelfMode.equals(StationShelfModeConstants.DIGIT_MODE.getValue())) {
            return SequenceUtils.getDigitModeSequence(sequence);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_MODE.getValue())) {
            return SequenceUtils.getShelfModeSequence(sequence, mailNo);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_MODE.getValue())) {
            return SequenceUtils.getShelfDigitModeSequence(sequence);
        } else if (shelfMode.equals(StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue())) {
            return SequenceUtils.getShelfDigitModeSequence(sequence);
        } else if (shelfMode.equals(StationShelfModeConstants.PARTITION_MODE.getValue())) {
            return sequence;
        } else {
            return sequence;
        }
    }

    private void initView() {
        bottomArea1 = (LinearLayout) findViewById(R.id.bottom_area1);
        bottomArea2 = (LinearLayout) findViewById(R.id.bottom_area2);
        mTitleBarView = (TitleBarView) findViewById(R.id.warehousing_titlebar);
        btConfirmEnter = (Button) findViewById(R.id.bt_wh_confirm);
        btSendHomeEnter = (Button) findViewById(R.id.send_home_button);
        mStationTab = (LinearLayout) findViewById(R.id.station_tab_ll);
        stationImg = (ImageButton) findViewById(R.id.station_img_btn);
        stationTv = (TextView) findViewById(R.id.station_tv);
        mLineLLOne = (LinearLayout) findViewById(R.id.line_one_ll);
        mSendHomeTab = (LinearLayout) findViewById(R.id.send_home_tab_ll);
        sendHomeImg = (ImageButton) findViewById(R.id.send_home_img_btn);
        sendHomeTv = (TextView) findViewById(R.id.send_home_tv);


        mNewResetButton = (Button) findViewById(R.id.new_reset_button);
        mNewConfimBtn = (Button) findViewById(R.id.confim_btn);

        mResetButton = (Button) findViewById(R.id.reset_button);
        tvPreCheckInNum = (TextView) findViewById(R.id.wh_precheckin_num_tv);
        tvWaitSendMsgCount = (TextView) findViewById(R.id.wh_send_msg_count);
        msgDividerView = (TextView) findViewById(R.id.st_community_warehouse_msg_divider);
        mMsgAndWaitCount = (LinearLayout) findViewById(R.id.community_msg_phone_layout);
        keyboardView = (KeyboardView) findViewById(R.id.st_keyboard_view);

        user_tag_notice = (UserTagTitleBar) findViewById(R.id.user_tag_notice);
        ll_printer = (LinearLayout) findViewById(R.id.ll_printer);
        tv_help = (TextView) findViewById(R.id.tv_help);
        rl_printer = (RelativeLayout) findViewById(R.id.rl_printer);
        tv_printer_name = (TextView) findViewById(R.id.tv_printer_name);
        tv_connect_status = (TextView) findViewById(R.id.tv_connect_status);
        ll_add_printer = (LinearLayout) findViewById(R.id.ll_add_printer);
    }

    /**
     * Runs from onResume because these tab views belong to the fragment committed in onCreate; the
     * listeners are set again on every resume.
     */
    private void setFragmentListener() {
        mOrderInfoEditableFragment.sendMsgTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow();
            }
        });

        mOrderInfoEditableFragment.preCheckinNumTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavToPreCheckInActivity();
            }
        });

        mOrderInfoEditableFragment.preSellNumTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The pre-sell list page address comes from remote config on each tap, and is
                // opened in the Weex container with search and single-select query options.
                mInPackagePreList = OrangeConfigUtil.getConfig("urlRouter", "in_package_pre_list",
                  mDefaultUrl);
                bundle.putString("url", mInPackagePreList +
                  "?navType=weex&input=false&showSearchInput=true&singleMode=true&isSelected=true&additional=PreSellTmpStore");
                Nav.from(InPackageActivity.this).withExtras(bundle).toUri("http://milavan" +
                  ".com/stwx_container");
            }
        });
    }

    private void getPreCheckInCount() {
        // Runs on the shared fixed pool; the answer arrives in onRequestCheckInListNumSuccess.
        // appSource is filled on that thread if still empty.
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appSource)) {
                    appSource = MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone";
                }
                mPresenter.queryPreCheckInList(appSource);
            }
        });
    }

    private void getUnsendMessageCount() {
        // Same pattern for the unsent-message total, answered by onTotalCountLoadSuccess or
        // onTotalCountLoadFail.
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appSource)) {
                    appSource = MilavanRuntime.getInstance().isBaqiangVersion() ? "baqiang" : "phone";
                }
                mPresenter.doQueryUnSendCount(appSource);
            }
        });
    }

    private void getPreSellCount() {
    }
    private boolean isGetStationInfo = false;
    /**
     * Shows the mask and loads station info on the pool; onUpdateStationInfo receives it and
     * starts the printer connection.
     */
    private void getRemoteConfig() {
        showProgressMask(true);
        ThreadUtil.getFixedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                mPresenter.getStationInfo();
            }
        });
    }

    /**
     * 设置 重置按钮的点击监听
     */
    private void setResetButton() {
        mResetButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initTitlebarView() {
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStationUtils.hideSoftKeyBoard(InPackageActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        };
        if (mTitleBarView != null) {
            mTitleBarView.updateLeftButton(backClickListener);
        }

        if (user_tag_notice != null) {
            user_tag_notice.setBackListener(backClickListener);
        }
    }

    /**
     * Creates the entry fragment in continuous-scan mode and copies the station's shelf mode and
     * shelf-set rule into it before it is attached. Fields missing from cached station info are
     * skipped.
     */
    private void initOrderInfoFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mOrderInfoEditableFragment = new InPackageFragment();
        mOrderInfoEditableFragment.setContinuousScanMode(true);

        com.milavan.station.common_business.model.StationInfoData stationInfo = MilavanRuntime.getInstance().getStationInfo();
        if (stationInfo != null) {
            if (stationInfo.getShelfMode() != null) {
                mOrderInfoEditableFragment.setShelfMode(MilavanRuntime.getInstance().getShelfMode());
            }

            if (stationInfo.getShelfSet() != null) {
                ShelfCodeUtil.getInstance().setRule(stationInfo.getShelfSet());
            }
        }
        transaction.replace(R.id.order_info_editable_fragment_container, mOrderInfoEditableFragment);
        // commitAllowingStateLoss lets the fragment be added even if state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On non-baqiang builds the cursor state is reset and the custom keyboard hidden whenever
        // another screen returns.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            KeyboardUtil.setCursorVisibls(mOrderInfoEditableFragment.getViewList());
            hideKeyboard();
        }
        // Request 188 returning OK is handled here with a toast and a full reset; every other
        // result goes to the fragment.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            showToast("已退回");
            mOrderInfoEditableFragment.resetAll();
        } else {
            mOrderInfoEditableFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void hideKeyboard() {
        if (stationKeyboardHelper != null && stationKeyboardHelper.isVisible()) {
            stationKeyboardHelper.hide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a full-screen bottom popup offering to send all waiting messages, showing the current
     * count in the button text. Demotion replaces the popup with its toast. Send runs
     * confirmBatchSendMessage and then closes.
     */
    private void showPopwindow() {
        if (mUnsendDisable) {
            showToast(mUnsendDisableToast);
            return;
        }
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View popwindowView = View.inflate(this, R.layout.st_community_warehouse_popwindow, null);
        Button buttonSend = (Button) popwindowView.findViewById(R.id.st_community_warehouse_popwindow_send);
        Button buttonCannel = (Button) popwindowView.findViewById(R.id.st_community_warehouse_popwindow_cannel);
        buttonSend.setText("统一发送短信(共" + mUnsendMessageCount + "条)");
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        final PopupWindow popWindow = new PopupWindow(popwindowView, width, height);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.st_community_warehouse_popwindow_send) {
                    confirmBatchSendMessage();
                    popWindow.dismiss();
                } else if (id == R.id.st_community_warehouse_popwindow_cannel) {
                    popWindow.dismiss();
                }
            }
        };
        buttonSend.setOnClickListener(clickListener);
        buttonCannel.setOnClickListener(clickListener);
        popWindow.setBackgroundDrawable(new ColorDrawable(50331648));
        popWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Latest unsent-message total from the count callbacks; confirmBatchSendMessage sends only
     * when it is above zero.
     */
    private int mUnsendMessageCount;

    @Override
    public void onTotalCountLoadSuccess(CommonCountToWaitData countToWaitData, Map<String, Object> ext) {
        if (countToWaitData != null) {
            if (countToWaitData.isShow()) {
                mUnsendMessageCount = countToWaitData.getCount();
                mOrderInfoEditableFragment.sendMsgNum.setText(String.valueOf(mUnsendMessageCount));
                mOrderInfoEditableFragment.sendMsgNum.setVisibility(View.VISIBLE);
                mOrderInfoEditableFragment.sendMsgTab.setVisibility(View.VISIBLE);
            } else {
                mOrderInfoEditableFragment.sendMsgNum.setText("0");
                mOrderInfoEditableFragment.sendMsgNum.setVisibility(View.GONE);
                mOrderInfoEditableFragment.sendMsgTab.setVisibility(View.GONE);
                mOrderInfoEditableFragment.dividerOne.setVisibility(View.GONE);
            }
        } else {
            mOrderInfoEditableFragment.sendMsgNum.setText("0");
            mOrderInfoEditableFragment.sendMsgNum.setVisibility(View.GONE);
            mOrderInfoEditableFragment.sendMsgTab.setVisibility(View.GONE);
            mOrderInfoEditableFragment.dividerOne.setVisibility(View.GONE);
        }

        if (ext != null && !ext.isEmpty()) {
            mUnsendDisable = "true".equals(ext.get("needDemotion"));
            if (ext.get("demotionText") != null) {
                mUnsendDisableToast = String.valueOf(ext.get("demotionText"));
            }
        } else {
            mUnsendDisable = false;
        }
    }

    @Override
    public void onTotalCountLoadSuccess(int count) {
        // The plain overload only stores and shows the number; it does not change visibility or
        // demotion.
        mUnsendMessageCount = count;
        mOrderInfoEditableFragment.sendMsgNum.setText("" + count);
    }

    @Override
    public void onTotalCountLoadFail() {
        mUnsendMessageCount = 0;
        tvWaitSendMsgCount.setVisibility(View.GONE);
        msgDividerView.setVisibility(View.GONE);
    }

    @Override
    public void onRemoteSendMsgSettingLoadSuccess(String enable) {
    }

    @Override
    public void onRemoteSendMsgSettingLoadFailed() {
    }

    @Override
    public void onUpdateRemoteMsgSendSetting(boolean enable) {
    }

    @Override
    public void onRemoteKeepInPackageModeSettingLoadSuccess(@NonNull String enable) {
        mProgressDialog.dismiss();
        if (StringUtil2.isEmpty(enable) || enable.equalsIgnoreCase("false")) {
            keepInpackageMode = false;
        } else if (enable.equalsIgnoreCase("true")) {
            keepInpackageMode = true;
        }
    }

    @Override
    public void onRemoteKeepInPackageModeSettingLoadFailed() {

    }

    @Override
    public void onUpdateRemoteKeepInPackageModePackageSetting(boolean enable) {

    }

    @Override
    public void onRequestCheckInListNumSuccess(int listNum) {

    }

    @Override
    public void onRequestCheckInListNumSuccess(CommonCountToWaitData countToWaitData) {
        if (countToWaitData != null) {
            if (countToWaitData.isShow()) {
                mOrderInfoEditableFragment.preCheckinNum.setText(String.valueOf(countToWaitData.getCount()));
                mOrderInfoEditableFragment.preCheckinNum.setVisibility(View.VISIBLE);
                mOrderInfoEditableFragment.preCheckinNumTab.setVisibility(View.VISIBLE);
                mOrderInfoEditableFragment.dividerOne.setVisibility(View.VISIBLE);
            } else {
                mOrderInfoEditableFragment.preCheckinNum.setText("0");
                mOrderInfoEditableFragment.preCheckinNum.setVisibility(View.GONE);
                mOrderInfoEditableFragment.preCheckinNumTab.setVisibility(View.GONE);
                mOrderInfoEditableFragment.dividerOne.setVisibility(View.GONE);
            }
        } else {
            mOrderInfoEditableFragment.preCheckinNum.setText("0");
            mOrderInfoEditableFragment.preCheckinNum.setVisibility(View.GONE);
            mOrderInfoEditableFragment.preCheckinNumTab.setVisibility(View.GONE);
            mOrderInfoEditableFragment.dividerOne.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPreSellListNumSuccess(int num) {

    }

    @Override
    public void onRequestPreSellListNumSuccess(CommonCountToWaitData countToWaitData) {
        if (countToWaitData != null) {
            if (countToWaitData.isShow()) {
                mOrderInfoEditableFragment.preSellNum.setText(String.valueOf(countToWaitData.getCount()));
                mOrderInfoEditableFragment.preSellNum.setVisibility(View.VISIBLE);
                mOrderInfoEditableFragment.preSellNumTab.setVisibility(View.VISIBLE);
                mOrderInfoEditableFragment.tabDividerTwo.setVisibility(View.VISIBLE);
            } else {
                mOrderInfoEditableFragment.preSellNum.setText("0");
                mOrderInfoEditableFragment.preSellNum.setVisibility(View.GONE);
                mOrderInfoEditableFragment.preSellNumTab.setVisibility(View.GONE);
                mOrderInfoEditableFragment.tabDividerTwo.setVisibility(View.GONE);
            }
        } else {
            mOrderInfoEditableFragment.preSellNum.setText("0");
            mOrderInfoEditableFragment.preSellNum.setVisibility(View.GONE);
            mOrderInfoEditableFragment.preSellNumTab.setVisibility(View.GONE);
            mOrderInfoEditableFragment.tabDividerTwo.setVisibility(View.GONE);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onResume() {
        setFragmentListener();
        if (mTitleBarView != null) {
            boolean isUserSigned = SharedPreUtils.getInstance(context).getBooleanStorage(InputParamKeys.EMPLOYEE_SIGNED, false);
            // For a signed-in employee the title reads name plus the in-process and warehouse
            // strings, with a switch-user icon. Tapping it opens staff switching: a native page on
            // baqiang, otherwise a Weex page whose address comes from remote config.
            if (isUserSigned) {
                try {
                    // Any failure while loading or parsing the cached employee falls back to the
                    // plain title text.
                    String cacheUserStr = CNWXFeaturesModuleUtil.loadStorage(context, null, "NOW_EMPLOYY_KEY");
                    CacheEmployyMsgDTO cacheEmployyMsgDTO = JSON.parseObject(cacheUserStr, CacheEmployyMsgDTO.class);

                    TextView countTitleTextView = (TextView) mTitleBarView.getTitleTV();
                    countTitleTextView.setText(cacheEmployyMsgDTO.getName() + getResources().getString(R.string.st_in_process_of_txt) +
                      getResources().getString(R.string.ware_house));

                    Drawable drawable = getResources().getDrawable(R.drawable.st_switch_user);
                    countTitleTextView.setCompoundDrawablePadding(10);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    countTitleTextView.setCompoundDrawables(null, null, drawable, null);

                    countTitleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MilavanRuntime.getInstance().isBaqiangVersion()) {
                                Nav.from(context).toUri("http://milavan.com/switch_staff");
                            } else {
                                String weexUrl = OrangeConfigUtil.getConfig("urlRouter", "staff_manager_url",
                                  "https://cdn.example/wireless_station/staff_manage/0.0.2/shift.vue.js");
                                Bundle params = new Bundle();
                                params.putString(CNWXConstant.WEEX_LOADING_URL, weexUrl);
                                Nav.from(context).withExtras(params).toUri("http://milavan.com/stwx_container");
                            }
                        }
                    });

                } catch (Exception e) {
                    mTitleBarView.updateTitle(R.string.ware_house);
                }

            } else {
                mTitleBarView.updateTitle(R.string.ware_house);
            }
        }
        // The template is refetched on every resume so printing uses the latest layout.
        mPresenter.getBluetoothPrinterTemplate();
        refreshPrinterView();
        super.onResume();

        // Non-baqiang builds get a fresh custom keyboard on every resume, bound to the fragment's
        // waybill field; key code -7 resets the cursors and hides it.
        if (!MilavanRuntime.getInstance().isBaqiangVersion()) {
            stationKeyboardHelper = new StationKeyboardHelper(context, keyboardView);
            stationKeyboardHelper.setEditText(mOrderInfoEditableFragment.getEtWayBillNumber());
            stationKeyboardHelper.setCallBack(new StationKeyboardHelper.KeyboardCallBack() {
                @Override
                public void keyCall(int keyCode) {
                    if (keyCode == -7) {
                        KeyboardUtil.setCursorVisibls(mOrderInfoEditableFragment.getViewList());
                        stationKeyboardHelper.hide();
                    }
                }
            });
            mOrderInfoEditableFragment.setStationKeyboardHelper(stationKeyboardHelper);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Sounds are released whenever the screen pauses, as well as in onDestroy.
        super.onPause();
        if (mPresenter != null) {
            mPresenter.destroySound();
        }
    }

    /**
     * Sounds are released before the presenter is dropped. Clearing the print info means later
     * getPrintData calls need fresh entries.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroySound();
        mPresenter = null;
        PrinterManager.getInstance().clearPrintInfo();
    }

    @Override
    public void onFirstEnterWareHousing(String moduleType) {
        if ("".equals(moduleType)) {
            if (MilavanRuntime.getInstance().isBaseClientVersion()) {
                return;
            }
            if (MilavanRuntime.getInstance().getStationInfo() != null
              && !MilavanRuntime.getInstance().getStationInfo().isComposite()) {
                CustomDialog.Builder customDialog = new CustomDialog.Builder(this)
                  .setNoTitlebar(true)
                  .setMessage(R.string.warehouse_helpdialog_text_content)
                  .setCanceledOnTouchOutside(false)
                  .setCancelable(false)
                  .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(@NonNull DialogInterface dialog, int which) {
                          dialog.dismiss();
                      }
                  });
                customDialog.create().show();
            }
        } else if ("send_unified".equals(moduleType)) {
        }
    }


    @Override
    public void onQueryDataIsNull() {
        btConfirmEnter.setText(R.string.warehouse_confrim);
    }

    @Override
    public void onUpdateStationInfo(StationInfoData stationInfoData) {
        mOrderInfoEditableFragment.setStationInfoData(JSON.parseObject(JSON.toJSONString(stationInfoData), com.milavan.station.common_business.model.StationInfoData.class));
        isGetStationInfo = true;
        initConnection(mCurrentSelectPrinter);

        if (stationInfoData != null && stationInfoData.isPerformService()) {
            bottomArea1.setVisibility(View.GONE);
            bottomArea2.setVisibility(View.VISIBLE);
        } else {
            bottomArea1.setVisibility(View.VISIBLE);
            bottomArea2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectItemFromDialog() {

    }

    @Override
    public void onSelectPickUpButton(boolean isSelectDoorDelivery) {
        if (isSelectDoorDelivery) {
            selectTag(WhType.station_wh);
        } else {
            selectTag(WhType.send_home);
        }
    }

    @Override
    public void onShowUserTagForCheckIn(StationUserTagResponse userTag) {

    }

    @Override
    public void onShowUserTag(boolean isShow, String tagContent) {
        if (user_tag_notice != null) {
            user_tag_notice.setVisibility(isShow ? View.VISIBLE : View.GONE);
            user_tag_notice.setTagMessage(tagContent);
        }
        if (mTitleBarView != null) {
            mTitleBarView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (isShow) {
            setStatusBarBg(Color.parseColor("#ed9c3a"));
        } else {
            setStatusBarBg(ContextCompat.getColor(this, R.color.title_blue_background));
        }
    }

    /**
     * The colour applies only on API 21 and above; translucency is cleared so the colour takes
     * effect.
     */
    public void setStatusBarBg(int colorId) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorId);
        }
    }

    /**
     * Connects only when printing is enabled by both the app and the user. The firmware installer
     * is registered first, and the mask shows only when a bonded device exists to connect to.
     */
    private void initConnection(BluetoothPrinterDTO printerDTO) {
        if (BluetoothPrinterHelper.isEnable() && BluetoothPrinterHelper.isUserEnable()) {
            registerPrinterInstaller();
            if (BluetoothPrinterHelper.hasBondedDevice()) {
                showProgressMask(true);
            }
            BluetoothPrinterHelper.initConnection(this, printerDTO, new PrinterHelperListener(this));
        }
    }

    /**
     * Holds the activity weakly so a connection result arriving after the activity is collected
     * does nothing. On connect it hides the mask, updates the title bar and marks the device in
     * the list.
     */
    static class PrinterHelperListener implements BluetoothPrinterHelper.ConnectCallback {
        WeakReference<InPackageActivity> mWeakActivity;

        PrinterHelperListener(InPackageActivity activity) {
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onConnected(BluetoothPrinterDTO dto) {
            InPackageActivity activity = mWeakActivity.get();
            if (activity != null) {
                activity.showProgressMask(false);
                activity.initPrinterView(true, dto.name);
                activity.mCurrentConnectPrinter = dto;
                activity.updatePrinterList(activity.mCurrentConnectPrinter);
            }
        }

        @Override
        public void onFail(int code) {
            InPackageActivity activity = mWeakActivity.get();
            if (activity != null) {
                activity.showProgressMask(false);
                activity.initPrinterView(false, null);
            }
        }
    }

    /**
     * install shows an update dialog only when newOTA is true; force then picks the dialog that
     * cannot be skipped.
     */
    BluetoothPrinterDTO mCurrentConnectPrinter;
    boolean newOTA = false;
    boolean force = false;

    /**
     * Registers a firmware installer with the upgrade library. It reports the printer's firmware
     * version and accepts an update only for the connected printer whose supplier and hardware
     * version, derived from its name, match. Installing asks the user first.
     */
    private void registerPrinterInstaller() {
        WengerUpgrade.registerPrinterInstaller(new SubInstaller() {
            @Override
            public String deviceVersion(String device, String supplier, String hardwareVersion) {
                BluetoothPrinterDTO selectDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
                // With no connected device or no printer object, no version is reported.
                if (selectDTO == null) {
                    return null;
                }
                if (PrinterManager.getInstance().getPrinter() == null) {
                    return null;
                }
                String firmwareVersion = BluetoothPrinterHelper.firmwareVersion;
                String mes = "getfireware version " + firmwareVersion;
                return firmwareVersion;
            }

            @Override
            public void install(final String device, final String hardwareVersion, final String supplier,
                                final String updatePath, final String newVersion, final OTAListener listener) {
                // Returns without calling the listener when no printer is connected or no listener
                // was given.
                BluetoothPrinterDTO selectDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
                if (selectDTO == null) {
                    return;
                }
                if (PrinterManager.getInstance().getPrinter() == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                listener.onStart();
                //如果需要强制更新，则弹出不可跳过的Dialog
                if (newOTA) {
                    if (force) {
                        BluetoothPrinterHelper.showUpdateCheckDialog(newVersion, hardwareVersion, supplier,
                          new WeakReference<>(InPackageActivity.this),
                          new UpdateCheckCallback() {
                              @Override
                              public void onUpdateFailed() {
                                  listener.onResult(false, "版本升级失败，自动取消升级", "");
                              }

                              @Override
                              public void onRepeatedCancel() {
                                  listener.onResult(false, "用户多次取消升级，自动忽略升级", "");
                              }

                              @Override
                              public void onConfirm() {
                                  startUpdateFireware(hardwareVersion, supplier, newVersion, updatePath, listener);
                              }

                              @Override
                              public void onUserCancel() {
                                  listener.onResult(false, "用户取消升级", "");
                              }
                          });
                    } else {
                        BluetoothPrinterHelper.showNotForceUpdateCheckDialog(newVersion, hardwareVersion, supplier,
                          new WeakReference<>(InPackageActivity.this),
                          new UpdateCheckCallback() {
                              @Override
                              public void onUpdateFailed() {
                                  listener.onResult(false, "版本升级失败，自动取消升级", "");
                              }

                              @Override
                              public void onRepeatedCancel() {
                                  listener.onResult(false, "用户多次取消升级，自动忽略升级", "");
                              }

                              @Override
                              public void onConfirm() {
                                  startUpdateFireware(hardwareVersion, supplier, newVersion, updatePath, listener);
                              }

                              @Override
                              public void onUserCancel() {
                                  listener.onResult(false, "用户取消升级", "");
                              }
                          });
                    }
                }
            }

            @Override
            public boolean supportOTA(String device, String supplier, String hardwareVersion) {
                BluetoothPrinterDTO selectDTO = BluetoothPrinterHelper.getConnectedDeviceDTO();
                if (selectDTO == null) {
                    return false;
                }
                return !TextUtils.isEmpty(supplier) && !TextUtils.isEmpty(hardwareVersion)
                  && supplier.equals(BluetoothPrinterHelper.getSupplierByName(selectDTO.name))
                  && hardwareVersion.equals(BluetoothPrinterHelper.getHardwareVersionByName(selectDTO.name));
            }
        });
    }

    /**
     * Shows the progress dialog at 0 and runs the firmware write on the single-thread pool. Each
     * progress tick updates the dialog and the listener; 100 ends as success.
     */
    private void startUpdateFireware(String hardwareVersion, String supplier, final String newVersion,
                                     final String updatePath, final OTAListener listener) {
        BluetoothPrinterHelper.showUpdatingDialog(this, 0);
        ThreadUtil.getSingleTheadPool().submit(new Runnable() {
            @Override
            public void run() {
                PrinterManager.getInstance().getPrinter().updateFirmware(new File(updatePath), new IUpdateProgress() {
                    int lastProgress = 0;

                    @Override
                    public void onFail() {
                        // 进度已达99%及以上时按升级成功处理
                        if (lastProgress >= 99) {
                            listener.onResult(true, null, null);
                            BluetoothPrinterHelper.showUpdatedCompleteDialog(InPackageActivity.this);
                            initPrinterView(false, null);
                            MilavanStatistics.makeUt("UPDATE_BLUETOOTH_PRINTER_SUCCESS",
                                    StationUtils.getStationId() + "_" + newVersion);
                        } else {
                            listener.onResult(false, null, null);
                            BluetoothPrinterHelper.showUpdatedFailedDialog(InPackageActivity.this);
                            SharedPreUtils.getInstance(MilavanApplication.getInstance().getApplicationContext())
                                    .saveStorage(KEY_PRINT_UPDATE_FAILED_VERSION
                                    + BluetoothPrinterHelper.printerName + newVersion, newVersion);
                            MilavanStatistics.makeUt("UPDATE_BLUETOOTH_PRINTER_FAILED",
                                    StationUtils.getStationId() + "_" + newVersion);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        BluetoothPrinterHelper.showUpdatingDialog(InPackageActivity.this, progress);
                        listener.onProcess(progress);
                        // Recorded so onFail can tell an almost-finished write from an early
                        // failure.
                        lastProgress = progress;
                        if (progress == 100) {
                            listener.onResult(true, null, null);
                            BluetoothPrinterHelper.showUpdatedCompleteDialog(InPackageActivity.this);
                            initPrinterView(false, null);
                            MilavanStatistics.makeUt("UPDATE_BLUETOOTH_PRINTER_SUCCESS",
                                    StationUtils.getStationId() + "_" + newVersion);
                        }
                    }
                });
            }
        });
    }

    /**
     * 按已连接的打印机更新列表中的选中和连接状态
     *
     * @param dto 已连接打印机的datamodel
     */
    final void updatePrinterList(BluetoothPrinterDTO dto) {
        // Matches by Bluetooth address: the connected device is marked selected and connected and
        // every other entry is cleared. A null device or an empty list leaves the list untouched.
        if (mPrinterList != null && !mPrinterList.isEmpty() && dto != null) {
            for (BluetoothPrinterDTO p : mPrinterList) {
                if (p.device.getAddress().equals(dto.device.getAddress())) {
                    p.select = true;
                    p.connect = true;
                } else {
                    p.select = false;
                    p.connect = false;
                }
            }
            if (mPrinterAdapter != null) {
                mPrinterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the printer icon into the title bar and sets the status row text. Connected shows the
     * device name; otherwise a red prompt to set one up. Nothing happens when printing is disabled
     * or the title bar or icon is missing.
     */
    final void initPrinterView(boolean connected, String deviceName) {
        if (!BluetoothPrinterHelper.isEnable() || mTitleBarView == null || img == null) {
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API 20 and below load drawables through ContextCompat; newer levels use the activity's
        // own getDrawable.
        img.setImageDrawable(sdkInt <= 20 ? ContextCompat.getDrawable(this, R.drawable.print_icon) : getDrawable(R.drawable.print_icon));
        if (connected) {
            img.setImageDrawable(sdkInt <= 20 ? ContextCompat.getDrawable(this, R.drawable.print_icon_connected) : getDrawable(R.drawable.print_icon_connected));
            if (tv_connect_status != null && tv_printer_name != null && ll_printer != null) {
                tv_connect_status.setText("已连接打印机：");
                tv_printer_name.setText(deviceName);
                tv_printer_name.setTextColor(Color.parseColor("#666666"));
                ll_printer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every printer entry point turns user printing on before opening the
                        // selection or help page.
                        BluetoothPrinterHelper.setUserEnable(true);
                        showSelectPrinter();
                    }
                });
            }
        } else {
            img.setImageDrawable(sdkInt <= 20 ? ContextCompat.getDrawable(this, R.drawable.print_icon_un_connected)
              : getDrawable(R.drawable.print_icon_un_connected));
            if (tv_connect_status != null && tv_printer_name != null && ll_printer != null) {
                tv_connect_status.setText("未连接打印机：");
                tv_printer_name.setText("去设置");
                tv_printer_name.setTextColor(Color.parseColor("#D0021B"));
                ll_printer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BluetoothPrinterHelper.setUserEnable(true);
                        showSelectPrinter();
                    }
                });
            }
        }

        if (tv_help != null) {
            tv_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BluetoothPrinterHelper.setUserEnable(true);
                    String helpUrl = OrangeConfigUtil.getConfig("common", "printer_help_url", "https://help.example/markets/cnwww/print_help");
                    Bundle params = new Bundle();
                    params.putString("url", helpUrl);
                    Nav.from(context).withExtras(params).toUri("http://milavan.com/new_webview");
                }
            });
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BluetoothPrinterHelper.setUserEnable(true);
                showSelectPrinter();
            }
        });
        mTitleBarView.updateRightButton(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private ImageView img;

    /**
     * Chooses the printer view state from the helper's connected device.
     */
    private void refreshPrinterView() {
        BluetoothPrinterDTO dto = BluetoothPrinterHelper.getConnectedDeviceDTO();
        if (dto == null) {
            initPrinterView(false, null);
        } else {
            initPrinterView(true, dto.name);
        }
    }

    /**
     * 弹出选择打印机面板，让用户选择或设置打印机
     */
    public void showSelectPrinter() {
        // Rebuilds the printer list and adapter on every opening, so the flags always reflect the
        // current connection. Any error while showing the popup is only printed.
        View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View popwindowView = View.inflate(this, R.layout.popup_printer_layout, null);
        int w = WindowManager.LayoutParams.MATCH_PARENT, h = WindowManager.LayoutParams.MATCH_PARENT;
        final PopupWindow popWindow = new PopupWindow(popwindowView, w, h);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        try {
            popWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            popwindowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            popwindowView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            popwindowView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    // Confirm connects to the entry picked in the list, or the connected one found
                    // by getPrinterList, and remembers its name as the preferred printer.
                    initConnection(mCurrentSelectPrinter);
                    if (mCurrentSelectPrinter != null) {
                        BluetoothPrinterHelper.setUserPreferPrinterName(mCurrentSelectPrinter.name);
                    }
                }
            });
            popwindowView.findViewById(R.id.ll_add_printer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                    BluetoothPrinterHelper.nav2addDevice(InPackageActivity.this);
                }
            });

            ListView listView = (ListView) popwindowView.findViewById(R.id.list_printer);
            mPrinterList = getPrinterList();
            mPrinterAdapter = new BluetoothPrinterAdapter(mPrinterList);
            listView.setAdapter(mPrinterAdapter);
            mPrinterAdapter.setOnItemSelectCallback(new BluetoothPrinterAdapter.OnItemSelectCallback() {
                @Override
                public void onItemSelect(BluetoothPrinterDTO dto) {
                    // Tapping an entry only records the choice; nothing connects until confirm.
                    mCurrentSelectPrinter = dto;
                }
            });
            mPrinterAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the connected printer, matched by address, as selected and connected and makes it the
     * current choice. The other entries keep the flags they came with.
     */
    private List<BluetoothPrinterDTO> getPrinterList() {
        List<BluetoothPrinterDTO> result = BluetoothPrinterHelper.getPrinterDTO();
        BluetoothPrinterDTO connectPrinter = BluetoothPrinterHelper.getConnectedDeviceDTO();
        for (BluetoothPrinterDTO p : result) {
            if (connectPrinter != null && p.device.getAddress().equals(connectPrinter.device.getAddress())) {
                p.select = true;
                p.connect = true;
                mCurrentSelectPrinter = p;
            }
        }
        return result;
    }

}
