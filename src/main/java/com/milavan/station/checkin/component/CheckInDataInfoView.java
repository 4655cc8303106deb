/*
 * Shows three count rows in one inflated layout, each a row container with a count text, separated
 * by two divider views. Callers fill the counts through a DataUpdateInterface passed to setData,
 * and route row clicks through one DataInfoClickListener. The child views are also exposed by
 * getters so a host can hide or restyle individual rows and dividers.
 */
package com.milavan.station.checkin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavan.station.checkin.R;

public class CheckInDataInfoView extends FrameLayout {

    private LinearLayout smsLayout;
    private LinearLayout contactLayout;
    private LinearLayout serviceLayout;

    private TextView smsCountView;
    private TextView contactCountView;
    private TextView serviceCountView;

    private View splitView01;
    private View splitView02;

    public CheckInDataInfoView(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDataInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Passes -1 as the default style resource on to the four-argument constructor.
     */
    public CheckInDataInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * All shorter constructors chain here, so initView runs exactly once on every construction
     * path, and the child fields are set before any getter or setter can be called.
     */
    public CheckInDataInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        registerListener();
    }

    private void initView() {
        // Attaches the layout directly to this view, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), R.layout.in_package_datainfo_layout, this);

        smsLayout = findViewById(R.id.ll_need_sms);
        smsCountView = findViewById(R.id.tv_need_sms_count);

        contactLayout = findViewById(R.id.ll_need_contact);
        contactCountView = findViewById(R.id.tv_need_contact_count);

        serviceLayout = findViewById(R.id.ll_tech_service_fee);
        serviceCountView = findViewById(R.id.tv_tech_service_fee_count);

        splitView01 = findViewById(R.id.data_info_line_1);
        splitView02 = findViewById(R.id.data_info_line_2);
    }

    private void registerListener() {

    }

    public interface DataInfoClickListener {
        void clickSms();

        void clickContact();

        void clickTechService();
    }

    /**
     * Supplies the three count strings in one object, so setData can update all rows from a single
     * call.
     */
    public interface DataUpdateInterface {
        String getSmsData();

        String getContactData();

        String getServiceData();
    }

    public TextView getContactCountView() {
        return contactCountView;
    }

    public LinearLayout getContactLayout() {
        return contactLayout;
    }

    public TextView getServiceCountView() {
        return serviceCountView;
    }

    public LinearLayout getServiceLayout() {
        return serviceLayout;
    }

    public TextView getSmsCountView() {
        return smsCountView;
    }

    public LinearLayout getSmsLayout() {
        return smsLayout;
    }

    public View getSplitView01() {
        return splitView01;
    }

    public View getSplitView02() {
        return splitView02;
    }

    /**
     * A null argument is ignored and leaves the current texts as they are; otherwise all three
     * counts are replaced together.
     */
    public void setData(DataUpdateInterface dataInfo) {
        if (dataInfo != null) {
            smsCountView.setText(dataInfo.getSmsData());
            contactCountView.setText(dataInfo.getContactData());
            serviceCountView.setText(dataInfo.getServiceData());
        }
    }

    /**
     * Passing null does not clear listeners set earlier; it only skips installing new ones.
     */
    public void setOnDataInfoClickListener(@Nullable DataInfoClickListener clickListener) {
        if (clickListener != null) {
            smsLayout.setOnClickListener(v -> clickListener.clickSms());
            contactLayout.setOnClickListener(v -> clickListener.clickContact());
            serviceLayout.setOnClickListener(v -> clickListener.clickTechService());
        }
    }
}
