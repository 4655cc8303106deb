/*
 * Screen for a 24-hour station mode: an on/off switch and an operating time span, both kept
 * through KeepInpackageModePresenter under the keys sta24HrOpStatus and sta24HrOpHour. onCreate
 * builds zero-padded hour and minute pickers, attaches the activity to the presenter and requests
 * both keys; onRemoteH24SettingLoadSuccess tells the two values apart by length. Two sets of time
 * fields are kept: the v fields hold the committed span and the n fields follow the pickers, with
 * rollbackDisplay copying v into n and onto the pickers. Switching off asks for confirmation,
 * while switching on first counts device online replies and requires both GPY and EDGE_BOX to be
 * online.
 */
package com.milavan.station.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.ui.iview.IH24StationSettingView;
import com.milavan.station.ui.iview.IQueryDeviceOnlineView;
import com.milavan.station.core.R;
import com.milavan.station.foundation.button.BeanButton;
import com.milavan.station.foundation.dialog.StationCommonDialog;
import com.milavan.station.foundation.titlebar.StationTitlebar;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.ui.activity.base.BaseRoboActivity;
import com.milavan.station.widgets.time.PickerView;

import java.util.ArrayList;
import java.util.List;

import com.milavan.station.ui.presenter.BasePresenter;
import app.util.KeepInpackageModePresenter;

/**
 * This activity is to set 24-hour station state
 */

