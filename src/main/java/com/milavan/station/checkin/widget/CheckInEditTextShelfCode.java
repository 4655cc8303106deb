/*
 * Drives a shelf-code input field during check-in: it watches edits and editor actions on the
 * field, decides for the station's shelf mode whether to ask ShelfCodeQueryManager for a code and
 * with which parameters, and writes the answer back into the field. Changes reach reportEvent from
 * ShelfCodeTextWatcher, either directly or after a 600 ms debounce through DelayedShelfCodeQuery,
 * and from MyOnEditorActionListener. reportEvent picks a query builder, and queryShelfCode marks
 * the instance busy until onShelfCodeResult clears the flag. The result handler checks the
 * returned prefix against the field, then applies the code, increments the previous code, or
 * retries once. The flags querying, hasShelfCode, lastInput and layerChanged are shared by these
 * paths, and the listener callback receives validation and reset notifications; onRefresh detaches
 * the watcher and drops the field, context and callback references.
 */
package com.milavan.station.checkin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.model.MtopMilavanShelfSequenceDTO;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.navigation.RuntimeGlobals;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.util.BuildFlags;
import app.util.CallbackBridge;
import app.util.CheckInInputListener;
import app.util.ShelfCodeQueryManager;
import app.util.ShelfCodeUtils;

public class CheckInEditTextShelfCode extends CheckinActionHandler {
    /**
     * Trigger tags passed as `from` through reportEvent and on to onShelfCodeResult; the branches
     * compare against them to decide whether to query, blank the field, skip validation or allow a
     * retry.
     */
    public static final int FROM_MANUAL_SINGLE_INPUT = 1;   //单字符输入
    public static final int FROM_BATCH_INPUT = 2;   //多字符输入
    public static final int FROM_KEYBOARD_SEARCH = 3;   //键盘搜索按钮点击
    public static final int FROM_HAND_INPUT_DELAY = 4;  //延迟触发查询请求
    public static final int FROM_PHONE_NUMBER_FOCUS_CHANGED = 5;    //手机号输入框焦点变化
    public static final int FROM_QUERY_ORDER_INFO_BY_MAIL_NO = 7;//根据运单号查询订单信息

    public static final int FROM_TRANSFER_MODE_8 = 8;
    public static final int FROM_TRANSFER_MODE_9 = 9;

    public static final int FROM_DUPLICATE_AND_GENERATE_AGAIN = 10; //重复生成
    public static final int FROM_TRANSFER_TO_DOOR = 11; //转寄上门
    public static final int FROM_USER_IDENTIFY_COMPLETE = 12; //用户识别完成
    public static final int FROM_RE_CHECK_IN_OPERATE = 13;//重新操作
    public static final int FROM_GET_PHONE_FROM_QUERY_MAIL_NO = 14; //从查单接口获取手机号
    public static final int FROM_USER_INFO_GET = 15;//获取到用户信息后请求货架码
    public static final int FROM_LIGHT_BAR_SPECIAL = 16;
    /**
     * Its value differs from every other trigger here; onShelfCodeResult checks it so a prefix
     * mismatch is retried only once and not in a loop.
     */
    public static final int FROM_SHELF_CODE_MISMATCH_RETRY = 1001;//取件码不匹配重试

    public static final int FROM_SHELF_CODE_DEPENDENT_ON_MOBILE = 17;   //依赖手机号生成货架码
    public static final int FROM_ENCRYPT_LAST4_CHANGED = 19;    //后四位变更
    public static final int FROM_NEW_WAYBILL_DECISION = 20;     //新运单判断


    /**
     * Set to null by onRefresh; onShelfCodeResult checks for that before using it.
     */
    private Context context;
    /**
     * Public and set to null by onRefresh, which is why the delayed query and the result handler
     * test it before touching the text.
     */
    public StationClearEditText editText;

    /**
     * Supplies phone, extension, masked last-four, mail number and state checks for building
     * requests, and receives onValidated levels 1 (watcher), 2 (reportEvent) and 3 (result). It is
     * nulled by onRefresh, hence the scattered null checks.
     */
    private CheckInInputListener callback;

    // 货架码
    private String shelfCode;
    /**
     * 上一次的手输
     */
    private String lastInput;

    // 取件码查询失败提示
    private String queryErrorMessage = "取件码无法自增,请手动输入";

    // 是否通过层切换设置的货架码
    private boolean layerChanged = false;

    // 盒格延时处理
    private final DelayedShelfCodeQuery delayedQuery = new DelayedShelfCodeQuery();

