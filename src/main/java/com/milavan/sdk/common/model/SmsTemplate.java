/*
 * Holds one SMS template: raw content with $title$ placeholders, identifiers, display data, and a
 * SmsTemplateAttributes holder whose attributes fill those placeholders. Fields with JSON names
 * are bound by fastjson; the private id, name, create time, section-header flag and color have no
 * explicit JSON name. The object passes between Android components as a Parcelable. getRealContent
 * substitutes each attribute's value into the content to produce the final text, and clone builds
 * a copy whose attributes are cloned in turn.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

public class SmsTemplate implements Parcelable {
    public static final String TEMPLATE_VERSION="template_version";
    public static final String TEMPLATELISTINFO="template_list_info";
    /**
     * Template text containing $title$ markers that getRealContent replaces with attribute values.
     */
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "template_id")
    private String templateId;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "parameters")
    private SmsTemplateAttributes parameters;
    private String templatePrivateId;
    private String templateName;
    private long createTime;
    private boolean isSectionHeader;
    private int color;
    @JSONField(name = "type")
    private String type;

    public SmsTemplate() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one side must be
     * mirrored in the other or later fields are read from the wrong offsets. isSectionHeader is
     * neither written nor read, so a copy rebuilt from a parcel starts with false.
     */
    protected SmsTemplate(Parcel in) {
        content = in.readString();
        templateId = in.readString();
        title = in.readString();
        // The nested Parcelable needs a class loader so the SmsTemplateAttributes CREATOR can be
        // found while unmarshalling.
        parameters = in.readParcelable(SmsTemplateAttributes.class.getClassLoader());
        templatePrivateId = in.readString();
        templateName = in.readString();
        createTime = in.readLong();
        color = in.readInt();
        type = in.readString();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SmsTemplateAttributes getParameters() {
        return parameters;
    }

    public void setParameters(SmsTemplateAttributes parameters) {
        this.parameters = parameters;
    }

    public String getTemplatePrivateId() {
        return templatePrivateId;
    }

    public void setTemplatePrivateId(String templatePrivateId) {
        this.templatePrivateId = templatePrivateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setIsSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The Android Parcelable contract requires this static field; the framework looks it up to
     * rebuild instances and arrays.
     */
    public static final Creator<SmsTemplate> CREATOR = new Creator<SmsTemplate>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public SmsTemplate createFromParcel(Parcel in) {
            return new SmsTemplate(in);
        }

        @Override
        public SmsTemplate[] newArray(int size) {
            return new SmsTemplate[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(templateId);
        dest.writeString(title);
        // Writes the attributes' class name and then their data, which readParcelable on the other
        // side relies on; a null holder is written as null.
        dest.writeParcelable(parameters, flags);
        dest.writeString(templatePrivateId);
        dest.writeString(templateName);
        dest.writeLong(createTime);
        dest.writeInt(color);
        dest.writeString(type);
    }

    /**
     * Builds the display text by replacing every $title$ marker in content with that attribute's
     * value, one attribute at a time. Example: content "Pick up at $time$" with an attribute
     * titled time and valued "9:00" gives "Pick up at 9:00". quoteReplacement keeps any $ or \ in
     * the value literal, while the title becomes part of the regex pattern.
     */
    public String getRealContent() {
        String str = content;
        for(SmsTemplateAttribute attribute:parameters.getParameters()){
            // getValue may refresh fixed client parameters from the account service and returns ""
            // in place of null, so an unset value erases its marker.
            str =  str.replaceAll("\\$"+attribute.getTitle()+"\\$" , Matcher.quoteReplacement(attribute.getValue()));
        }
        return str;
    }

    @Override
    public Object clone() {
        SmsTemplate template = null;
        try {
            template = new SmsTemplate();
            template.parameters = (SmsTemplateAttributes) this.parameters.clone();
            template.color = this.color;
            template.content = this.content;
            template.createTime = this.createTime;
            template.isSectionHeader = this.isSectionHeader;
            template.templateId = this.templateId;
            template.templateName = this.templateName;
            template.templatePrivateId = this.templatePrivateId;
            template.title = this.title;
            template.type = this.type;
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return template;
    }

}
