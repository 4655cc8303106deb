/*
 * Drives the pickup/shelf code field on the check-in screen. Typing, IME actions and focus feed
 * reportEvent, which sends at most one lookup at a time through ShelfCodeQueryManager;
 * onShelfCodeQueried then writes the answer back into the field and notifies the
 * CheckInInputListener. BuildFlags.isNoShelfMode() selects between two layouts: in no-shelf mode
 * the group prefix lives in noShelfValue and the field gets only the last part of the server code,
 * otherwise the field holds a full code. isQuerying drops input that arrives during a lookup, and
 * skipNextChange makes the watcher ignore one change after a group-prefixed answer. When the
 * server returns an empty code, the next code is derived from lastShelfCode instead; onRefresh
 * detaches the listeners and cancels pending delayed lookups.
 */
package com.milavan.station.checkin.widget;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavan.station.common_business.constants.StationShelfModeConstants;
import com.milavan.station.common_business.model.MtopMilavanShelfSequenceDTO;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.common_business.utils.statistics.MilavanStatistics;
import com.milavan.station.common_business.widget.text.StationClearEditText;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.foundation.utils.SharedPreUtils;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.ocr.model.userinfo.VoicePromptDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.BuildFlags;
import app.util.CallbackBridge;
import app.util.CheckInInputListener;
import app.util.ShelfCodeUtils;
import app.util.ShelfCodeQueryManager;

/**
 * 签收时输入 提货码/货架码
 */
public class CheckInEditTextNoShelfCode extends CheckinActionHandler {

    /**
     * Origin codes passed as fromType. Origin 7 marks a lookup by mail number: for it, reportEvent
     * skips the no-shelf query and the type-2 validation, and onShelfCodeQueried skips the type-3
     * validation.
     */
    public static final int FROM_NO_SHELF = 21;
    public static final int FROM_QUERY_ORDER_INFO_BY_MAIL_NO = 7;
    private Context context;
    public StationClearEditText editText;
    /**
     * Set through setVisible; while true, reportEvent does not send onValidated(2). Every lookup
     * answer sets it to true.
     */
    private boolean suppressed = false;
    /**
     * True when the latest text change inserted exactly one character; returned by isEnabled.
     */
    private boolean singleCharInput = false;
    /**
     * Raised before each lookup and cleared when it answers; while raised, reportEvent returns
     * early and the text watcher ignores changes.
     */
    private boolean isQuerying;
    /**
     * Last code accepted from the server (only its last part in no-shelf mode). It is the base for
     * the local increment when the server returns no code.
     */
    private String lastShelfCode; // 最近一次的提货码
    /**
     * Replaced by the server message when a lookup fails.
     */
    private String errorMessage = "取件码无法自增,请手动输入";
    private CheckInInputListener inputListener;
    private final CallbackBridge voicePromptPlayer;
    private ShelfCodeCallback shelfCodeCallback;

    public interface ShelfCodeCallback {
        void onShelfCode(String shelfCode);

    }

    /**
     * Wires the field's listeners right away, so the field is live as soon as this object is
     * built.
     */
    public CheckInEditTextNoShelfCode(Context context, StationClearEditText editText, CallbackBridge voicePromptPlayer, CheckInInputListener listener) {
        this.context = context;
        this.editText = editText;
        this.voicePromptPlayer = voicePromptPlayer;
        this.inputListener = listener;
        setupListeners();
    }