    /**
     * Used only when a result is flagged as a duplicate shelf code, to play the returned voice
     * prompt.
     */
    private final CallbackBridge voicePromptHandler;

    /**
     * Busy gate: set in queryShelfCode and cleared by onShelfCodeResult. While it is true,
     * reportEvent drops every event without queuing it, and the watcher skips validation. As a
     * result, at most one request from this instance is pending at a time.
     */
    private boolean querying;
    /**
     * Written only through setVisible, which onShelfCodeResult calls with true on every result. In
     * the shelf and last-four modes it limits queries to incomplete codes. In the special modes it
     * blocks queries entirely.
     */
    private boolean hasShelfCode = false;

    /**
     * True when the latest text change inserted exactly one character; isEnabled exposes it.
     */
    private boolean singleCharInput = false;
    /**
     * TextView.setText notifies watchers synchronously, so this is set just before openUrl. It
     * makes the change caused by openUrl return before validation; paste handling still runs for
     * that change.
     */
    private boolean skipNextTextChange = false;

    /**
     * Kept in a field so onRefresh can remove the same watcher object it added.
     */
    private TextWatcher textWatcher = new ShelfCodeTextWatcher();

    /**
     * Listeners are attached right away, so the edit text must be usable when the instance is
     * constructed.
     */
    public CheckInEditTextShelfCode(@NonNull Context context, @NonNull StationClearEditText editText,
                                    @NonNull CallbackBridge voicePromptHandler, @NonNull CheckInInputListener callback) {
        this.context = context;
        this.editText = editText;
        this.voicePromptHandler = voicePromptHandler;
        this.callback = callback;
        initListeners();
    }

    /**
     * The completion lambda passes the same from and params to onShelfCodeResult, so the result
     * handler knows the trigger and can read mailNo back out of the request map.
     */
    private void queryShelfCode(int from, @NonNull Map<String, String> params) {
        if(RuntimeGlobals.sTLogSpecial){
            TLogWrapper.loge("StationCheckIn", "-queryShelfCode-", "from: "+from+" params: "+params.toString());
        }
        // Must be set before dispatch, because the result may arrive and clear the flag at any
        // point afterwards.
        this.querying = true;
        ShelfCodeQueryManager.getInstance().queryByParams(params, (success, shelfCodeDTO, extendErrorMap, errorMessage) -> onShelfCodeResult(from, params, success, shelfCodeDTO, extendErrorMap, errorMessage));
    }

