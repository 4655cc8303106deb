/*
 * Holds one record of a templated message send: template names and content, failed and total
 * counts, send time, id, color code and a time label, plus an isSection flag. Fastjson fills the
 * mapped fields from snake_case keys. The Parcel constructor and writeToParcel carry all ten
 * fields in one order, with the boolean stored as a byte.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SendRecord implements Parcelable {

	@JSONField(name = "child_template_context")
	private String context;//发送详情

	@JSONField(name = "child_template_name")
	private String templateTitle;//模板标题

	@JSONField(name = "failed_num")
	private int failedNum;//失败数

	/**
	 * gmt_create arrives as a number and is held in a long.
	 */
	@JSONField(name = "gmt_create")
	private long createTime;//发送时间

	@JSONField(name = "template_name")
	private String templateName;//家模板名称

	@JSONField(name = "total_num")
	private int totalNum;//总数

	@JSONField(name = "id")
	private long id;

	@JSONField(name = "template_color")
	private int templateColor;//模板颜色(0：蓝色， 1：橙色， 2：红色)

	/**
	 * time_desc is a ready-made text label kept apart from the numeric createTime.
	 */
	@JSONField(name = "time_desc")
	private String timeDesc;

	/**
	 * Has no JSON mapping of its own; it is set through setIsSection or the parcel constructor and
	 * travels in parcels as one byte.
	 */
	private boolean isSection;

	public SendRecord(){
		super();
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them, with strings, ints and longs
	 * interleaved and the flag byte last. Reading a long where an int was written would shift
	 * every later field.
	 */
	protected SendRecord(Parcel in) {
		context = in.readString();
		templateTitle = in.readString();
		failedNum = in.readInt();
		createTime = in.readLong();
		templateName = in.readString();
		totalNum = in.readInt();
		id = in.readLong();
		templateColor = in.readInt();
		timeDesc = in.readString();
		// Any nonzero byte counts as true; writeToParcel writes only 1 or 0.
		isSection = in.readByte() != 0;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTemplateTitle() {
		return templateTitle;
	}

	public void setTemplateTitle(String templateTitle) {
		this.templateTitle = templateTitle;
	}

	public int getFailedNum() {
		return failedNum;
	}

	public void setFailedNum(int failedNum) {
		this.failedNum = failedNum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getTemplateColor() {
		return templateColor;
	}

	public void setTemplateColor(int templateColor) {
		this.templateColor = templateColor;
	}

	public boolean isSection() {
		return isSection;
	}

	public void setIsSection(boolean section) {
		isSection = section;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

	public void setTimeDesc(String timeDesc) {
		this.timeDesc = timeDesc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(context);
		dest.writeString(templateTitle);
		dest.writeInt(failedNum);
		dest.writeLong(createTime);
		dest.writeString(templateName);
		dest.writeInt(totalNum);
		dest.writeLong(id);
		dest.writeInt(templateColor);
		dest.writeString(timeDesc);
		// Stores the flag as 1 for true and 0 for false, because it is written as a byte.
		dest.writeByte((byte) (isSection ? 1 : 0));
	}

	public static final Creator<SendRecord> CREATOR = new Creator<SendRecord>() {
		@Override
		public SendRecord createFromParcel(Parcel in) {
			return new SendRecord(in);
		}

		@Override
		public SendRecord[] newArray(int size) {
			return new SendRecord[size];
		}
	};
}
