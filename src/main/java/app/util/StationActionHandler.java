/*
 * Dispatches actions on a delivery order item to dialogs, page navigation and network requests,
 * and runs the scan-driven delivery and building-validation flows. Callers register result
 * callbacks through the setters first, because scan-delivery, pick-out and requestBuildingValidate
 * requests are skipped while their callback is unset. handleAction routes by action string, and
 * handleScanResult chooses between building validation and scan delivery. fetchScanDelivery and
 * fetchPickOut first obtain an operation type from FeatureUtils and send the request from its
 * callback. The call-number helper's listener fills pending state that showPendingSignDialog later
 * consumes.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.foundation.navigation.Nav;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.navigation.URLUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.mtop.business.datamodel.BuildingBizactionCollectValidateDTO;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonListDTO;
import com.milavan.station.mtop.business.datamodel.ExceptionReasonSubmitDTO;
import com.milavan.station.mtop.business.datamodel.PickOutDeliveryDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO;
import com.milavan.station.mtop.business.datamodel.ScanDeliveryV2DTO.BeanDeliveryOrderItem;
import com.milavan.station.mtop.standard.request.BuildingBizactionCollectValidate;
import com.milavan.station.mtop.standard.request.ExceptionReasonList;
import com.milavan.station.mtop.standard.request.ExceptionReasonSubmit;
import com.milavan.station.mtop.standard.request.ScanToDelivery;
import com.milavan.station.mtop.standard.request.ValidateBuildingCode;
import com.milavan.station.mtop.standard.request.account.ScanToPickOut;
import com.milavan.station.ui.activity.helper.FeatureUtils;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驿站端动作控制器。
 *
 * 处理派件、取件、改时间、异常原因、标记签收、呼叫用户、楼栋校验等动作入口。
 */
public class StationActionHandler {

    private final Context context;
    /**
     * One dialog is created per handler and reused for every EXCEPTION_REASON action; each load
     * passes a new listener that captures the item being handled.
     */
    private final ExceptionReasonDialog exceptionDialog;
    private final DeliveryHelper deliveryHelper;
    private final CallNumberController callUserHelper;

    /**
     * handleAction has a case for only nine of these constants; the others match no case and do
     * nothing there.
     */
    public static final String SEND_OUT = "SEND_OUT";
    public static final String ALREADY_PICK = "ALREADY_PICK";
    public static final String RETURN_PACKAGE = "RETURN_PACKAGE";
    public static final String RETURN_PACKAGE_NEW = "RETURN_PACKAGE_NEW";
    public static final String RETURN_TO_STATION = "RETURN_TO_STATION";
    public static final String SIGN_PACKAGE = "SIGN_PACKAGE";
    public static final String SHOW_SIGN_INFO = "SHOW_SIGN_INFO";
    public static final String EXCEPTION_REASON = "EXCEPTION_REASON";
    public static final String MARK_SIGN_TYPE = "MARK_SIGN_TYPE";
    public static final String CALL_USER = "CALL_USER";
    public static final String SHOW_INFO = "SHOW_INFO";
    public static final String CHANGE_TIME = "CHANGE_TIME";
    public static final String INTELLIGENT_CALL = "INTELLIGENT_CALL";
    public static final String TRANSFORM_STATION = "TRANSFORM_STATION";
    public static final String CAN_SELECT = "CAN_SELECT";
    public static final String TRANSFORM_GET_BY_SELF = "TRANSFORM_GET_BY_SELF";
    public static final String START_TO_SEND_OUT = "START_TO_SEND_OUT";

    /**
     * Request objects are created once and reused for every call of the matching method.
     */
    private final ExceptionReasonList exceptionReasonList = new ExceptionReasonList();
    private final ExceptionReasonSubmit exceptionReasonSubmit = new ExceptionReasonSubmit();
    private final ScanToDelivery scanToDelivery = new ScanToDelivery();
    private final ScanToPickOut scanToPickOut = new ScanToPickOut();
    private final BuildingBizactionCollectValidate buildingValidate = new BuildingBizactionCollectValidate();

    /**
     * Created on first use and shared by the MARK_SIGN_TYPE action and showPendingSignDialog.
     */
    private UserWishDialog markSignDialog;
    public DeliveryListener listener;
    /**
     * Written by the call helper's listener, then consumed and cleared by showPendingSignDialog.
     */
    private String pendingInstanceId;
    /**
     * When true, showPendingSignDialog skips the dialog and only drops the pending id.
     */
    private boolean pendingFlag = false;

