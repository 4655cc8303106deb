/*
 * Bottom-sheet picker that collects a start and an end date-time in two steps on one wheel view.
 * In start mode (mode 0), the confirm button stores the wheel values under "startTime" in
 * resultJson and switches to end mode. In end mode (mode 1), it checks the end against the stored
 * start, then dismisses and passes resultJson, now with "endTime" and result true, to the
 * listener. Cancel dismisses and reports result false. The title colours, underlines, wheel range
 * and confirm label all follow the current mode, and a result is only delivered if setListener was
 * called before the user finishes.
 */
package com.milavan.station.bridge.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.bridge.R;
import com.milavan.station.bridge.widget.DatimeWheelLayout;
import com.milavan.station.bridge.widget.entity.DatimeEntity;
import com.milavan.station.foundation.toast.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;

import app.util.DateTimeListener;

public class DateTimePicker extends BottomSheetDialog {
    private DatimeWheelLayout wheelLayout;
    @Nullable
    private Button confirmButton;
    @Nullable
    private DateTimeListener listener;
    /**
     * Shared by both steps and by cancel, so a cancel after the start step still carries
     * "startTime" alongside result false.
     */
    private final JSONObject resultJson = new JSONObject();

    /**
     * 1：选择结束时间模式，0：选择起始时间模式
     */
    private int mode = 0;
    /**
     * Filled from the wheels when a step is confirmed and compared in onConfirm. A start set
     * earlier stays here if the user goes back to start mode without confirming again.
     */
    final Calendar startCalendar = Calendar.getInstance();
    final Calendar endCalendar = Calendar.getInstance();

    final int selectedColor = Color.parseColor("#005BE5");
    final int unselectedColor = Color.parseColor("#666666");

    /**
     * initView runs inside the constructor, so the views and click handlers are wired before show
     * is called.
     */
    public DateTimePicker(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        initView(context);
    }

