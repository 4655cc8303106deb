/*
 * Describes one fill-in parameter of an SMS template: its placeholder title, type, value type, min
 * and max, suffix, description, default and current value. fastjson fills the annotated fields,
 * while value and color have no JSON name. setDefaultValue seeds value when it is empty. getValue
 * overwrites value with the logged-in user's name or phone for CLIENT_FIX_PARAMETER attributes.
 * Instances travel as Parcelables and are deep-copied by the holder's clone.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.taobao.verify.Verifier;

public class SmsTemplateAttribute implements Parcelable {

    private int color;

    /**
     * Compare these against valueType to tell string input from numeric input.
     */
    public static String VALUETYPE_STRING = "STRINGVALUE";
    public static String VALUETYPE_NUMBER = "NUMBERVALUE";
    @JSONField(name = "default_value")
    private String defaultValue;
    @JSONField(name = "desp")
    private String desp;
    /**
     * max and min stay 0 when the JSON omits them.
     */
    @JSONField(name = "max")
    private int max;
    @JSONField(name = "min")
    private int min;
    @JSONField(name = "suffix")
    private String suffix;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "value_type")
    private String valueType;           //值类型，有字符串类型（STRINGVALUE）和数字类型（NUMBERVALUE）
    /**
     * Current value substituted into the template text; it starts null, and getValue reports null
     * as an empty string.
     */
    private String value;



    public SmsTemplateAttribute() {
    }

    /**
     * Order must match writeToParcel: color is written last, after value, so it is read last here
     * too.
     */
    protected SmsTemplateAttribute(Parcel in) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        defaultValue = in.readString();
        desp = in.readString();
        max = in.readInt();
        min = in.readInt();
        suffix = in.readString();
        title = in.readString();
        type = in.readString();
        valueType = in.readString();
        value = in.readString();
        color = in.readInt();
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Adopts the new default as value only when value is null or empty, so a value already entered
     * is kept. A later setValue call still overrides it.
     */
    public void setDefaultValue(String defaultValue) {
        if(TextUtils.isEmpty(value)){
            value = defaultValue;
        }
        this.defaultValue = defaultValue;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * For CLIENT_FIX_PARAMETER attributes titled postmanName or postmanPhone, reads the name or
     * phone from the account service's user info on every call and stores it in value. Other
     * attributes return the stored value unchanged. Null becomes "" so SmsTemplate.getRealContent
     * can substitute the result directly.
     */
    public String getValue() {
        if(!TextUtils.isEmpty(getType()) && "CLIENT_FIX_PARAMETER".equals(getType())){
            if(!TextUtils.isEmpty(title) && "postmanName".equals(title)){
              value = CourierSDK.instance().accountService().userInfo().getName();
            }else if(!TextUtils.isEmpty(title) && "postmanPhone".equals(title)){
                value = CourierSDK.instance().accountService().userInfo().getPhone();
            }
        }
        return value==null ? "" :value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(defaultValue);
        dest.writeString(desp);
        dest.writeInt(max);
        dest.writeInt(min);
        dest.writeString(suffix);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(valueType);
        dest.writeString(value);
        dest.writeInt(color);
    }

    public static final Creator<SmsTemplateAttribute> CREATOR = new Creator<SmsTemplateAttribute>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public SmsTemplateAttribute createFromParcel(Parcel in) {
            return new SmsTemplateAttribute(in);
        }

        @Override
        public SmsTemplateAttribute[] newArray(int size) {
            return new SmsTemplateAttribute[size];
        }
    };

    @Override
    protected Object clone() throws CloneNotSupportedException {
        SmsTemplateAttribute attribute = new SmsTemplateAttribute();
        attribute.title = this.title;
        attribute.color=this.color;
        attribute.defaultValue=this.defaultValue;
        attribute.desp =this.desp;
        attribute.max = this.max;
        attribute.min = this.min;
        attribute.suffix  = this.suffix;
        attribute.type = this.type;
        attribute.value = this.value;
        attribute.valueType = this.valueType;
        return  attribute;
    }
}