    /**
     * Copies the station's shelf set into BuildFlags when the station info has one, then hooks up
     * the watcher, the IME action and focus listeners, and hides the clear icon.
     */
    private void setupListeners() {
        StationInfoData data = StationAndDeviceInfoUtils.getInstance().getStationInfo();
        if (data!= null && data.getShelfSet() != null) {
            BuildFlags.getInstance().setShelfSet(data.getShelfSet());
        }
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new MyOnEditorActionListener());
        editText.setRightDrawableVisible(false);
        editText.setOnFocusChangeListener(this::onFocusChanged);
    }

    /**
     * Gaining focus on an empty field in no-shelf mode, with a group already known, sends a lookup
     * for that group with origin 1004.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && BuildFlags.isNoShelfMode() && StringUtil.isBlank(editText.getText().toString())) {
            if (!TextUtils.isEmpty(noShelfValue)) {
                reportEvent(noShelfValue, 1004, "", "");
            }
        }
    }

    private void onShelfCodeQueried( int fromType, Map<String, String> localMap, boolean result, MtopMilavanShelfSequenceDTO mtopMilavanShelfSequenceDTO, Map localMap2, String resultMsg) {
        // Marks the field as suppressed and cancels any other pending query before handling this
        // answer.
        setVisible(true);
        ShelfCodeQueryManager.getInstance().cancelQuery();
        if (result) {
            isQuerying = false;
            // A non-blank server code is checked against the local group; a blank one falls
            // through to the local increment below.
            if (StringUtil.isNotBlank(mtopMilavanShelfSequenceDTO.shelfCode)) {
                boolean shelfHit = true;
                try {
                    // 灯带箭头逻辑
                    boolean lightbar = StationAndDeviceInfoUtils.isLightBarOn(context.getApplicationContext());
                    // The group comparison runs only when the light bar is off or the stored mode
                    // is 1. The mode defaults to 2 when never saved, so with the light bar on and
                    // no saved mode the server code is accepted unchecked.
                    int checkInMode = SharedPreUtils.getInstance(context.getApplicationContext()).getIntegerStorage
                            ("current_light_bar_check_in_mode", 2);
                    if (!lightbar || checkInMode == 1) {
                        String remoteGroup = ShelfCodeUtils.getShelfGroupPrefix(mtopMilavanShelfSequenceDTO.shelfCode);
                        String shelfCode = editText.getText().toString();
                        String group;
                        // In no-shelf mode the field holds only the sequence, so the local group
                        // comes from noShelfValue, and the logged code is rebuilt as group-field;
                        // for example, group A and field 12 give A-12.
                        if (BuildFlags.isNoShelfMode()) {
                            TLogWrapper.loge("StationCheckIn", "-queryShelfCode-",
                                    "noShelfCode: " + noShelfValue + " remoteShelf: " + remoteGroup);
                            // 栋号代表编辑方便直接使用,不用比较
                            if (BuildFlags.isBuildingNumberMode()) {
                                noShelfValue = remoteGroup;
                                if (shelfCodeCallback != null) {
                                    shelfCodeCallback.onShelfCode(remoteGroup);
                                }
                            }else if (!TextUtils.isEmpty(noShelfValue) && !noShelfValue.equals(remoteGroup)) {
                                shelfHit = false;
                            }
                            group = noShelfValue;
                            shelfCode = group + "-" + shelfCode;
                            // Makes the text watcher skip its next change, which on a hit is the
                            // fill below, so filling the field does not schedule another timed
                            // lookup.
                            skipNextChange = true;

                        } else {
                            // Outside no-shelf mode the field holds a full code, so its own prefix
                            // is compared; an empty field never counts as a miss.
                            group = ShelfCodeUtils.getShelfGroupPrefix(editText.getText().toString());
                            if (!TextUtils.isEmpty(editText.getText().toString()) && !group.equals(remoteGroup)) {
                                shelfHit = false;
                            }
                        }

                        // A mismatch is sent to statistics with the remote group, the local group
                        // and the combined code.
                        if (!shelfHit) {
                            HashMap<String, String> trackInfoMap = new HashMap<>();
                            trackInfoMap.put("remote", remoteGroup);
                            trackInfoMap.put("local", group);
                            trackInfoMap.put("shelfCode", shelfCode);
                            MilavanStatistics.ctrlClick("reportShelfCodeDiff", trackInfoMap);
                            TLogWrapper.loge("StationCheckIn", "-queryShelfCode-", "remote: " + remoteGroup + " local: " + group + " shelfCode: " + editText.getText().toString());
                        }
                    }
                } catch (Exception e) {
                    // An error during the comparison is only logged. shelfHit keeps its current
                    // value, so the server code is still used unless a miss was already found.
                    TLogWrapper.loge("StationCheckIn", "-queryShelfCode-", "ex: " + e.getMessage());
                }
                // On a hit the field is overwritten with the server code. In no-shelf mode only
                // its last part is kept, since the group lives in noShelfValue.
                if (shelfHit) {
                    lastShelfCode = mtopMilavanShelfSequenceDTO.shelfCode;
                    if (BuildFlags.isNoShelfMode()) {
                        lastShelfCode = ShelfCodeUtils.getLastPart(mtopMilavanShelfSequenceDTO.shelfCode);
                    }
                    openUrl(lastShelfCode);
                }else if (fromType != 1001 && fromType != 1002) {
                    // On a first miss, the query runs again once with the local group (1002) or
                    // the field text (1001) instead of filling. isQuerying was already cleared
                    // above, so this re-report is not dropped.
                    if (BuildFlags.isNoShelfMode()) {
                        reportEvent(noShelfValue, 1002, "", "");
                    }else {
                        reportEvent(editText.getText().toString(), 1001, "", "");
                    }
                }
            } else if (StationAndDeviceInfoUtils.getInstance().getShelfMode() != StationShelfModeConstants.PARTITION_MODE.getValue().intValue()) {
                // An empty server code means the server has no suggestion. Outside partition mode
                // the next code is derived locally from lastShelfCode; in partition mode nothing
                // is filled.
                String s;
                if (BuildFlags.isNoShelfMode()) {
                    s = ShelfCodeUtils.incrementSequence(lastShelfCode);
                } else {
                    s = ShelfCodeUtils.nextShelfCode(lastShelfCode, 1);
                }
                TLogWrapper.logd("StationCheckIn", "-queryShelfCode-", "sequenceNumber: " + s);
                // An empty increment result is shown as a toast instead of being filled.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show(context, "提货码无法自增,请手动输入");
                } else {
                    fillShelfCode(s);
                }
            }


            // A duplicate code only plays the server's voice prompt, without autoplay, and skips
            // the validation notice.
            if (mtopMilavanShelfSequenceDTO.dupShelfCode) {
                List<VoicePromptDTO> promptVoiceList = new ArrayList();
                promptVoiceList.add(mtopMilavanShelfSequenceDTO.voicePromptDTO);
                boolean autoplay = false;
                voicePromptPlayer.playVoicePrompts(promptVoiceList, autoplay);
            } else {
                // Lookups by mail number never raise the type-3 validation. firstCheck is cleared
                // only on the skipped building-number call, so outside that mode it stays true and
                // has no effect.
                if (inputListener != null && fromType != FROM_QUERY_ORDER_INFO_BY_MAIL_NO) {
                    // 首次查询且为栋号模式时跳过一次通知
                    if (!firstCheck || !BuildFlags.isBuildingNumberMode()) {
                        if (inputListener != null) {
                            inputListener.onValidated(3, skipHint);
                        }
                    } else {
                        firstCheck = false;
                    }
                }
            }
            // 更新dupShelfCode状态
            if (inputListener != null) {
                // Runs for every successful answer, so the listener's duplicate state is reset
                // whenever the code is not a duplicate.
                inputListener.onDuplicateCodeResponse(mtopMilavanShelfSequenceDTO.dupShelfCode);
            }

            if (inputListener != null && BuildFlags.isNoShelfMode()) {
                // In no-shelf mode the listener is refreshed once more after the fill.
                inputListener.onInputUpdated();
            }
        } else {
            // On failure, the mail number from the sent parameters is only logged; a missing one
            // prints as empty.
            String s = localMap.get("mailNo");
            if (TextUtils.isEmpty(s)) {
                s = "";
            }
            TLogWrapper.loge("StationCheckIn", "", "queryShelfCode failed mailNo:" + s + "shelfCode:" + editText.getText().toString());
            this.isQuerying = false;
            this.errorMessage = resultMsg;
            // The server message is shown as a toast and kept in errorMessage; the field is left
            // as it was.
            ToastUtil.show(context, resultMsg);
        }
    }

    /**
     * isQuerying is raised before the call so that input arriving meanwhile is dropped; the answer
     * is routed back with the original origin code and parameters.
     */
    private void queryShelfCode(int fromType, Map<String, String> params) {
        isQuerying = true;
        ShelfCodeQueryManager.getInstance().queryByParams(params, (b, modelOneToMoreModel, stringStringMap, s) ->
                onShelfCodeQueried(fromType, params, b, modelOneToMoreModel, stringStringMap, s));
    }

    private ShelfCodeTextWatcher textWatcher = new ShelfCodeTextWatcher();
    /**
     * Passed to onValidated; reset to false whenever a typed character schedules a timed lookup.
     */
    private boolean skipHint = false;
    /**
     * Group prefix for no-shelf mode. Empty means no group is known; then the watcher does nothing
     * and focus sends no lookup.
     */
    private String noShelfValue = "";

    public void setNoShelfValue(String noShelfValue) {
        this.noShelfValue = noShelfValue;
    }

    /**
     * Created with no Looper argument, so it posts to the thread that built this object; used only
     * to delay the no-shelf lookup.
     */
    private Handler handler = new Handler();
    /**
     * One-shot flag, raised in onShelfCodeQueried and consumed by the text watcher.
     */
    private boolean skipNextChange = false;
    /**
     * Cleared only when the first building-number notice is skipped.
     */
    private boolean firstCheck = true;


    /**
     * Detaches every field listener, drops pending delayed lookups, and releases the code
     * callback, the context and the input listener.
     */
    @Override
    public void onRefresh() {
        editText.removeTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(null);
        editText.setOnFocusChangeListener(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        shelfCodeCallback = null;
        context = null;
        this.inputListener = null;
    }

    @Override
    public String getAccountId() {
        return "SHELF_LAYER_NONE";
    }

    @Override
    public void showMessage(String message) {

    }


    /**
      * 获取取件码
      */
    @Override
    public void reportEvent(String shelfCode, int fromType, String authCode, String orderCode) {

        TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "from：" + fromType + " input: "
                + shelfCode + " shelfCode： " + authCode + " stationOrderCode: " + orderCode + " isQuerying: " + isQuerying);

        // At most one lookup is in flight; anything reported meanwhile is discarded, not queued.
        if (isQuerying) {
            return;
        }

        // When the listener reports isStateTwo, nothing is looked up or notified.
        if (inputListener != null && inputListener.isStateTwo()) {
            isQuerying = false;
            return;
        }

        // noShelfValue takes the reported text even when no query follows; for example, a
        // six-character input is stored but not looked up.
        if (BuildFlags.isNoShelfMode()) {
            noShelfValue = shelfCode;
            // Queries only for 1 to 5 characters that ShelfCodeUtils.isValidShelfInput accepts,
            // and not for the mail-number origin. For example, reporting A1 with origin 3 sends
            // shelfNum A1.
            if (fromType != FROM_QUERY_ORDER_INFO_BY_MAIL_NO && shelfCode.length() > 0 && shelfCode.length() < 6 && ShelfCodeUtils.isValidShelfInput(shelfCode, false)) {
                Map<String, String> param = new HashMap<>();
                // An auth code plus an order code replace the shelf number; both must be present.
                if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(orderCode)) {
                    param.put("authCode", authCode);
                    param.put("stationOrderCode", orderCode);
                } else {
                    param.put("shelfNum", shelfCode);
                }
                queryShelfCode(fromType, param);
            }
        } else {
            TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "mode: " + StationAndDeviceInfoUtils.getInstance().getShelfMode() + " from: " + fromType + " input: " + shelfCode);
            TLogWrapper.loge("StationCheckIn", "-getShelfCode-", "unknown mode: " + StationAndDeviceInfoUtils.getInstance().getShelfMode() + " from: " + fromType + " input: " + shelfCode);

            // Outside no-shelf mode every report is looked up, with the mail number added when the
            // listener has one.
            Map<String, String> param = new HashMap<>();
            param.put("shelfNum", shelfCode);
            if (inputListener != null) {
                if (!TextUtils.isEmpty(inputListener.getMailNoForCheck())) {
                    param.put("mailNo", inputListener.getMailNoForCheck());
                }
            }
            queryShelfCode(fromType, param);
        }

        // The type-2 validation fires right after sending, not after the answer, and only while
        // not suppressed.
        if (ShelfCodeUtils.isValidShelfCode(shelfCode) && fromType != FROM_QUERY_ORDER_INFO_BY_MAIL_NO && !suppressed) {
            if (inputListener != null) {
                inputListener.onValidated(2, skipHint);
            }
        }

        // The listener is refreshed even when no lookup was sent.
        if (inputListener != null) {
            inputListener.onInputUpdated();
        }

    }

    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(@NonNull TextView tv, int actionId, KeyEvent event) {
            // 软键盘点击搜索和键盘回车都触发
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Without an input listener the action is swallowed and no lookup is sent.
                if (inputListener != null) {
                    reportEvent(tv.getText().toString(), 3, "", "");
                }
            }
            return true;
        }
    }


    protected class ShelfCodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            if (inputListener != null) {
                inputListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            // Recorded before the isQuerying check, so isEnabled also reflects typing during a
            // lookup.
            singleCharInput = count == 1;
            try {
                if (!isQuerying) {
                    // 一次输入多个字符时只保留本次输入的内容
                    if (count > 1 && s.length() > count) {
                        // Example: the field holds 12 and a scanner inserts A-3-5 at index 2, so
                        // count is 5 and s has length 7, and the field becomes A-3-5. The nested
                        // change that this setText raises has length equal to count, so it does
                        // not loop.
                        String value = s.subSequence(start, start + count).toString();
                        openUrl(value);
                    }
                    TLogWrapper.logd("StationCheckIn", "-onTextChanged-", "onTextChanged s: " + s + " count: " + count);
                    // 避免直接将noshelfvalue 输入进去,导致一直触发自动完成接口
                    if (skipNextChange) {
                        // Consumes the flag raised in onShelfCodeQueried; the skipped change also
                        // skips the listener forwarding below.
                        skipNextChange = false;
                        return;
                    }
                    if (BuildFlags.isNoShelfMode()) {
                        if (TextUtils.isEmpty(noShelfValue)) {
                            TLogWrapper.loge("StationCheckIn", "-onTextChanged-", "noShelfValue is empty " + s);
                        } else {
                            // Each typed character while under four characters restarts a 600 ms
                            // timer, so only the last keystroke of a burst sends a lookup. For
                            // example, typing 1 then 2 within 600 ms gives one lookup 600 ms after
                            // the 2. Reaching four characters cancels the pending lookup.
                            if (count == 1 && s.length() < 4) {
                                skipHint = false;
                                handler.removeCallbacksAndMessages(null);
                                // 定时任务保证用户输入完成之后才会进行请求
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The lookup sends the stored group, not the field text,
                                        // with origin 1003.
                                        reportEvent(noShelfValue, 1003, "", "");
                                    }
                                }, 600);
                            } else if (s.length() == 4) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            // Forwarding happens only in no-shelf mode with a known group; in
                            // other cases only beforeTextChanged reaches the listener.
                            if (inputListener != null) {
                                inputListener.onInputUpdated();
                            }
                            if (inputListener != null) {
                                inputListener.onTextChanged(s, start, before, count);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Errors in the watcher are logged and swallowed so that typing can continue.
                TLogWrapper.loge("StationCheckIn", "-onTextChanged-"," e: " + e.getMessage());
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }




    @Override
    public boolean isEnabled() {
        // Returns singleCharInput, which is true after a one-character change.
        return singleCharInput;
    }

    /**
     *
     * @param visible 是否 抑制
     */
    @Override
    public void setVisible(boolean visible) {
        // Stores the argument as suppressed; true blocks the type-2 notice in reportEvent until it
        // is set to false again.
        suppressed = visible;
    }


    @Override
    public void openUrl(String shelfCode) {
        // Writing the field fires the text watcher, so filled text goes through the same checks as
        // typing unless skipNextChange is set.
        editText.setText(shelfCode);
    }

    /**
      * 自动补全的内容
      */
    public void fillShelfCode(String shelfCode) {
        // Used for codes derived by the local increment.
        openUrl(shelfCode);
    }

    public void setShelfCodeCallback(ShelfCodeCallback shelfCodeCallback) {
        // Receives the group taken from the server in building-number mode.
        this.shelfCodeCallback = shelfCodeCallback;
    }
}