    private ExceptionCallback exceptionCallback;

    /**
     * The scan-delivery and pick-out requests are not sent while their callback is null.
     */
    private RequestCallback<com.milavan.station.mtop.business.datamodel.ScanDeliveryDTO> scanDeliveryCallback;

    private RequestCallback<PickOutDeliveryDTO> pickOutCallback;

    /**
     * Used only by validateBuilding.
     */
    private RequestCallback<BuildingBizactionCollectValidateDTO> buildingQueryCallback;

    /**
     * Receives results from requestBuildingValidate, validateEstate, validateUnit,
     * validateEstateBuilding and validateBuildingUnit.
     */
    private RequestCallback<BuildingBizactionCollectValidateDTO> buildingValidateCallback;

    /**
     * Shared by validateBuilding, validateEstateBuilding and validateBuildingUnit, which all send
     * a buildingSwitchCode.
     */
    private final ValidateBuildingCode validateBuildingCode = new ValidateBuildingCode();

    /** 驿站动作回调接口。 */
    public interface DeliveryListener {
    }

    /**
     * Builds the helpers around the given context and wires the call-number listener. A selected
     * mobile stores its instance id and a degrade change stores the flag; showPendingSignDialog
     * reads both later.
     */
    public StationActionHandler(Context context) {
        this.context = context;
        this.exceptionDialog = new ExceptionReasonDialog(context);
        this.deliveryHelper = new DeliveryHelper(context);
        this.callUserHelper = new CallNumberController(context);
        this.callUserHelper.setListener(new CallNumberController.Listener() {

            @Override
            public void onMobileSelected(String instanceId) {
                pendingInstanceId = instanceId;
            }

            @Override
            public void onDegradeChanged(boolean flag) {
                pendingFlag = flag;
            }
        });
    }

    /** 打开改约时间页面。 */
    public static void openChangeTimePage(Context context, String instanceId) {
        // The instance id is appended as given to the instanceIds query value; the pre-environment
        // address replaces it when the runtime reports the pre environment.
        String url = "https://page.parcel.example/cn-yz/clover-actions/index.html#/changeTimeNew/index?refreshDelay=2500&instanceIds=" + instanceId;
        if (MilavanRuntime.getInstance().isPreEnv()) {
            url = "https://page-pre.parcel.example/cn-yz/clover-actions/index.html#/changeTimeNew/index?refreshDelay=2500&instanceIds=" + instanceId;
        }
        // The full address travels in the extras under StationConstants.urlKey, while the
        // navigation target is the container URI derived from it.
        Bundle bundle = new Bundle();
        bundle.putString(StationConstants.urlKey, url);
        Nav.from(context).withExtras(bundle).toUri(RuntimeGlobals.changeWebViewContainer(url));
    }

    public static void openCheckin(Context context, String localMailNo, String stationOrderCode, String companyName, String companyId, String expressName, String expressId, String operateType) {
        Bundle bundle = new Bundle();
        bundle.putString("mailNo", localMailNo);
        bundle.putString("operateType", operateType);
        // Company and express name/id pairs go into the bundle only when both halves are
        // non-empty.
        if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(companyId)) {
            bundle.putString("companyName", companyName);
            bundle.putString("companyId", companyId);
        }
        if (!TextUtils.isEmpty(expressName) && !TextUtils.isEmpty(expressId)) {
            bundle.putString("expressName", expressName);
            bundle.putString("expressId", expressId);
        }
        // The input string always lists every field, and a null value becomes the text null, for
        // example companyName=null.
        bundle.putString("input", "operateType=" + operateType + "&mailNo=" + localMailNo + "&stationOrderCode=" + stationOrderCode + "&companyName=" + companyName + "&companyId=" + companyId + "&expressName=" + expressName + "&expressId=" + expressId);

