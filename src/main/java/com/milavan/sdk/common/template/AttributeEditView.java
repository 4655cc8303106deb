/*
 * A row widget that labels one SMS template attribute and lets the user edit its value. The label
 * and input views are looked up after inflation, and the input gets an emoji-rejecting filter.
 * setAttribute then fills in the label, hint, input type and current value, and attaches a
 * watcher. That watcher forwards every text change, tagged with the attribute's title, to the
 * supplied listener. setAttribute must run after onFinishInflate, since both view fields stay null
 * until then.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.util.EmojiFilter;
import com.milavan.sdk.user.R;

public class AttributeEditView extends LinearLayout {

    private TextView mAttributeNameTV;
    private EditText mAttributeInfoET;

    public AttributeEditView(Context context) {
        this(context, null);
    }

    public AttributeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAttributeNameTV = (TextView) findViewById(R.id.attribute_name_tv);
        mAttributeInfoET = (EditText) findViewById(R.id.attribute_info_et);

        // setFilters replaces the whole filter array, so after this the emoji filter is the only
        // filter on the field.
        EmojiFilter emojiFilter = new EmojiFilter();
        mAttributeInfoET.setFilters(new InputFilter[]{emojiFilter});
    }

    public void setAttribute(final SmsTemplateAttribute smsTemplateAttribute, final OnAttributeChangedListener onAttributeChangedListener) {
        mAttributeNameTV.setText(smsTemplateAttribute.getDesp());
        mAttributeInfoET.setHint(smsTemplateAttribute.getSuffix());

        // The constant is on the left of equals, so a null value type falls through to plain text
        // input.
        if(SmsTemplateAttribute.VALUETYPE_NUMBER.equals(smsTemplateAttribute.getValueType())){
            mAttributeInfoET.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mAttributeInfoET.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The saved value is set before the watcher is added, so filling in the initial text does
        // not report a change to the listener.
        mAttributeInfoET.setText(smsTemplateAttribute.getValue());
        mAttributeInfoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // This fires on every keystroke with the full current text, not just the changed
                // span, together with the attribute's title so the receiver can find which
                // parameter to update.
                onAttributeChangedListener.onAttributeChanged(charSequence.toString(), smsTemplateAttribute.getTitle());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

}
