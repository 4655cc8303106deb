/*
 * Drives shelf code entry in a StationClearEditText. A text watcher checks each change with
 * SequenceUtils and submits valid codes, either at once or after 500 ms when the typed floor digit
 * may still grow. Submitting runs processInput, which in the digit shelf modes asks
 * ShelfCodeService for a resolved code, writes it back into the field and reports to the
 * ShelfCodeListener. The querying flag is shared by the query callback and the watcher: while it
 * is set, submissions are dropped and the watcher only forwards events. Layer helpers read the
 * field or the last valid code to report or change the floor.
 */
package com.milavan.station.bussiness.shelfCode;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.milavan.station.MilavanRuntime;
import com.milavan.station.constants.bizconstants.StationShelfModeConstants;
import com.milavan.station.core.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.jsbridge.DataCallback;
import com.milavan.station.common_business.model.StationInfoData;
import com.milavan.station.utils.ShelfCodeUtil;
import com.milavan.station.utils.bizUtils.SequenceUtils;
import com.milavan.station.widgets.text.StationClearEditText;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;
import java.util.Map;

public class StaEditTextShelfCode {

    private static final String TAG = "StaEditTextShelfCode";
    public StationClearEditText editText;
    private ShelfCodeService shelfService = new ShelfCodeServiceImpl();
    private String resolvedShelfCode;
    /**
     * True from the start of a remote query until its success or failure callback runs; while
     * true, submitCode returns early and the watcher skips its own processing.
     */
    private boolean querying;
    private ShelfCodeListener listener;
    private Context context;
    private String errorMessage = "提货码无法自增,请手动输入";
    private Integer shelfMode = StationShelfModeConstants.SHELF_DIGIT_MODE.getValue();
    /**
     * Holds the most recent text that passed the shelf check, or the shelf code derived from a
     * completed pickup code; moveToLayer builds new codes from it.
     */
    private String lastValidCode;
    /**
     * Passed to onQueryFinished; moveToLayer sets it, and single-character edits clear it.
     */
    private boolean manualInput = false;
    private ShelfCodeCheckTask checkTask = new ShelfCodeCheckTask();
    /**
     * The default constructor binds it to the looper of the constructing thread, which must have
     * one; it only carries the delayed checkTask.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public StaEditTextShelfCode(Context context, StationClearEditText editText, ShelfCodeListener listener) {
        this.context = context;
        this.editText = editText;
        this.listener = listener;
        // The watcher and editor listener are attached here, so they are live as soon as the
        // wrapper exists.
        setup();
    }

    public interface ShelfCodeListener {
        void onQueryFinished(boolean manualInput);
        void onInputProcessed();
        void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after);
        void onTextChanged(@NonNull CharSequence s, int start, int before, int count);
    }

    private void processInput(String code) {
        // The remote lookup runs only in the two digit modes and only for codes of 3 to 8
        // characters that pass checkShelfValid: a valid "12-3" (4 characters) qualifies, while
        // "1-" is too short.
        if ((MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_MODE.getValue().intValue()
                || MilavanRuntime.getInstance().getShelfMode() == StationShelfModeConstants.SHELF_DIGIT_2_MODE.getValue().intValue())
                && code.length() > 2 && code.length() < 9 && SequenceUtils.checkShelfValid(code)) {
            queryShelfCode(code);
        }

        // A completed pickup code reports completion right away, even when a lookup was started
        // just above.
        if (SequenceUtils.isPickupCodeCompleted(code)) {
            listener.onQueryFinished(manualInput);
        }

        if(this.listener != null){
            this.listener.onInputProcessed();
        }
    }

    protected class ShelfCodeCheckTask implements Runnable{
        private String code;

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public void run() {
            // Runs 500 ms after a single typed character. It submits only if the field still holds
            // exactly this valid code, or a pickup code whose shelf code equals it, so a task
            // outdated by later typing does nothing.
            if(StringUtil.isBlank(code)){
                return;
            }
            String current = editText.getText().toString();
            if(StringUtil.isNotBlank(current) && ((SequenceUtils.isShelfCodeValid(current) && current.equals(code))
                    || (code.equals(SequenceUtils.getShelfCodeBySequence(current)))) ){
                XoneBLM.logNodeEvent("PACKAGE_CHECK_IN", "NODE_SHELF_NO_COMPLETE", "NODE_EVENT_SUCCESS_CODE", null);
                submitCode(code);
            }
        }
    }

    protected class ShelfCodeTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
            if(listener != null){
                listener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
            try {
                // While a query is pending, validation and submission are skipped; the change is
                // still forwarded to the listener below.
                if (!querying) {
                    // A multi-character insertion into text that already had content, such as a
                    // scan of "5-2" into a field holding "1-1", replaces the whole field with the
                    // inserted part. That setText re-enters this method with count equal to the
                    // length, so this branch is passed over the second time.
                    if (count > 1 && s.length() > count) {
                        String code = s.subSequence(start, start + count).toString();
                        editText.setText(code);
                        return;
                    }
                    if (SequenceUtils.checkShelfValid(s.toString())) {
                        lastValidCode = s.toString();
                        // Exactly one inserted character means the user is typing; other counts,
                        // such as a setText or a deletion, submit at once.
                        if(count == 1) {
                            manualInput = false;
                            if (isFloorInRange(s.toString())) {
                                // Delay the check so further typed digits can still complete the code.
                                checkTask.setCode(s.toString());
                                handler.removeCallbacks(checkTask);
                                handler.postDelayed(checkTask, 500);
                            } else {
                                XoneBLM.logNodeEvent("PACKAGE_CHECK_IN", "NODE_SHELF_NO_COMPLETE", "NODE_EVENT_SUCCESS_CODE", null);
                                submitCode(s.toString());
                            }
                        } else {
                            XoneBLM.logNodeEvent("PACKAGE_CHECK_IN", "NODE_SHELF_NO_COMPLETE", "NODE_EVENT_SUCCESS_CODE", null);
                            submitCode(s.toString());
                        }
                    }
                    if (SequenceUtils.isPickupCodeCompleted(s)) {
                        // For a single typed or deleted character, the field is rewritten to the
                        // derived shelf code when it differs from lastValidCode. Other changes,
                        // such as a query result written by setText, record that shelf code as
                        // lastValidCode and report the query as finished.
                        if(count == 1 || (count == 0 && before == 1)) {
                            manualInput = false;
                            String code = SequenceUtils.getShelfCodeBySequence(s.toString());
                            if(StringUtil.isNotBlank(lastValidCode) && !lastValidCode.equals(code)){
                                editText.setText(code);
                            }
                        } else {
                            lastValidCode = SequenceUtils.getShelfCodeBySequence(s.toString());
                            querying = false;
                            if (listener != null) {
                                listener.onQueryFinished(manualInput);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onInputProcessed();
                    }
                }
                if(listener != null){
                    listener.onTextChanged(s, start, before, count);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    protected class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
            // The IME search action and a hardware Enter key-down both submit the current text,
            // but only when a listener was given.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (listener != null) {
                    StaEditTextShelfCode.this.submitCode(v.getText().toString());
                }
                return true;
            }
            // Returning true for every action consumes it, so the IME's default handling never
            // runs.
            return true;
        }
    }

    private void setup() {
        // Mode and station rule are read once here, but processInput and the query callback read
        // the mode from MilavanRuntime again on each call.
        shelfMode = MilavanRuntime.getInstance().getShelfMode();
        StationInfoData stationInfoData = MilavanRuntime.getInstance().getStationInfo();
        if(stationInfoData != null && stationInfoData.getShelfSet() != null){
            // The station's shelf rule is installed on the ShelfCodeUtil instance that the floor
            // helpers below also use.
            ShelfCodeUtil.getInstance().setRule(stationInfoData.getShelfSet());
        }
        getSeqNumberRes();
        editText.addTextChangedListener(new ShelfCodeTextWatcher());
        editText.setOnEditorActionListener(new MyOnEditorActionListener());
        editText.setRightDrawableVisible(false);
    }

    private void queryShelfCode(final String code) {
        // Set before the request, so submissions and watcher processing pause until a callback
        // clears it.
        querying = true;
        final String codeFinal = code;
        shelfService.queryShelfCode(code, new DataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (StringUtil.isNotBlank(s)) {
                    resolvedShelfCode = s;
                    // The result is written while querying is still true, so the watcher forwards
                    // this change without checking or submitting it again.
                    editText.setText(s);
                    querying = false;
                    XoneBLM.logNodeEventWithId("PACKAGE_CHECK_IN", "QUERY_SHELF", codeFinal, "", "NODE_EVENT_SUCCESS_CODE", null);
                } else {
                    querying = false;
                    // An empty result outside partition mode falls back to a code derived from the
                    // last resolved code. If none can be derived, errorMessage is shown.
                    if (MilavanRuntime.getInstance().getShelfMode() != StationShelfModeConstants.PARTITION_MODE.getValue().intValue()) {
                        // Derives a suggestion from the last resolved code; fillSuggestedCode then
                        // goes through the watcher as usual, because querying is already false.
                        String shelf = SequenceUtils.checkShelfDigitSequenceValid(getResolvedShelfCode());
                        if (TextUtils.isEmpty(shelf)) {
                            ToastUtil.show(context, errorMessage);
                        } else {
                            fillSuggestedCode(shelf);
                        }
                    }
                    XoneBLM.logNodeEventWithId("PACKAGE_CHECK_IN", "QUERY_SHELF", codeFinal, "", "FAILED", null);
                }
                // Both success branches report completion; onFail only clears the flag, shows a
                // toast and logs, and does not notify the listener.
                if (listener != null) {
                    listener.onQueryFinished(manualInput);
                }
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {
                querying = false;
                // A fixed message is used when the service gives no errorInfo.
                String errorMessage = TextUtils.isEmpty(errorInfo) ? "提货码服务出错了，请稍后再试" : errorInfo;
                ToastUtil.show(context, errorMessage);
                // The log parameters always carry errorMsg and carry errorCode only when it is not
                // blank.
                Map<String, Object> param = new HashMap<String, Object>();
                if (StringUtil.isNotBlank(errorCode)) {
                    param.put("errorCode", errorCode);
                }
                param.put("errorMsg", errorMessage);
                XoneBLM.logNodeEventWithId("PACKAGE_CHECK_IN", "QUERY_SHELF", codeFinal, "", "FAILED", param);
            }
        });
    }

    public String getResolvedShelfCode() {
        return resolvedShelfCode;
    }

    /**
     * Blank codes and calls made while a query is pending are dropped with no feedback.
     */
    public void submitCode(String code) {
        String shelf = code;
        if (StringUtil.isBlank(shelf)) {
            return;
        }

        if (querying) {
            return;
        }
        processInput(shelf);
    }


