/*
 * Shows a bottom sheet where a wheel picks a start and then an end date-time in two steps, tracked
 * by type. Confirming step 0, or tapping the end tab, stores the wheel value as startTime in the
 * shared time object and moves to step 1; confirming step 1 checks that the start is not after the
 * end, then dismisses and reports time with endTime and result true. Cancel dismisses and reports
 * result false with whatever was stored. Each report goes to the listener set through
 * setOnDateTimePickedListener, and nothing is reported if none is set.
 */
package com.milavan.station.foundation.datepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.station.foundation.R;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.bridge.widget.DatimeWheelLayout;
import com.milavan.station.foundation.widget.contract.OnDateTimePickedListener;
import com.milavan.station.bridge.widget.entity.DatimeEntity;

import java.util.Calendar;

public class DateTimePicker extends BottomSheetDialog {

    private DatimeWheelLayout datimeWheelLayout;

    private OnDateTimePickedListener onDateTimePickedListener;

    /**
     * Filled across both steps and sent as is; keys are overwritten when a step is repeated, so a
     * cancel after step 0 still carries startTime.
     */
    private final JSONObject time = new JSONObject();

    private Button btnConfirm;

    private int type = 0;//0 开始时间 1:结束时间

    /**
     * Hold the chosen start and end to the second for the order check only; the reported JSON
     * stops at minutes.
     */
    final Calendar startDate = Calendar.getInstance();

    final Calendar endDate = Calendar.getInstance();

    /**
     * Colors for the active and the inactive step tab.
     */
    final int highLine = Color.parseColor("#005BE5");

    final int gray = Color.parseColor("#666666");

    public DateTimePicker(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        init(context);
    }

