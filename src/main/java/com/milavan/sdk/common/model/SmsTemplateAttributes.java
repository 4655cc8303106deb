/*
 * Wraps the array of template attributes that fastjson reads from sms_template_attribute and
 * carries it through parcels as a typed array. clone gives a holder whose array contains a clone
 * of each attribute, so a copied template can be filled in independently of its source.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class SmsTemplateAttributes implements Parcelable {
    public SmsTemplateAttributes() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    protected SmsTemplateAttributes(Parcel in) {
        // createTypedArray reads the length and then each element through the attribute CREATOR,
        // matching writeTypedArray below; a null array round-trips as null.
        this.parameters = in.createTypedArray(SmsTemplateAttribute.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(parameters, flags);
    }

    public static final Creator<SmsTemplateAttributes> CREATOR = new Creator<SmsTemplateAttributes>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public SmsTemplateAttributes createFromParcel(Parcel in) {
            return new SmsTemplateAttributes(in);
        }

        @Override
        public SmsTemplateAttributes[] newArray(int size) {
            return new SmsTemplateAttributes[size];
        }
    };

    @JSONField(name = "sms_template_attribute")
    private SmsTemplateAttribute[] parameters;

    public SmsTemplateAttribute[] getParameters() {
        return parameters;
    }

    public void setParameters(SmsTemplateAttribute[] parameters) {
        this.parameters = parameters;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        SmsTemplateAttributes smsTemplateAttributes = new SmsTemplateAttributes();
        if (this.parameters != null && this.parameters.length > 0) {
            SmsTemplateAttribute[] attributes = new SmsTemplateAttribute[this.parameters.length];
            for (int i = 0; i < this.parameters.length; i++) {
                attributes[i] = (SmsTemplateAttribute) this.parameters[i].clone();

            }
            smsTemplateAttributes.parameters = attributes;
        }
        return smsTemplateAttributes;
    }
}
