/*
 * Supplies the spinner entries for choosing a template, each shown as a plain black 16sp TextView
 * holding the template title. It also stores a selected index that the hosting activity reads back
 * to decide which template is current.
 */
package com.milavan.sdk.common.template;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.SmsTemplate;

import java.util.ArrayList;
import java.util.List;

public class ChooseTemplateAdapter extends BaseAdapter {

    private ArrayList<SmsTemplate> smsTemplates;

    private int mSelectItemId = -1;

    public ChooseTemplateAdapter() {
        smsTemplates = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return smsTemplates.size();
    }

    @Override
    public Object getItem(int position) {
        return smsTemplates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is; otherwise a new TextView is built on the application
        // context, and its style is reapplied on every bind.
        TextView view = (TextView) convertView;
        if(convertView==null){
            view = new TextView(CourierSDK.instance().getApplicationContext());
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#000000"));
        view.setText(smsTemplates.get(position).getTitle());
        return view;
    }

    /**
     * The index is only stored here; getView does not read it. It is read back through
     * getSelectItemId to pick the current template.
     */
    public void setSelectedItemId(int position) {
        mSelectItemId = position;
    }

    public int getSelectItemId() {
        return mSelectItemId;
    }

    /**
     * This appends rather than replaces, so adding the same list twice shows each template twice.
     */
    public void addTemplateList(List<SmsTemplate> smsTemplateList) {
        smsTemplates.addAll(smsTemplateList);
    }
}
