/*
 * Supplies the rows of editable template attributes, one AttributeEditView per
 * SmsTemplateAttribute. Every row is wired to the single listener given at construction, so edits
 * in any row flow back to that listener. resetAttributeList swaps in a new attribute set. The
 * caller must then call notifyDataSetChanged for the list to redraw.
 */
package com.milavan.sdk.common.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

public class EditAttributesAdapter extends BaseAdapter {

    private OnAttributeChangedListener mOnAttributeChangedListener;

    private ArrayList<SmsTemplateAttribute> smsTemplates;

    private int mSelectItemId = -1;

    public EditAttributesAdapter(OnAttributeChangedListener onAttributeChangedListener) {
        smsTemplates = new ArrayList<>();
        mOnAttributeChangedListener = onAttributeChangedListener;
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
        View rvView;
        Object object = getItem(position);
        if(object!=null && object instanceof SmsTemplateAttribute){
            SmsTemplateAttribute smsTemplateAttribute = (SmsTemplateAttribute) object;
            AttributeEditView view = (AttributeEditView)LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_attribute_edit_view, parent, false);
            rvView = view;
            view.setAttribute(smsTemplateAttribute, mOnAttributeChangedListener);
        } else {
            // Any item that is not an attribute gets an empty placeholder View, so getView never
            // returns null.
            rvView = new View(parent.getContext());
        }
        return rvView;
    }

    public void setSelectedItemId(int position) {
        mSelectItemId = position;
    }

    public int getSelectItemId() {
        return mSelectItemId;
    }

    public void addAttributeList(List<SmsTemplateAttribute> smsTemplateAttributeList) {
        smsTemplates.addAll(smsTemplateAttributeList);
    }

    /**
     * The list is cleared before adding, so the attributes of a previously chosen template do not
     * linger.
     */
    public void resetAttributeList(List<SmsTemplateAttribute> list) {
        smsTemplates.clear();
        addAttributeList(list);
    }
}