    public DateTimePicker(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected DateTimePicker(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }


    /**
     * Commits the wheel as the start: formats it into startTime, switches to step 1 and keeps
     * startDate for the later comparison.
     */
    private void clickEndTime(TextView tvTitleStartTime, TextView tvTitleEndTime, View vStartTime,
                              View vEndTime) {
        try {
            int year = datimeWheelLayout.getSelectedYear();
            int month = datimeWheelLayout.getSelectedMonth();
            int day = datimeWheelLayout.getSelectedDay();
            int hour = datimeWheelLayout.getSelectedHour();
            int minute = datimeWheelLayout.getSelectedMinute();
            int second = datimeWheelLayout.getSelectedSecond();

            JSONObject startTime = new JSONObject();
            startTime.put("year", transform(year));
            startTime.put("month", transform(month));
            startTime.put("day", transform(day));
            startTime.put("hour", transform(hour));
            startTime.put("minute", transform(minute));
            time.put("startTime", startTime);
            // Passing the end views first highlights the end tab, since clickTime highlights its
            // first pair.
            clickTime(tvTitleEndTime, tvTitleStartTime, vEndTime, vStartTime, 1, "完成");
            // startDate and endDate both convert the 1-based wheel month to the 0-based calendar
            // month, so comparing them stays consistent.
            startDate.set(year, month - 1, day, hour, minute, second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the first title and shows its indicator, dims the second and hides its indicator,
     * then records the step and the confirm label.
     */
    private void clickTime(TextView tvTitleStartTime, TextView tvTitleEndTime, View vStartTime, View vEndTime,
                           int type, String confirmBtnText) {
        try {
            tvTitleStartTime.setTextColor(highLine);
            vStartTime.setVisibility(View.VISIBLE);

            tvTitleEndTime.setTextColor(gray);
            vEndTime.setVisibility(View.INVISIBLE);
            this.type = type;
            setConfirmText(confirmBtnText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    private String transform(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }


    protected void init(Context context) {
        // Set first, since every lookup below searches this layout.
        setContentView(R.layout.station_date_picker);

        datimeWheelLayout = (DatimeWheelLayout) findViewById(R.id.dwt_date_picker);

        if (datimeWheelLayout != null) {
            datimeWheelLayout.setDateMode(0);
            datimeWheelLayout.setTimeMode(0);
            // The wheel starts at now and is limited to the range from DatimeEntity.last3Month()
            // to now.
            datimeWheelLayout.setRange(DatimeEntity.last3Month(),
                    DatimeEntity.now(), DatimeEntity.now());
        }

        View cancelBtn = this.findViewById(R.id.btn_cancel);

        if (cancelBtn != null) {
            // Dismisses, then reports result false; startTime from step 0 may already be in time.
            cancelBtn.setOnClickListener(v -> {
                this.dismiss();
                if (onDateTimePickedListener != null) {
                    time.put("result", false);
                    onDateTimePickedListener.onDateTimePicked(time);
                }
            });
        }

        TextView tvTitleStartTime = (TextView) this.findViewById(R.id.tv_start_time_title);
        TextView tvTitleEndTime = (TextView) this.findViewById(R.id.tv_end_time_title);
        View vStartTime = this.findViewById(R.id.v_start_time);
        View vEndTime = this.findViewById(R.id.v_end_time);
        btnConfirm = (Button) this.findViewById(R.id.btn_confirm);

        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(v -> {
                if (datimeWheelLayout != null) {
                    // Step 0 commits the start; step 1 validates and finishes.
                    if (this.type == 0) {
                        clickEndTime(tvTitleStartTime, tvTitleEndTime, vStartTime, vEndTime);
                    } else {
                        int year = datimeWheelLayout.getSelectedYear();
                        int month = datimeWheelLayout.getSelectedMonth();
                        int day = datimeWheelLayout.getSelectedDay();
                        int hour = datimeWheelLayout.getSelectedHour();
                        int minute = datimeWheelLayout.getSelectedMinute();
                        int second = datimeWheelLayout.getSelectedSecond();
                        endDate.set(year, month - 1, day, hour, minute, second);
                        // Example: start 10:30 and end 10:15 on the same day makes startDate after
                        // endDate, so a toast shows and the dialog stays open in step 1.
                        if (startDate.after(endDate)) {
                            ToastUtil.show(getContext(), "起始时间必须早于结束时间");
                        } else {
                            // Only a valid end closes the dialog; endTime is stored after
                            // dismissing and before the listener is told.
                            this.dismiss();
                            JSONObject endTime = new JSONObject();
                            endTime.put("year", transform(year));
                            endTime.put("month", transform(month));
                            endTime.put("day", transform(day));
                            endTime.put("hour", transform(hour));
                            endTime.put("minute", transform(minute));
                            time.put("endTime", endTime);

                            if (onDateTimePickedListener != null) {
                                time.put("result", true);
                                onDateTimePickedListener.onDateTimePicked(time);
                            }
                        }
                    }
                }
            });
        }

        // Back presses and outside touches do not close the sheet, so it closes only through
        // cancel or a valid confirm, the two paths that report a result.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        View vLlStartTimeContainer = this.findViewById(R.id.ll_start_time_container);
        // Going back to step 0 leaves the stored startTime and startDate alone until step 0 is
        // confirmed again.
        vLlStartTimeContainer.setOnClickListener(v -> {
            clickTime(tvTitleStartTime, tvTitleEndTime, vStartTime, vEndTime, 0, "下一步");
        });

        View vLlEndTimeContainer = this.findViewById(R.id.ll_end_time_container);
        // In step 0, tapping the end tab commits the current wheel value as the start time, the
        // same as confirming step 0. In step 1 it does nothing, so the start time is kept.
        vLlEndTimeContainer.setOnClickListener(v -> {
            if (this.type == 1) {
                return;
            }
            clickEndTime(tvTitleStartTime, tvTitleEndTime, vStartTime, vEndTime);
        });

    }


    /**
     * btnConfirm is null only if the layout lacks that button.
     */
    public void setConfirmText(String text) {
        if (btnConfirm != null) {
            btnConfirm.setText(text);
        }
    }


    public void setOnDateTimePickedListener(OnDateTimePickedListener onDateTimePickedListener) {
        this.onDateTimePickedListener = onDateTimePickedListener;
    }
}