        Nav.from(context).withExtras(bundle).toUri("http://parcel.example/new_checkin");
    }

    /**
     * Writes the collected local mail number, mobile and name back onto the item, so the next
     * collectLocalInfo call for this item starts from them. Then opens the change-time page.
     */
    private void handleChangeTime(BeanDeliveryOrderItem item, String localMailNo, String localMobile, String localName) {
        item.localMailNo = localMailNo;
        item.localMobile = localMobile;
        item.localName = localName;
        openChangeTimePage(context, item.instanceId);
    }

    /**
     * Does the same write-back as handleChangeTime, then opens check-in with operate type 1 and
     * the item's station order, carrier and express fields.
     */
    private void handleCheckin(BeanDeliveryOrderItem item, final String localMailNo, final String localMobile, final String localName) {
        item.localMailNo = localMailNo;
        item.localMobile = localMobile;
        item.localName = localName;
        openCheckin(context, localMailNo, item.stationOrderCode, item.cpName, item.cpId, item.expressName, item.expressId, "1");
    }

    /**
     * Fills the shared exception dialog with dataList and shows it. The listener built here
     * captures item, so a submission targets the order the action was raised for.
     */
    private void handleExceptionReason(final BeanDeliveryOrderItem item, boolean flag, List dataList, Map extra, String message) {

        exceptionDialog.loadReasons(dataList, new ExceptionReasonDialog.Listener() {

            // Runs when the submission completes. Success hands the item and response to
            // exceptionCallback if one is set, and failure shows the returned message. Both paths
            // set loading back to true and dismiss the dialog.
            private void onSubmitResult(BeanDeliveryOrderItem itemarg, boolean flagarg, ExceptionReasonSubmitDTO dto, Map extra, String message) {
                if (flagarg) {
                    if (exceptionCallback != null) {
                        exceptionCallback.onException(itemarg, dto);
                    }
                } else {
                    ToastUtil.show(context, message);
                }
                exceptionDialog.setLoading(true);
                exceptionDialog.dismiss();
            }

            @Override
            public void onReasonSelected(ExceptionReasonListDTO reason, String input) {

                // Loading is switched off before the request and switched back on in
                // onSubmitResult.
                exceptionDialog.setLoading(false);
                Map params = new HashMap<>();

                params.put("instanceIds", item.instanceId);
                params.put("exceptionReasonCode", reason.code);

                if ("6".equals(reason.code)) { // 该原因需附带输入的描述
                    params.put("exceptionReasonDesc", input);
                }

                // The lambda's flag, map and message are the submission's own results, passed
                // along with the captured item.
                exceptionReasonSubmit.request(params, (flag, dto, map, message) -> onSubmitResult(item, flag, dto, map, message));
            }

            @Override
            public void onCancel() {
                // Cancelling only dismisses the dialog; nothing is submitted and exceptionCallback
                // is not called.
                exceptionDialog.dismiss();
            }
        });
        exceptionDialog.show();
    }

    /**
     * Sends the pick-out request for one instance id. The runtime's selected station id is added
     * as a string only when it is non-null, and nothing is sent while pickOutCallback is unset.
     */
    private void requestPickOut(String instanceId, String operationType) {
        Map<String, String> params = new HashMap<>();
        if (MilavanRuntime.getInstance().getSelectedStationId() != null) {
            params.put("selectedStationId", String.valueOf(MilavanRuntime.getInstance().getSelectedStationId()));
        }
        params.put("instanceId", instanceId);

        if (this.pickOutCallback != null) {
            scanToPickOut.request(params, pickOutCallback);
        }
    }

    /**
     * operationType from FeatureUtils is sent as collectInformation with a fixed SCAN_DELIVERY
     * source. Both the request and the marker call that follows happen only when
     * scanDeliveryCallback is set.
     */
    private void requestScanDelivery(String mailNo, String operationType) {
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("collectInformation", operationType);
        params.put("operationSource", "SCAN_DELIVERY");
        if (scanDeliveryCallback != null) {
            scanToDelivery.request(params, scanDeliveryCallback);
            XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_COMMON_COLLECT");
        }
    }

    // ========================= 公共方法 =========================

    public void requestDeliveryInfo(Map<String, String> params, DeliveryHelper.Callback callback) {
        // Passes the caller's params and callback straight through to the delivery helper.
        deliveryHelper.request(params, callback);
    }

    // ========================= 建筑校验 =========================

    public void validateBuilding(Context context, String mailNo, String operationType) {
        // Sends operationType as buildingSwitchCode and reports to buildingQueryCallback, even
        // when that callback is unset; the context argument is not used.
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("buildingSwitchCode", operationType);
        validateBuildingCode.request(params, this.buildingQueryCallback);
    }

    public void validateEstateBuilding(
            Context context,
            String mailNo,
            String estateId,
            String buildingId,
            String operationType
    ) {
        // Uses the same request object as validateBuilding, but results go to
        // buildingValidateCallback; buildingId is omitted when empty.
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("estateId", estateId);
        if (!TextUtils.isEmpty(buildingId)) {
            params.put("buildingId", buildingId);
        }
        params.put("buildingSwitchCode", operationType);
        validateBuildingCode.request(params, this.buildingValidateCallback);
        XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_VALIDATE");
    }

    public void validateBuildingUnit(
            Context context,
            String mailNo,
            String estateId,
            String buildingName,
            String unitName,
            String roomNo,
            String operationType
    ) {
        // Sends the estate plus optional building and unit names with the switch code, reporting
        // to buildingValidateCallback.
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("estateId", estateId);
        if (!TextUtils.isEmpty(buildingName)) {
            params.put("buildingName", buildingName);
        }
        if (!TextUtils.isEmpty(unitName)) {
            params.put("unitName", unitName);
        }
        // houseNumber is always sent here: a null or empty roomNo gives an empty houseNumber.
        if (!TextUtils.isEmpty(roomNo)) {
            params.put("houseNumber", roomNo);
        } else {
            params.put("houseNumber", "");
        }
        params.put("buildingSwitchCode", operationType);
        validateBuildingCode.request(params, this.buildingValidateCallback);
        XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_VALIDATE");
    }

    public void setListener(DeliveryListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the item and response after a successful exception-reason submission.
     */
    public void setExceptionCallback(ExceptionCallback callback) {
        this.exceptionCallback = callback;
    }

    public void setBuildingValidateCallback(RequestCallback<BuildingBizactionCollectValidateDTO> callback) {
        this.buildingValidateCallback = callback;
    }

    public void setPickOutCallback(RequestCallback<PickOutDeliveryDTO> callback) {
        this.pickOutCallback = callback;
    }

    public void setScanDeliveryCallback(RequestCallback<ScanDeliveryDTO> callback) {
        this.scanDeliveryCallback = callback;
    }

    public void setBuildingQueryCallback(RequestCallback<BuildingBizactionCollectValidateDTO> callback) {
        this.buildingQueryCallback = callback;
    }

    /**
     * A string switch, so a null action throws NullPointerException, and an action string with no
     * case does nothing.
     */
    public void handleAction(BeanDeliveryOrderItem item, String action) {
        // 根据不同的动作类型执行相应操作

        switch (action) {
            case StationActionHandler.SEND_OUT:
                // Scan delivery is keyed by the item's mail number, while pick-out below uses its
                // instance id.
                this.fetchScanDelivery(context, item.mailNo);
                break;
            case StationActionHandler.ALREADY_PICK:
                this.fetchPickOut(context, item.instanceId);
                break;
            case StationActionHandler.CHANGE_TIME:
                // collectLocalInfo starts from the item's stored local values and hands the
                // confirmed ones to handleChangeTime.
                deliveryHelper.collectLocalInfo(item.stationOrderCode, item.localMailNo, item.localMobile, item.localName,
                        (localMailNo, localMobile, localName) -> handleChangeTime(item, localMailNo, localMobile, localName));
                break;
            case StationActionHandler.SHOW_INFO:
                // Does nothing when no detail address is configured. The extras carry the address
                // with instanceId appended, while the navigation target comes from the base
                // address.
                String url = MilavanRuntime.getInstance().getSendHomeOrderDetail();
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StationConstants.urlKey, url + item.instanceId);
                    Nav.from(context).withExtras(bundle).toUri(RuntimeGlobals.changeWebViewContainer(url));
                }
                break;
            case StationActionHandler.MARK_SIGN_TYPE:
                // Both show overloads are called in this order, the same sequence
                // showPendingSignDialog uses.
                if (markSignDialog == null) {
                    markSignDialog = new UserWishDialog(context);
                }
                markSignDialog.show(item.instanceId);
                markSignDialog.show();
                break;
            case StationActionHandler.CALL_USER:
                // Places the call with an empty second argument; the helper's listener may then
                // store a pending instance id for showPendingSignDialog.
                callUserHelper.callNumber(item.instanceId, "");
                break;
            case StationActionHandler.EXCEPTION_REASON:
                // The reason list is requested with no parameters, and its response opens the
                // exception dialog for this item.
                Map params = new HashMap<>();
                exceptionReasonList.request(params, (flag, dataList, extra, message) -> this.handleExceptionReason(item, flag, dataList, extra, message));
                break;
            case StationActionHandler.RETURN_PACKAGE_NEW:
                // Hands the station order code to URLUtils navigation with fixed leading
                // arguments.
                URLUtils.navToShamRock("1", "", item.stationOrderCode, context, "http://parcel.example/shamrock_returnback");
                break;
            case StationActionHandler.TRANSFORM_GET_BY_SELF:
                // Uses the same local-info collection as CHANGE_TIME but ends on the check-in
                // page.
                deliveryHelper.collectLocalInfo(item.stationOrderCode, item.localMailNo, item.localMobile, item.localName,
                        (localMailNo, localMobile, localName) -> handleCheckin(item, localMailNo, localMobile, localName));
                break;
        }
    }

    public void handleScanResult(Context context, String mailNo, boolean needValidate, String scanStatus, boolean registerFlag) {
        // With needValidate true, status 10 goes to validateBuilding with the status as switch
        // code, and an empty or -1 status follows registerFlag. Any other status sends scan
        // delivery. With needValidate false, only registerFlag decides. Example: needValidate
        // true, scanStatus 3 and registerFlag true still calls fetchScanDelivery.
        if (needValidate) {
            if ("10".equals(scanStatus)) {
                this.validateBuilding(context, mailNo, scanStatus);
            } else if (TextUtils.isEmpty(scanStatus) || "-1".equals(scanStatus)) {
                if (registerFlag) {
                    this.requestBuildingValidate(context, mailNo);
                } else {
                    this.fetchScanDelivery(context, mailNo);
                }
            } else {
                this.fetchScanDelivery(context, mailNo);
            }
        } else if (registerFlag) {
            this.requestBuildingValidate(context, mailNo);
        } else {
            this.fetchScanDelivery(context, mailNo);
        }
    }

    /**
     * Shows the dialog for the id stored by the call helper unless the degrade flag is set or no
     * id is stored. The id is cleared on every call, so each stored id is used at most once.
     */
    public void showPendingSignDialog() {
        if (!pendingFlag && !TextUtils.isEmpty(pendingInstanceId)) {
            if (markSignDialog == null) {
                markSignDialog = new UserWishDialog(context);
            }
            markSignDialog.show(pendingInstanceId);
            markSignDialog.show();
            pendingFlag = false;
        }
        pendingInstanceId = null;
    }

    /**
     * Sends the collect validation by mail number alone. Unlike validateEstate and validateUnit,
     * it sends nothing while buildingValidateCallback is unset.
     */
    public void requestBuildingValidate(Context context, String mailNo) {
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        if (buildingValidateCallback != null) {
            buildingValidate.request(params, buildingValidateCallback);
            XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_VALIDATE");
        }
    }

    /**
     * Validates with the estate and an optional building id through the collect-validation
     * request, without a switch code.
     */
    public void validateEstate(Context context, String mailNo, String estateId, String buildingId) {
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("estateId", estateId);
        if (!TextUtils.isEmpty(buildingId)) {
            params.put("buildingId", buildingId);
        }
        buildingValidate.request(params, buildingValidateCallback);
        XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_VALIDATE");
    }

    public void validateUnit(Context context, String mailNo, String estateId, String buildingName, String unitName, String houseNo) {
        Map<String, String> params = new HashMap<>();
        params.put("mailNo", mailNo);
        params.put("estateId", estateId);
        if (!TextUtils.isEmpty(buildingName)) {
            params.put("buildingName", buildingName);
        }
        if (!TextUtils.isEmpty(unitName)) {
            params.put("unitName", unitName);
        }
        // houseNumber is left out when empty, where validateBuildingUnit sends an empty string.
        if (!TextUtils.isEmpty(houseNo)) {
            params.put("houseNumber", houseNo);
        }
        buildingValidate.request(params, buildingValidateCallback);
        XoneBLM.i("SCAN_TO_DELIVERY_V2", "NODE_COLLECT_VALIDATE");
    }

    /**
     * Does nothing for an empty instance id; otherwise the pick-out is sent from the FeatureUtils
     * callback. Exceptions thrown inside the try are printed, not propagated.
     */
    public void fetchPickOut(Context context, String instanceId) {
        try {
            if (!TextUtils.isEmpty(instanceId)) {
                FeatureUtils.fetchFeature(context, operationType -> this.requestPickOut(instanceId, operationType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as fetchPickOut, but for a mail number, and leads to
     * requestScanDelivery.
     */
    public void fetchScanDelivery(Context context, String mailNo) {
        try {
            if (!TextUtils.isEmpty(mailNo)) {
                FeatureUtils.fetchFeature(context, operationType -> this.requestScanDelivery(mailNo, operationType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========================= 回调接口 =========================
    public interface ExceptionCallback {
        /**
         * Called only after a successful exception-reason submission, with the item the dialog was
         * opened for and the submission response.
         */
        void onException(
                ScanDeliveryV2DTO.BeanDeliveryOrderItem item,
                ExceptionReasonSubmitDTO result
        );
    }
}
