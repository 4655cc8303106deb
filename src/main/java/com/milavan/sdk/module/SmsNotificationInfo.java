/*
 * Carries one SMS notification record between fastjson and Android parcels: its id, mail number,
 * receiver phone, name and address, plus a failure flag and a failure description. Instances are
 * filled from JSON through the @JSONField key names, or from a Parcel through CREATOR. CREATOR
 * calls the protected constructor, which reads values in the same order writeToParcel writes them.
 * mock() builds a randomly filled instance through the private no-argument constructor.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Random;

public class SmsNotificationInfo  implements Parcelable {
    /**
     * JSON keys differ from the field names. Renaming a field leaves the keys id, mail_no, phone,
     * receiver_name, address, failed and failed_desc unchanged, but editing a name string changes
     * which key is read and written.
     */
    @JSONField(name = "id")
    private long smsNotificationId;
    @JSONField(name = "mail_no")
    private String mailNo;
    @JSONField(name = "phone")
    private String receiverPhone;
    @JSONField(name = "receiver_name")
    private String receiverName;
    @JSONField(name = "address")
    private String receiverAddress;
    @JSONField(name = "failed")
    private boolean failed;
    @JSONField(name = "failed_desc")
    private String failedDesc;

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the requested size.
     */
    public static final Creator<SmsNotificationInfo> CREATOR = new Creator<SmsNotificationInfo>() {
        @Override
        public SmsNotificationInfo createFromParcel(Parcel in) {
            return new SmsNotificationInfo(in);
        }

        @Override
        public SmsNotificationInfo[] newArray(int size) {
            return new SmsNotificationInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: one long, four strings, one byte, then one
     * string. Reordering either side alone shifts every later value.
     */
    protected SmsNotificationInfo(Parcel in) {
        smsNotificationId = in.readLong();
        mailNo = in.readString();
        receiverPhone = in.readString();
        receiverName = in.readString();
        receiverAddress = in.readString();
        // The flag is stored inverted: writeToParcel writes 0 for true and 1 for false, so reading
        // 0 restores true. These two lines must change together.
        failed = in.readByte() == 0;
        failedDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(smsNotificationId);
        dest.writeString(mailNo);
        dest.writeString(receiverPhone);
        dest.writeString(receiverName);
        dest.writeString(receiverAddress);
        dest.writeByte((byte) (failed ? 0 : 1));
        dest.writeString(failedDesc);
    }

    public long getSmsNotificationId() {
        return smsNotificationId;
    }

    public void setSmsNotificationId(long smsNotificationId) {
        this.smsNotificationId = smsNotificationId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getFailedDesc() {
        return failedDesc;
    }

    public void setFailedDesc(String failedDesc) {
        this.failedDesc = failedDesc;
    }

    /**
     * Builds a test instance from a Random seeded with the current time. The id is any long. Mail
     * number and phone are decimal strings of random ints and may be negative, e.g. "-42". failed
     * is a coin flip, and the name, address and failure text are fixed samples. Two calls in the
     * same millisecond get the same seed and therefore identical values.
     */
    public static SmsNotificationInfo mock(){
        SmsNotificationInfo smsNotificationInfo = new SmsNotificationInfo();
        Random random = new Random(System.currentTimeMillis());
        smsNotificationInfo.smsNotificationId = random.nextLong();
        smsNotificationInfo.mailNo = Integer.toString(random.nextInt());
        smsNotificationInfo.receiverName = "测试收件人";
        smsNotificationInfo.receiverPhone = Integer.toString(random.nextInt());
        smsNotificationInfo.receiverAddress = "示例区示例路1号示例大厦2号楼，101室";
        smsNotificationInfo.failed = random.nextBoolean();
        smsNotificationInfo.failedDesc = "发送失败";
        return smsNotificationInfo;
    }

    private SmsNotificationInfo() {
    }
}