public class H24StationSettingActivity extends BaseRoboActivity
                implements View.OnClickListener,
                        IH24StationSettingView, IQueryDeviceOnlineView {


    private PickerView pStartHour;
    private PickerView pStartMinute;
    private PickerView pEndHour;
    private PickerView pEndMinute;

    private LinearLayout timepicker;

    private RelativeLayout stateSwitch;
    private ImageView stateImage;
    private TextView stateText;

    private RelativeLayout modifyBtn;
    private TextView timeText;
    private TextView cancelBtn;
    private TextView confirmBtn;

    /**
     * Local copy of the switch state, changed only by a confirm-dialog press or a loaded status
     * value.
     */
    private Boolean is24hStationOn = false;

    /**
     * Committed span, restored by rollbackDisplay on cancel or on a failed save; it defaults to
     * 21:00 to 08:30 until a value loads.
     */
    private int vStartHour = 21;
    private int vStartMinute = 0;
    private int vEndHour = 8;
    private int vEndMinute = 30;

    /**
     * Span currently shown, updated by each picker selection and written out on confirm.
     */
    private int nStartHour = 21;
    private int nStartMinute = 0;
    private int nEndHour = 8;
    private int nEndMinute = 30;

    final String TAG = H24StationSettingActivity.class.getName();

    KeepInpackageModePresenter mPresenter =  new KeepInpackageModePresenter();

    /**
     * Results of the latest online check, reset together with recvStateCount before each check.
     */
    private Boolean gpyOnline = false;
    private Boolean edgeBoxOnline = false;
    private int recvStateCount = 0;

    /**
     * Shared by every dialog built here, and cleared before each fill.
     */
    private List<BeanButton> mButtonList = new ArrayList<>();

    /**
     * Builds HH:MM-HH:MM from the n fields, padding values under 10 with a zero; for example, 21,
     * 0, 8, 30 gives 21:00-08:30. onRemoteH24SettingLoadSuccess parses the same shape back.
     */
    private String newTimeSpanString()
    {
        return new StringBuilder()
                .append(nStartHour >= 10 ? "":"0").append(nStartHour).append(":")
                .append(nStartMinute >= 10?"":"0").append(nStartMinute).append("-")
                .append(nEndHour >= 10? "":"0").append(nEndHour).append(":")
                .append(nEndMinute >= 10?"":"0").append(nEndMinute).toString();
    }

    private void rollbackDisplay()
    {
        nStartHour = vStartHour;
        nStartMinute = vStartMinute;
        nEndHour = vEndHour;
        nEndMinute = vEndMinute;

        // Uses the same zero padding as the lists built in onCreate, so setSelected gets a label
        // that matches a list entry; for example, 8 becomes 08.
        pEndHour.setSelected((nEndHour < 10?"0":"") + nEndHour);
        pEndMinute.setSelected((nEndMinute < 10?"0":"") + nEndMinute);
        pStartHour.setSelected((nStartHour < 10?"0":"")+nStartHour);
        pStartMinute.setSelected((nStartMinute < 10?"0":"")+nStartMinute);
        setTimeText();
    }

    private void setNewTime()
    {
        // Sends only the n span and leaves the v fields alone; they are refreshed the next time
        // the time row is tapped.
        mPresenter.putString("sta24HrOpHour",  newTimeSpanString());
    }

    private void setSwitchTrue()
    {
        stateText.setText("24小时驿站门禁已开启");
        stateImage.setImageResource(R.drawable.btn_switch_on);
    }

    private void setSwitchFalse()
    {
        stateText.setText("24小时驿站门禁已关闭");
        stateImage.setImageResource(R.drawable.btn_switch_off);
    }

    private void setTimeText()
    {
        timeText.setText(newTimeSpanString());
    }

    @Override
    public List<BasePresenter> getPresenters() {
        List<BasePresenter> presenters = new ArrayList<>();
        presenters.add(mPresenter);
        return presenters;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.h24_station_setting_time){
            // Opening the picker first saves the shown span as committed, so a later cancel
            // returns to exactly this span.
            vStartHour = nStartHour;
            vStartMinute = nStartMinute;
            vEndHour = nEndHour;
            vEndMinute = nEndMinute;

            rollbackDisplay();
            timepicker.setVisibility(View.VISIBLE);
            return;
        }

        if(id == R.id.cancel_btn){
            // Cancel discards picker changes by restoring the span saved when the picker opened.
            rollbackDisplay();
            timepicker.setVisibility(View.GONE);
            return;
        }

        if(id == R.id.confirm_btn){
            // Confirm hides the picker at once; a failed save is reported later in
            // onUpdateRemoteH24Setting.
            setNewTime();
            timepicker.setVisibility(View.GONE);
            return;
        }

        if(id == R.id.h24_station_setting_state){
            if (is24hStationOn){

                // Turning off needs a confirming press. Status 0 is stored only when the pressed
                // button's name matches the confirm label; any other button just dismisses the
                // dialog.
                mButtonList.clear();
                mButtonList.add(new BeanButton("确定关闭"));
                mButtonList.add(new BeanButton(getString(R.string.cancle)));

                StationCommonDialog dialog = new StationCommonDialog.Builder(this)
                        .setNoTitlebar(true)
                        .setMessage(R.string.station_24h_close_alert)
                        .setButtons(mButtonList)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton button) {

                                dialog.dismiss();
                                if (button != null) {
                                    if ("确定关闭".equals(button.name)) {
                                        is24hStationOn = false;
                                        mPresenter.putString("sta24HrOpStatus", "0");
                                        setSwitchFalse();
                                    }
                                }

                            }
                        }).create();
                dialog.show();

            } else {
                // Turning on stores nothing yet: the flags and the counter are cleared so that the
                // online replies counted in onQueryDeviceOnline start fresh for this check.
                edgeBoxOnline = gpyOnline = false;
                recvStateCount = 0;
                mPresenter.submitStatus();
            }
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_24h_station_setting);

        StationTitlebar titlebar = findViewById(R.id.station_title_bar);

        titlebar.setBackgroundColor("#FFFFFF");
        titlebar.setTitle("24小时驿站设置", "#333333");
        titlebar.setBackImgUrl(R.drawable.icon_titlebar_back_grey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pStartHour = (PickerView)findViewById(R.id.pickerView_startHour);
        pStartMinute = (PickerView)findViewById(R.id.pickerView_startMinute);
        pEndHour = (PickerView)findViewById(R.id.pickerView_endHour);
        pEndMinute = (PickerView)findViewById(R.id.pickerView_endMinute);

        timepicker = (LinearLayout) findViewById(R.id.timepicker);
        stateSwitch = (RelativeLayout) findViewById(R.id.h24_station_setting_state);
        stateText = (TextView) findViewById(R.id.h24_station_setting_state_text);
        stateImage = (ImageView) findViewById(R.id.h24_station_setting_state_img);
        modifyBtn = (RelativeLayout) findViewById(R.id.h24_station_setting_time);
        timeText = (TextView) findViewById(R.id.h24_station_setting_time_text);

        cancelBtn = (TextView) findViewById(R.id.cancel_btn);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);

        List<String> hourList = new ArrayList<String>();
        List<String> minuteList = new ArrayList<String>();

        // Hour labels 00 to 23 and minute labels 00 to 59, zero-padded to match rollbackDisplay
        // and read back with Integer.parseInt.
        for(int i = 0; i < 24; i++) hourList.add((i<10?"0":"") + i );
        for(int i = 0; i < 60; i++) minuteList.add((i<10?"0":"") + i );

        pStartHour.setData(hourList);
        pStartMinute.setData(minuteList);
        // The end pickers get their own list copies, so start and end pickers hold separate list
        // instances.
        pEndHour.setData(new ArrayList<String>(hourList));
        pEndMinute.setData(new ArrayList<String>(minuteList));

        pStartHour.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each selection updates only its own n field and the visible text; nothing is
                // stored until confirm.
                nStartHour = Integer.parseInt(text);
                setTimeText();
            }
        });
        pStartMinute.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                nStartMinute = Integer.parseInt(text);
                setTimeText();
            }
        });

        pEndHour.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                nEndHour = Integer.parseInt(text);
                setTimeText();
            }
        });

        pEndMinute.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                nEndMinute = Integer.parseInt(text);
                setTimeText();
            }
        });

        timepicker.setVisibility(View.GONE);
        modifyBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        stateSwitch.setOnClickListener(this);

        mPresenter.attachView(this);
        mPresenter.attachListener(this);
        mPresenter.requestValue("sta24HrOpHour");
        mPresenter.requestValue("sta24HrOpStatus");

        // Initial display: switch off, pickers on the default span, and the time text replaced by
        // a placeholder, which the next rollbackDisplay overwrites.
        setSwitchFalse();
        rollbackDisplay();
        timeText.setText("---");
    }

    @Override
    public void onQueryDeviceOnline(boolean online, String deviceID) {

        new StringBuilder().append(deviceID).append(" ").append(online);

        // Only these two device IDs are counted, and any other ID is ignored. Replies are counted
        // rather than matched to devices, so two replies from one device also reach a count of 2
        // while the other flag stays false.
        if ("GPY".equals(deviceID)) {
            gpyOnline = online;
            recvStateCount++;
        }

        if ("EDGE_BOX".equals(deviceID)) {
            edgeBoxOnline = online;
            recvStateCount++;
        }

        // The dialog appears only on the second counted reply; a third reply in the same round
        // shows nothing.
        if (2 == recvStateCount) {
            if (edgeBoxOnline && gpyOnline) {

                mButtonList.clear();
                mButtonList.add(new BeanButton("确定开启"));
                mButtonList.add(new BeanButton(getString(R.string.cancle)));

                StationCommonDialog dialog = new StationCommonDialog.Builder(this)
                        .setNoTitlebar(true)
                        .setMessage(R.string.station_24h_open_alert)
                        .setButtons(mButtonList)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton button) {

                                dialog.dismiss();
                                if (button != null) {
                                    // Status 1 is stored only when the confirm label is pressed,
                                    // which can happen only after both devices reported online.
                                    if ("确定开启".equals(button.name)) {
                                        is24hStationOn = true;
                                        mPresenter.putString("sta24HrOpStatus", "1");
                                        setSwitchTrue();
                                    }
                                }
                            }
                        }).create();
                dialog.show();

            } else {
                // Names the offline devices: the GPY name if that device is offline, then the
                // offline word, with the edge-box name placed in front when EDGE_BOX is offline.
                // The separator is added only when both are offline, so both offline gives
                // 小Yi工作台、高拍仪离线.
                String title = "";

                if (!gpyOnline) title += "高拍仪";
                title += "离线";
                if (!edgeBoxOnline) {
                    title = "小Yi工作台" + (gpyOnline ? "" : "、") + title;
                }


                mButtonList.clear();
                mButtonList.add(new BeanButton("我知道了"));

                StationCommonDialog dialog = new StationCommonDialog.Builder(this)
                        .setTitle(title)
                        .setMessage("请保持小Yi工作台、高拍仪、云监控设备在线才可开启")
                        .setButtons(mButtonList)
                        .setButtonClickListener(new StationCommonDialog.DialogClick() {
                            @Override
                            public void onButtonClick(StationCommonDialog dialog, BeanButton button) {

                                dialog.dismiss();

                            }
                        }).create();
                dialog.show();
            }
        }
    }

    @Override
    public void onRemoteH24SettingLoadSuccess(String timespan) {
        // Both requested keys arrive here: an empty value is ignored, a value of at most two
        // characters is the status, and a longer value is a span.
        if (timespan.length() == 0) return;

        if (timespan.length() <= 2) {
            //station 24h open set
            if ("1".equals(timespan)) {
                is24hStationOn = true;
                setSwitchTrue();
            } else {
                is24hStationOn = false;
                setSwitchFalse();
            }
        } else {
            //time set
            try {
                // Parses HH:MM-HH:MM; for example, 21:00-08:30 gives start 21, 0 and end 8, 30.
                // rollbackDisplay then copies these into the n fields and the pickers.
                String[] ranges = timespan.split("-");
                String[] startRange = ranges[0].split(":");
                String[] endRange = ranges[1].split(":");

                vStartHour = Integer.parseInt(startRange[0]);
                vStartMinute = Integer.parseInt(startRange[1]);
                vEndHour = Integer.parseInt(endRange[0]);
                vEndMinute = Integer.parseInt(endRange[1]);
                rollbackDisplay();

            } catch (Throwable t) {
                t.toString();
            }
        }
    }

    @Override
    public void onRemoteH24SettingLoadFailed() {

    }

    @Override
    public void onUpdateRemoteH24Setting(boolean success) {
        // A failed save of either key restores only the time span; the switch display and
        // is24hStationOn keep their new values.
        if (!success) {
            ToastUtil.show(this, "设置保存失败");
            rollbackDisplay();
        }
    }
}