    /**
     * 确认起始时间，进入选择结束时间模式
     *
     * @param tvStartTitle 起始时间的文案
     * @param tvEndTitle   结束时间的文案
     * @param vStartTime   起始时间底部的线段
     * @param vEndTime     结束时间底部的线段
     */
    private void confirmStartTime(TextView tvStartTitle, TextView tvEndTitle, View vStartTime, View vEndTime) {
        try {
            int year = wheelLayout.getSelectedYear();
            int month = wheelLayout.getSelectedMonth();
            int day = wheelLayout.getSelectedDay();
            int hour = wheelLayout.getSelectedHour();
            int minute = wheelLayout.getSelectedMinute();
            int second = wheelLayout.getSelectedSecond();
            JSONObject startTmeJson = new JSONObject();
            // Every part is stored as a zero-padded string. The seconds wheel feeds only the
            // calendar, not the JSON.
            startTmeJson.put("year", padTwoDigits(year));
            startTmeJson.put("month", padTwoDigits(month));
            startTmeJson.put("day", padTwoDigits(day));
            startTmeJson.put("hour", padTwoDigits(hour));
            startTmeJson.put("minute", padTwoDigits(minute));
            resultJson.put("startTime", startTmeJson);
            // Moves the highlight to the end title and sets the button to "完成". If a wheel read
            // throws before this point, the catch leaves mode at 0.
            switchStep(tvEndTitle, tvStartTitle, vEndTime, vStartTime, 1, "完成");
            // The wheel month is treated as 1-based, while Calendar months are zero-based, so
            // wheel month 3 becomes index 2.
            startCalendar.set(year, month - 1, day, hour, minute, second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights one title/underline pair and dims the other; INVISIBLE keeps the hidden
     * underline's layout space. It then stores the mode and resets the wheel range: both modes use
     * last3Month to todayNight, with todayEarly as the third argument for start mode and
     * todayNight for end mode.
     */
    private void switchStep(TextView selectedTitleTextView, TextView unSelectedTitleTextView,
                            View selectedUnderlineView, View unselectedUnderlineView,
                            int selectedMode, String confirmText) {
        try {
            selectedTitleTextView.setTextColor(selectedColor);
            selectedUnderlineView.setVisibility(View.VISIBLE);
            unSelectedTitleTextView.setTextColor(unselectedColor);
            unselectedUnderlineView.setVisibility(View.INVISIBLE);
            mode = selectedMode;
            setConfirmText(confirmText);
            if (wheelLayout != null) {
                if (mode == 0) {
                    wheelLayout.setRange(DatimeEntity.last3Month(), DatimeEntity.todayNight(), DatimeEntity.todayEarly());
                } else {
                    wheelLayout.setRange(DatimeEntity.last3Month(), DatimeEntity.todayNight(), DatimeEntity.todayNight());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消点击，返回失败，隐藏picker
     */
    private void onCancel(View v) {
        // Dismisses first; the listener, if any, then gets result false.
        dismiss();
        if (listener != null) {
            resultJson.put("result", false);
            listener.onResult(resultJson);
        }
    }

    /**
     * 确定点击
     */
    private void onConfirm(TextView tvStartTitle, TextView tvEndTitle, View vStartTime, View vEndTime, View v) {
        if (wheelLayout != null) {
            // In start mode the button only advances to the end step, and nothing is delivered
            // yet.
            if (mode == 0) {
                confirmStartTime(tvStartTitle, tvEndTitle, vStartTime, vEndTime);
            } else {
                int year = wheelLayout.getSelectedYear();
                int month = wheelLayout.getSelectedMonth();
                int day = wheelLayout.getSelectedDay();
                int hour = wheelLayout.getSelectedHour();
                int minute = wheelLayout.getSelectedMinute();
                int second = wheelLayout.getSelectedSecond();
                endCalendar.set(year, month - 1, day, hour, minute, second);
                // after is strict, so equal start and end times pass. For example, a start of
                // 10:30 and an end of 09:00 on the same day shows the toast and keeps the picker
                // open on the end step.
                if (startCalendar.after(endCalendar)) {
                    ToastUtil.show(getContext(), "起始时间必须早于结束时间");
                } else {
                    dismiss();
                    JSONObject endTimeJson = new JSONObject();
                    endTimeJson.put("year", padTwoDigits(year));
                    endTimeJson.put("month", padTwoDigits(month));
                    endTimeJson.put("day", padTwoDigits(day));
                    endTimeJson.put("hour", padTwoDigits(hour));
                    endTimeJson.put("minute", padTwoDigits(minute));
                    resultJson.put("endTime", endTimeJson);
                    if (listener != null) {
                        resultJson.put("result", true);
                        listener.onResult(resultJson);
                    }
                }
            }
        }
    }

    /**
     * 点击到起始时间模式
     */
    private void onStartTimeClick(TextView tvStartTitle, TextView tvEndTitle, View vStartTime, View vEndTime, View v) {
        // Going back to start mode neither removes "startTime" from resultJson nor resets
        // startCalendar until the start is confirmed again.
        switchStep(tvStartTitle, tvEndTitle, vStartTime, vEndTime, 0, "下一步");
    }

    /**
     * 点击到结束时间模式
     */
    private void onEndTimeClick(TextView tvStartTitle, TextView tvEndTitle, View vStartTime, View vEndTime, View v) {
        // Tapping the end tab while already on it does nothing. Otherwise it confirms the current
        // wheel values as the start, exactly like pressing confirm in start mode.
        if (mode == 1) {
            return;
        }
        confirmStartTime(tvStartTitle, tvEndTitle, vStartTime, vEndTime);
    }

    //私有方法工具
    private String padTwoDigits(int value) {
        // For example, 7 becomes "07" and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    protected void initView(Context context) {

        // Must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.station_date_picker);

        wheelLayout = findViewById(R.id.dwt_date_picker);
        if (wheelLayout != null) {
            // The range set here matches what switchStep applies for start mode, the mode the
            // picker opens in.
            wheelLayout.setDateMode(0);
            wheelLayout.setTimeMode(0);
            wheelLayout.setRange(DatimeEntity.last3Month(), DatimeEntity.todayNight(), DatimeEntity.todayEarly());
        }

        View cancel = findViewById(R.id.bridge_btn_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(v -> onCancel(v));
        }


        TextView tvStartTitle = findViewById(R.id.tv_start_time_title);
        TextView tvEndTitle = findViewById(R.id.tv_end_time_title);
        View vStartTime = findViewById(R.id.v_start_time);
        View vEndTime = findViewById(R.id.v_end_time);

        confirmButton = findViewById(R.id.bridge_btn_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                onConfirm(tvStartTitle, tvEndTitle, vStartTime, vEndTime, v);
            });
        }
        // Back presses and outside taps cannot close the sheet. Within this class, it closes only
        // through the cancel button or a valid end confirmation.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.ll_start_time_container).setOnClickListener(v -> {
            onStartTimeClick(tvStartTitle, tvEndTitle, vStartTime, vEndTime, v);
        });

        findViewById(R.id.ll_end_time_container).setOnClickListener(v -> {
            onEndTimeClick(tvStartTitle, tvEndTitle, vStartTime, vEndTime, v);
        });
    }

    /**
     * switchStep calls this on every mode change, so a label set from outside is replaced at the
     * next step switch.
     */
    public void setConfirmText(String text) {
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public void setListener(@NonNull DateTimeListener listener) {
        this.listener = listener;
    }
}