    public int getSeqNumberRes() {
        // Returns the string resource id, not the text.
        return R.string.seq_number;
    }

    public String getLayerType() {
        String layerType;
        if (StringUtil.isBlank(editText.getText().toString())) {
            layerType = "SHELF_LAYER_NONE";
        } else {
            int shelfFloor = ShelfCodeUtil.getInstance().getCurFloor(editText.getText().toString());
            // Floor 1 maps to SHELF_LAYER_DOWN even when the maximum is also 1, and a floor at or
            // above getMaxFloor maps to SHELF_LAYER_UP. With a maximum of 5, floor 3 gives
            // SHELF_LAYER_ALL, and an empty field or a floor of 0 or below gives SHELF_LAYER_NONE.
            if (shelfFloor <= 0) {
                layerType = "SHELF_LAYER_NONE";
            } else if (shelfFloor == 1) {
                layerType = "SHELF_LAYER_DOWN";
            } else if (shelfFloor >= ShelfCodeUtil.getInstance().getMaxFloor()) {
                layerType = "SHELF_LAYER_UP";
            } else {
                layerType = "SHELF_LAYER_ALL";
            }
        }

        return layerType;
    }

    public void moveToLayer(String layerType) {
        manualInput = true;
        // With no lastValidCode, shelf and floor both stay 0.
        int shelfNo = 0, shelfFloor = 0;
        if (StringUtil.isNotBlank(lastValidCode)) {
            shelfNo = ShelfCodeUtil.getInstance().getCurShelfNo(lastValidCode);
            shelfFloor = ShelfCodeUtil.getInstance().getCurFloor(lastValidCode);
        }
        // SHELF_LAYER_UP lowers the floor number by one and SHELF_LAYER_DOWN raises it, so shelf
        // 12 floor 3 gives "12-2" and "12-4". The setText goes through the text watcher like any
        // programmatic change.
        if ("SHELF_LAYER_UP".equals(layerType)) {
            String newCode = String.valueOf(shelfNo) + "-" + (shelfFloor - 1);
            editText.setText(newCode);
            XoneBLM.logNodeEvent("PACKAGE_CHECK_IN", "SHELF_LAYER_UP", "NODE_EVENT_SUCCESS_CODE", null);
        } else if ("SHELF_LAYER_DOWN".equals(layerType) && (shelfFloor + 1) > 0) {
            String newCode = String.valueOf(shelfNo) + "-" + (shelfFloor + 1);
            editText.setText(newCode);
            XoneBLM.logNodeEvent("PACKAGE_CHECK_IN", "SHELF_LAYER_DOWN", "NODE_EVENT_SUCCESS_CODE", null);
        }
    }

    /**
     * Like setCodeText, the text goes through the watcher and may be submitted.
     */
    public void fillSuggestedCode(String code) {
        editText.setText(code);
    }

    public boolean isFloorInRange(String code) {
        int curFloor = ShelfCodeUtil.getInstance().getCurFloor(code);
        // True when the floor could still gain a second digit within the maximum. With a maximum
        // of 12, floor 1 gives 10 ≤ 12 and waits, while floor 2 gives 20 and is submitted at once.
        // A maximum of 9 or less always gives false.
        int autoFloor = curFloor * 10;
        return ShelfCodeUtil.getInstance().getMaxFloor() > 9 && (ShelfCodeUtil.getInstance().getMaxFloor() >= autoFloor);
    }

    /**
     * Writes through the text watcher, so the code is checked and may be submitted.
     */
    public void setCodeText(String code) {
        editText.setText(code);
    }
}