    /**
     * An authCode plus stationOrderCode pair replaces every other parameter. Without that pair, a
     * request is sent only when the callback has a main phone; otherwise nothing is sent and the
     * busy flag is left untouched.
     */
    private void queryByMobile(String input, String authCode, String orderCode, int from) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(orderCode)) {
            params.put("authCode", authCode);
            params.put("stationOrderCode", orderCode);
            queryShelfCode(from, params);
        } else {
            params.put("shelfNum", input);
            if (!TextUtils.isEmpty(callback.getMainPhone())) {
                params.put("mobile", callback.getMainPhone());
                if(!TextUtils.isEmpty(callback.getMobileExt())){
                    params.put("mobileExt", callback.getMobileExt());
                }
                // The masked last-four is added even when mobileExt is empty; that combination is
                // only logged, and the request still goes out.
                if(!TextUtils.isEmpty(callback.getEncryptLast4Mobile())){
                    params.put("encryptLast4Mobile", callback.getEncryptLast4Mobile());
                    if(TextUtils.isEmpty(callback.getMobileExt())){
                        TLogWrapper.loge("StationCheckIn","-getShelfCode-","encryptLast4Mobile exists but mobileExt is empty from: "+from+" phone: "+callback.getMainPhone());
                    }
                }
                queryShelfCode(from, params);
            }
        }
    }

    /**
     * Without an auth/order pair, the shelf part is cut from the input unless ShelfCodeUtils
     * reports a leading letter. For example, "12-3" splits into two parts and sends "12". "12" has
     * no dash and stays "12". "12-" gives one part, because split drops the trailing empty string,
     * and sends "12" after the dash is removed.
     */
    private void queryByMailNoPrefix(String input, String authCode, String orderCode, int from) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(orderCode)) {
            params.put("authCode", authCode);
            params.put("stationOrderCode", orderCode);
            queryShelfCode(from, params);
        } else {
            String shelfCode;
            if (!ShelfCodeUtils.startsWithLetter(input)) {
                String[] parts = input.split("-");
                if(parts.length >= 2){
                    shelfCode = input.substring(0, input.indexOf("-"));
                }else{
                    shelfCode = input.replace("-", "");
                }
            } else {
                shelfCode = input;
            }
            params.put("shelfNum", shelfCode);
            // A request needs a mail number to check against; without one no query is made.
            if (callback != null && !TextUtils.isEmpty(callback.getMailNoForCheck())) {
                params.put("mailNo", callback.getMailNoForCheck());
                queryShelfCode(from, params);
            }
        }
    }

    /**
     * Same auth/order priority as the other builders. The shelf number is sent as typed and is
     * paired with the callback's mail number, and no request is made without that mail number.
     */
    private void queryByShelfNum(String input, String authCode, String orderCode, int from) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(orderCode)) {
            params.put("authCode", authCode);
            params.put("stationOrderCode", orderCode);
            queryShelfCode(from, params);
        } else {
            params.put("shelfNum", input);
            if (!TextUtils.isEmpty(callback.getMailNoForCheck())) {
                params.put("mailNo", callback.getMailNoForCheck());
                queryShelfCode(from, params);
            }
        }
    }

    /**
     * The station's shelf set is copied into BuildFlags before the watcher is attached, so layer
     * index and prefix lookups made by later edits use the current station data.
     */
    private void initListeners() {
        StationInfoData stationInfo = StationAndDeviceInfoUtils.getInstance().getStationInfo();
        if (stationInfo != null) {
            if (stationInfo.getShelfSet() != null) {
                BuildFlags.getInstance().setShelfSet(stationInfo.getShelfSet());
            }
        }
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new MyOnEditorActionListener());
        // 取消输入框的清空按钮显示
        editText.setRightDrawableVisible(false);
    }

    /**
     * setVisible(true) runs first on success and on failure alike, so any result marks the field
     * as having a code. The manager's query is then cancelled before the response is handled.
     */
    private void onShelfCodeResult(int from, @NonNull Map params, boolean success,
                                   MtopMilavanShelfSequenceDTO shelfCodeDTO, Map extendErrorMap, String errorMessage) {
        setVisible(true);
        ShelfCodeQueryManager.getInstance().cancelQuery();
        // After onRefresh only the busy flag is cleared, so later events are not blocked forever.
        if (editText == null || context == null) {
            this.querying = false;
            return;
        }
        // Stays true when the light bar is on in a mode other than 1, or when the check throws. In
        // those cases the returned code is applied without any prefix comparison.
        boolean send = true;
        if (success) {
            this.querying = false;
            // 接口请求成功
            if (StringUtil.isNotBlank(shelfCodeDTO.shelfCode)) {
                // 取件码不为空
                try{
                    boolean lightBarOn = StationAndDeviceInfoUtils.isLightBarOn(context.getApplicationContext());
                    // Falls back to mode 2 when no mode has been stored.
                    int checkInMode = SharedPreUtils.getInstance(context.getApplicationContext()).getIntegerStorage("current_light_bar_check_in_mode", 2);
                    if(!lightBarOn || checkInMode == 1){
                        String shelfGroupPrefix = ShelfCodeUtils.getShelfGroupPrefix(shelfCodeDTO.shelfCode);
                        String inputShelfPrefix = ShelfCodeUtils.getShelfGroupPrefix(editText.getText().toString());
                        // An empty field always counts as a match. Otherwise the result is
                        // accepted only when the ShelfCodeUtils group prefix of the field equals
                        // that of the returned code.
                        boolean isShelfCodeMatched = TextUtils.isEmpty(editText.getText().toString());
                        if (!isShelfCodeMatched) {
                            isShelfCodeMatched = inputShelfPrefix.equals(shelfGroupPrefix);
                        }
                        send = isShelfCodeMatched;
                        // 如果拼接的取件码与接口返回的不符合，进行上报
                        if (!isShelfCodeMatched) {
                            HashMap<String, String> reportParams = new HashMap<>();
                            reportParams.put("remote", shelfGroupPrefix);
                            reportParams.put("local", inputShelfPrefix);
                            reportParams.put("shelfCode", editText.getText().toString());
                            // Mismatches are reported with the remote prefix, the local prefix and
                            // the full field text.
                            MilavanStatistics.ctrlClick("reportShelfCodeDiff", reportParams);
                            TLogWrapper.loge("StationCheckIn","-queryShelfCode-","remote: "+shelfGroupPrefix+" local: "+inputShelfPrefix+" shelfCode: "+editText.getText().toString());
                        }
                    }
                }catch (Exception ignore){
                    TLogWrapper.loge("StationCheckIn","-queryShelfCode-","ex: "+ignore.getMessage());

                }
                // openUrl runs the watcher synchronously with querying already false, so the
                // applied code is validated like any other multi-character change.
                if (send) {
                    shelfCode = shelfCodeDTO.shelfCode;
                    //文本输入框设置货格码
                    openUrl(shelfCode);
                }else if (from != FROM_SHELF_CODE_MISMATCH_RETRY) {
                    // On a first prefix mismatch the returned code is discarded and the current
                    // text is queried again once. This passes the busy gate because querying was
                    // cleared above.
                    reportEvent(editText.getText().toString(), FROM_SHELF_CODE_MISMATCH_RETRY, "", "");//取件码不匹配重试，取件码不自增
                }
            } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() != StationShelfModeConstants.PARTITION_MODE.getValue()) {
                // 取件码为空，而且非分区货架，取件码进行自增
                String nextShelfCode = ShelfCodeUtils.nextShelfCode(shelfCode, 1);
                // When no next code can be derived, a toast asks for manual input and the field is
                // left unchanged.
                if (TextUtils.isEmpty(nextShelfCode)) {
                    ToastUtil.show(context, "提货码无法自增,请手动输入");
                } else {
                    applyShelfCode(nextShelfCode);
                }
            }
            // 弹出音频提示（重复提示等）
            if (shelfCodeDTO.dupShelfCode) {
                // The single prompt from the result is wrapped in a list for the prompt handler.
                List<VoicePromptDTO> promptDTOList = new ArrayList<>();
                promptDTOList.add(shelfCodeDTO.voicePromptDTO);
                voicePromptHandler.showVoicePrompt(promptDTOList, false);
            } else if (callback != null && from != FROM_QUERY_ORDER_INFO_BY_MAIL_NO) {
                // 有效输入
                callback.onValidated(3, layerChanged);
            }
            // 通知显示重复提示
            if (callback != null) {
                // Runs on every successful result with the duplicate flag, whether the code was
                // applied or not.
                callback.onDuplicateCodeResponse(shelfCodeDTO.dupShelfCode);
            }
        } else {
            // mailNo is read back from the request map only for the log line. The server's error
            // message then replaces the default text stored in queryErrorMessage and is shown as a
            // toast.
            String mailNoObj = (String) params.get("mailNo");
            String mailNo = TextUtils.isEmpty(mailNoObj)?"":mailNoObj;
            TLogWrapper.loge("StationCheckIn", "", "queryShelfCode failed mailNo:" + mailNo+"shelfCode:"+Objects.requireNonNull(editText.getText()).toString());
            this.querying = false;
            queryErrorMessage = errorMessage;
            ToastUtil.show(context, queryErrorMessage);
        }
    }

    @Override
    public void onRefresh() {
        // Removing the watcher first stops text changes from reaching this object once the
        // references are cleared below.
        editText.removeTextChangedListener(textWatcher);
        editText = null;
        this.callback = null;
        context = null;
    }

    @Override
    public void reportEvent(String input, int from, String authCode, String orderCode) {
        // Gates are checked in order: busy, callback state two, then blank input, which is allowed
        // only in special shelf modes. After that the shelf mode chooses how the request is built.
        TLogWrapper.loge("StationCheckIn","-getShelfCode-","from："+from+" input: "+input+" shelfCode： "+authCode+" stationOrderCode: "+orderCode+" isQuerying: "+querying);
        // Events arriving while a request is pending are dropped, not deferred; the field text is
        // queried again only when a later event comes in.
        if(querying){
            return;
        }
        // While the callback reports state two, no query is made for any trigger.
        if(callback != null && callback.isStateTwo()){
            this.querying = false;
            return;
        }
        int shelfMode = StationAndDeviceInfoUtils.getInstance().getShelfMode();
        if (StringUtil.isBlank(input) && !StationShelfModeConstants.isSpecialShelfCode(shelfMode)) {
            this.querying = false;
            // 仅特殊情况支持空请求
            return;
        }
        // 自动查询货架码的模式
        if (shelfMode == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue() ||
                shelfMode == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue() ||
                shelfMode == StationShelfModeConstants.SHELF_DIGIT_4_MODE.getValue() ||
                shelfMode == StationShelfModeConstants.SHELF_DIGIT_DATE_MODE.getValue()) {
            // Digit modes query only inputs that are 3 to 8 characters long and pass the strict
            // validity check. For example, "12" is skipped and "12-3" is sent. Mail-number lookups
            // never trigger a query here.
            if (from != FROM_QUERY_ORDER_INFO_BY_MAIL_NO && input.length() > 2 && input.length() < 9 && ShelfCodeUtils.isValidShelfInput(input, false)) {
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(orderCode)) {
                    params.put("authCode", authCode);
                    params.put("stationOrderCode", orderCode);
                } else {
                    params.put("shelfNum", input);
                }
                queryShelfCode(from, params);
            }
        } else if (shelfMode == StationShelfModeConstants.SHELF_MODE.getValue()) {
            // Once a code is present, a query is sent only if the input is not a full match of
            // digits-digits-four digits. "12-3-0045" matches and is not re-queried; "12-3-45" does
            // not match and is queried. Before a code exists, phone-focus changes do not query.
            if (hasShelfCode) {
                // 已有货架码，仅在货架码不完整时请求
                if (!input.matches("([0-9]+-[0-9]+-[0-9]{4})")) {
                    queryByShelfNum(input, authCode, orderCode, from);
                }
            } else {
                if(from != FROM_PHONE_NUMBER_FOCUS_CHANGED) {
                    queryByShelfNum(input, authCode, orderCode, from);
                }
            }
        } else if (shelfMode == StationShelfModeConstants.SHELF_LAST_FOUR_MOBILE_MODE.getValue()) {
            // With a code already present, a complete code (per ShelfCodeUtils.isValidShelfCode)
            // is only logged. Before a code exists, mail-number lookups are the one trigger that
            // does not query.
            if (hasShelfCode) {
                // 已有货架码，仅在货架码不完整时请求
                if (!ShelfCodeUtils.isValidShelfCode(input)) {
                    queryByMobile(input, authCode, orderCode, from);
                } else {
                    TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "SHELF_LAST_FOUR_MOBILE_MODE shelf code is completed: "+from+" input: "+input);
                }
            } else {
                if(from != FROM_QUERY_ORDER_INFO_BY_MAIL_NO) {
                    queryByMobile(input, authCode, orderCode, from);
                }
            }
        } else if (StationShelfModeConstants.isSpecialShelfCode(shelfMode)) {
            // The special modes never query once a code is present.
            if (hasShelfCode) {
                // 已有货架码，不进行请求
                TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "LIGHT_BAR_MAILNO_LAST_5 already has shelf code: "+from);
            } else {
                // 编辑框设空并提示文案
                if (from == CheckInEditTextShelfCode.FROM_RE_CHECK_IN_OPERATE || from == FROM_QUERY_ORDER_INFO_BY_MAIL_NO) {
                    // The field is blanked before the request; this nested change runs through the
                    // watcher immediately.
                    openUrl("");
                    if (from == CheckInEditTextShelfCode.FROM_RE_CHECK_IN_OPERATE) {
                        ToastUtil.show(context, "取件码重复，已自动生成新取件码");
                    }
                }
                // Only the listed triggers request a code in these modes, so typed, pasted,
                // debounced and keyboard-search input never does. A request also needs the
                // callback, a main phone and a mail number. authCode and stationOrderCode are
                // added only for the user-identification trigger.
                if (from == FROM_TRANSFER_TO_DOOR || from == CheckInEditTextShelfCode.FROM_USER_IDENTIFY_COMPLETE
                        || from == CheckInEditTextShelfCode.FROM_RE_CHECK_IN_OPERATE
                        || from == CheckInEditTextShelfCode.FROM_GET_PHONE_FROM_QUERY_MAIL_NO
                        || from == CheckInEditTextShelfCode.FROM_DUPLICATE_AND_GENERATE_AGAIN
                        || from == CheckInEditTextShelfCode.FROM_USER_INFO_GET
                        || from == CheckInEditTextShelfCode.FROM_PHONE_NUMBER_FOCUS_CHANGED
                        || from == CheckInEditTextShelfCode.FROM_SHELF_CODE_DEPENDENT_ON_MOBILE
                        || from == CheckInEditTextShelfCode.FROM_ENCRYPT_LAST4_CHANGED
                        || from == CheckInEditTextShelfCode.FROM_NEW_WAYBILL_DECISION) {
                    Map<String, String> params = new HashMap<>();
                    if (callback != null) {
                        if (!TextUtils.isEmpty(callback.getMainPhone())) {
                            params.put("mobile", callback.getMainPhone());
                            if(!TextUtils.isEmpty(callback.getMobileExt())){
                                params.put("mobileExt", callback.getMobileExt());
                            }
                            if(!TextUtils.isEmpty(callback.getEncryptLast4Mobile())){
                                params.put("encryptLast4Mobile", callback.getEncryptLast4Mobile());
                                if(TextUtils.isEmpty(callback.getMobileExt())){
                                    TLogWrapper.loge("StationCheckIn","-getShelfCode-","encryptLast4Mobile exists but mobileExt is empty from: "+from+" phone: "+callback.getMainPhone());
                                }else{
                                    TLogWrapper.loge("StationCheckIn","-getShelfCode-","encryptLast4Mobile exists and mobileExt is not empty from: "+from+" phone: "+callback.getMainPhone());
                                }
                            }
                            if (from == FROM_USER_IDENTIFY_COMPLETE && !TextUtils.isEmpty(authCode)) {
                                params.put("authCode", authCode);
                            }
                            if (from == FROM_USER_IDENTIFY_COMPLETE && !TextUtils.isEmpty(orderCode)) {
                                params.put("stationOrderCode", orderCode);
                            }
                            if (!TextUtils.isEmpty(callback.getMailNoForCheck())) {
                                //设置订单号
                                params.put("mailNo", callback.getMailNoForCheck());
                                //请求获取货格码
                                queryShelfCode(from, params);
                            } else {
                                TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "LIGHT_BAR_MAILNO_LAST_5 mail number is null from: "+from);
                            }
                        } else {
                            TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "LIGHT_BAR_MAILNO_LAST_5 phone number is null from: "+from);
                        }
                    } else {
                        TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "LIGHT_BAR_MAILNO_LAST_5 mCallback is null from: "+from);
                    }
                }
            }
        } else if (shelfMode == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue()) {
            // Every trigger except a phone-focus change goes through the mail-number prefix
            // builder.
            if(from != FROM_PHONE_NUMBER_FOCUS_CHANGED) {
                queryByMailNoPrefix(input, authCode, orderCode, from);
            }
        } else {
            // 未知模式
            TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "unknown mode from: "+from+" input: "+input);
            // Unrecognised modes always send a request, with the raw input as shelfNum and the
            // mail number only when one is available.
            Map<String, String> params = new HashMap<>();
            params.put("shelfNum", input);
            if (callback != null && !TextUtils.isEmpty(callback.getMailNoForCheck())) {
                params.put("mailNo", callback.getMailNoForCheck());
            }
            queryShelfCode(from, params);
        }
        // This runs whether or not a request was sent and before any result arrives. A complete
        // code typed before any code was set gives level-2 validation.
        if (ShelfCodeUtils.isValidShelfCode(input)) {
            // 有效取件码输入状态
            if (from != FROM_QUERY_ORDER_INFO_BY_MAIL_NO && !hasShelfCode) {
                if (callback != null) {
                    // 有效输入
                    callback.onValidated(2, layerChanged);
                }
            }
        }
        // Runs after every event that passes the early gates, whichever branch was taken.
        if (callback != null) {
            callback.onInputReset();
        }
    }

    @Override
    public String getAccountId() {
        String result = "";
        if (StringUtil.isBlank(editText.getText().toString())) {
            result = "SHELF_LAYER_NONE";
        } else{
            int layerIndex = BuildFlags.getInstance().getLayerIndex(editText.getText().toString());
            if (layerIndex <= 0) {
                result = "SHELF_LAYER_NONE";
            } else if (layerIndex == 1) {
                result = "SHELF_LAYER_DOWN";
            } else if (layerIndex >= BuildFlags.getInstance().getLayerCount()) {
                result = "SHELF_LAYER_UP";
            } else {
                result = "SHELF_LAYER_ALL";
            }
        }
        return result;
    }

    @Override
    public void showMessage(String layerType) {
        // Set before writing the field, so the watcher's validation for this change reports it as
        // a layer change.
        this.layerChanged = true;
        String prefix;
        int index;
        // The new code is built from the last valid input, not the current text. With a blank
        // lastInput the base is prefix "0" and index 0.
        if (StringUtil.isNotBlank(lastInput)) {
            prefix = BuildFlags.getInstance().getLayerPrefix(lastInput);
            index = BuildFlags.getInstance().getLayerIndex(lastInput);
        }else{
            prefix = "0";
            index = 0;
        }
        if ("SHELF_LAYER_UP".equals(layerType)) {
            // UP lowers the index by one. For example, prefix "3" with index 2 writes "3-1".
            openUrl(prefix + "-" + (index - 1));
        }else if("SHELF_LAYER_DOWN".equals(layerType)){
            int newValue = index + 1;
            // DOWN raises the index by one, and the result is written only when it is positive.
            // For example, index 2 writes "3-3", and a blank base writes "0-1".
            if(newValue > 0) {
                openUrl(prefix + "-" + newValue);
            }
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports whether the last edit was a single-character insertion, not any enabled state of
        // the view.
        return singleCharInput;
    }

    @Override
    public void setVisible(boolean hasShelfCode) {
        // Despite its name, this only records whether the field holds a shelf code.
        this.hasShelfCode = hasShelfCode;
    }

    @Override
    public void openUrl(String url){
        // setText runs the watcher synchronously, so this call can re-enter reportEvent before it
        // returns.
        editText.setText(url);
    }

    //使用指定的取件码
    public void applyShelfCode(String code){
        // Goes through the same path as any other write, so the watcher validates the code.
        openUrl(code);
    }

    /**
     * Decides whether to debounce: it returns true only when the layer count exceeds 9 and the
     * typed index times ten is still within it, meaning another digit could still form a valid
     * index. For example, with 12 layers, index 1 waits (10 ≤ 12) but index 2 does not (20 > 12).
     * With 9 or fewer layers it never waits.
     */
    public boolean isWaitingHandInput(String s) {
        int index = BuildFlags.getInstance().getLayerIndex(s);
        int newValue = index * 10;
        if (BuildFlags.getInstance().getLayerCount() > 9 &&
                BuildFlags.getInstance().getLayerCount() >= newValue) {
            // 可等待手输
            return true;
        }
        return false;
    }

    /**
     * 输入框延时请求处理类
     */
    protected class DelayedShelfCodeQuery implements Runnable {
        /**
         * The code that was pending when the last post was made; it is overwritten on each
         * debounced keystroke.
         */
        private String params;

        public void setPendingCode(String pendingCode) {
            this.params = pendingCode;
        }

        /**
         * A single shared instance. Every keystroke overwrites the pending code, removes the
         * earlier post and posts again, so only the latest pending code runs. It
         * queries only if the field still equals that code and is valid, or if the field trimmed
         * to two parts equals it.
         */
        @Override
        public void run() {
            // Nothing is sent for an empty pending code.
            if (StringUtil.isBlank(this.params)) {
                // 延时处理时取件码为空，不进行接口调用
                return;
            }
            if (null == editText) {
                // 延时处理时输入框已回收，不进行接口调用
                return;
            }
            String currentShelfCode = editText.getText().toString();
            // If the user kept typing or edited the field during the delay, neither condition
            // holds and the stale pending code is dropped.
            if (StringUtil.isNotBlank(currentShelfCode)
                    && ((ShelfCodeUtils.isValidShelfInput(currentShelfCode, false) && currentShelfCode.equals(this.params))
                    || this.params.equals(ShelfCodeUtils.trimToTwoParts(currentShelfCode)))) {
                // 延时处理时，取件码为非空，并且两次输入一致，或者父部分一致，则进行查询请求
                reportEvent(params, FROM_HAND_INPUT_DELAY, "", "");
            }
        }
    }

    /**
     * TextChangedListener 回调
     */
    protected class ShelfCodeTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            // Forwarded unconditionally, even while a request is pending.
            if (callback != null) {
                callback.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // Computed before the busy check, so it reflects every change, including those made
            // while querying.
            singleCharInput = (count == 1);
            try {
                // While a request is pending, pasted text, validation and queries are all skipped,
                // but the callback still receives onTextChanged below.
                if (!querying) {
                    // 复制黏贴
                    if (count > 1) {
                        // A paste into existing text replaces the whole field with just the pasted
                        // segment. For example, pasting "45-6" at the end of "12-3" gives start 4
                        // and count 4, so the field becomes "45-6". That nested setText runs this
                        // watcher again for the new text.
                        if (s.length() > count) {
                            String shelfCode = s.subSequence(start, start + count).toString();
                            openUrl(shelfCode);
                        }
                    }

                    // The flag is consumed by the first change that reaches this point after it is
                    // set, which is the nested change from openUrl in the mail-number branch
                    // below.
                    if(skipNextTextChange){
                        skipNextTextChange = false;
                        return;
                    }
                    // 判断是否有效取件码输入状态
                    boolean isValidShelfCodeInput = ShelfCodeUtils.isValidShelfInput(s.toString(), true);
                    boolean mailNoMode = StationAndDeviceInfoUtils.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_MAIL_NO_LAST_5.getValue();

                    if (isValidShelfCodeInput) {
                        lastInput = s.toString();
                        if (count == 1) {
                            layerChanged = false;
                            // In mail-number mode, a single keystroke is debounced unless it ends
                            // with a dash. Otherwise the debounce depends only on
                            // isWaitingHandInput.
                            boolean trigger = mailNoMode && s.charAt(s.length() - 1) != '-';
                            boolean isWaitingHandInput = isWaitingHandInput(s.toString());
                            if (!isWaitingHandInput) {
                                TLogWrapper.loge("StationCheckIn", "-onTextChanged-", "isWaitingHandInput: false "+s);
                            }
                            if (trigger || isWaitingHandInput) {
                                // The previous post is removed before the new one is posted, so
                                // only the last keystroke within 600 ms triggers a query.
                                delayedQuery.setPendingCode(s.toString());
                                editText.removeCallbacks(delayedQuery);
                                editText.postDelayed(delayedQuery, 600);
                            } else {
                                reportEvent(s.toString(), FROM_MANUAL_SINGLE_INPUT, "", "");
                            }
                        } else if (callback != null && !callback.isStateOne()) {
                            // Multi-character changes and deletions, where count is 0 or greater
                            // than 1, query at once unless the callback reports state one. They
                            // also need a callback to be present.
                            reportEvent(s.toString(), FROM_BATCH_INPUT, "", "");
                        }
                    }else{
                        ///轻加盟盒柜码模式末五
                        if (mailNoMode) {
                            // Letter-led input in mail-number mode is rewritten to its BuildFlags
                            // zone code. It is reported even when the rewrite leaves the text
                            // unchanged.
                            if (ShelfCodeUtils.startsWithLetter(s.toString())) {
                                String newStr = BuildFlags.getZoneCode(s.toString());
                                if(!TextUtils.isEmpty(s.toString()) && !s.toString().equals(newStr)) {
                                    skipNextTextChange = true;
                                    openUrl(newStr);
                                }
                                reportEvent(newStr, FROM_LIGHT_BAR_SPECIAL, "", "");
                                TLogWrapper.loge("StationCheckIn","-onTextChanged-","containsLetter zoneCode: "+newStr+" s: "+s);

                            }else if(count > 1 && !ShelfCodeUtils.isValidShelfCode(s)){
                                // A non-letter paste that is not a complete code is also
                                // rewritten. Unlike the letter branch, it is reported only when
                                // the text actually changed.
                                String newStr = BuildFlags.getZoneCode(s.toString());
                                if(!TextUtils.isEmpty(s.toString()) && !s.toString().equals(newStr)) {
                                    skipNextTextChange = true;
                                    openUrl(newStr);
                                    reportEvent(newStr, FROM_LIGHT_BAR_SPECIAL, "", "");
                                }
                            }
                        }
                    }
                    // For a complete code, a paste or replacement counts as validated input and
                    // clears the busy flag. A typed character or a single-character deletion
                    // (count 0, before 1) instead snaps the field back to its first two parts when
                    // those differ from lastInput.
                    if (ShelfCodeUtils.isValidShelfCode(s)) {
                        String nextLast = ShelfCodeUtils.trimToTwoParts(s.toString());
                        if (count != 1 && !(count == 0 && before == 1)) {
                            // 有效取件码输入状态
                            lastInput = nextLast;
                            querying = false;
                            if (callback != null) {
                                // 有效输入
                                callback.onValidated(1, layerChanged);
                            }
                        } else {
                            layerChanged = false;
                            if (StringUtil.isNotBlank(lastInput) && !lastInput.equals(nextLast)) {
                                // This rewrite re-enters the watcher for the trimmed text.
                                openUrl(nextLast);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onInputReset();
                    }
                }
                // Forwarded even while querying, so the callback sees every edit.
                if (callback != null) {
                    callback.onTextChanged(s, start, before, count);
                }
            }catch (Exception e){
                TLogWrapper.loge("StationCheckIn", "-onTextChanged-", " e: "+e.getMessage());
                e.printStackTrace();
            }
        }
    }


    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener{

        /**
         * Returns true for every action, so the IME never handles one itself. Only search, done or
         * an enter key press triggers a query, and only while the callback exists.
         */
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            // Only ACTION_DOWN is matched for the enter key, so one press sends one query, not one
            // for the down event and another for the up event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (callback != null) {
                    reportEvent(v.getText().toString(), FROM_KEYBOARD_SEARCH, "","");
                }
            }
            return true;
        }
    }
}
