/*
 * Holds one delivery order as received from JSON (fastjson binds each field to its snake_case key)
 * and moves it between Android components as a Parcelable that extends Booking's parcel data.
 * Getters mostly return raw fields, but a few substitute an empty string or a fallback carrier
 * name for missing text. On top of the stored fields, the class derives on-time pickup, pickup
 * duration and real income, partly from the carryout window fields inherited from Booking.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order,
 * with Booking's part first.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * Order identity for equals and hashCode rests only on orderId, so lists and sets treat two
 * instances with the same id as the same order even when their other fields differ.
 */
public class Order extends Booking implements Parcelable {

    /**
     * Values for sendTypeCode: 0 for common delivery and 1 for cabinet self pickup, matching the
     * send_type_code field comment.
     */
    public static final int COMMON_SEND_TYPE_CODE = 0;
    public static final int CABINET_SEND_TYPE_CODE = 1;

    /**
     * Rebuilds orders from a Parcel through the protected Parcel constructor, which must consume
     * exactly what writeToParcel produced.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * 普通订单
     */
    public static final int ORDERTYPE_GRASP = 10;

    /**
     * 公司单
     */
    public static final int ORDERTYPE_COMPANY = 11;

    /**
     * 校验状态码：未通过
     */
    public static final String VALIDATE_STATUS_FAILED = "0";

    /**
     * 校验状态码：校验中
     */
    public static final String VALIDATE_STATUS_DOING = "1";

    /**
     * 校验状态码：校验成功
     */
    public static final String VALIDATE_STATUS_SUCCESS = "2";

    /**
     * 校验状态码：校验已处理完
     */
    public static final int VALIDATE_STATUS_FINISH = 99;

    @JSONField(name = "order_id")
    private String orderId;

    @JSONField(name = "order_type")
    private int orderType;

    /**
     * The JSON key time_type is stored in serviceType, so the JSON name and the Java name differ
     * here.
     */
    @JSONField(name = "time_type")
    private int serviceType;

    @JSONField(name = "sender")
    private Custom sender;

    @JSONField(name = "receiver")
    private Custom receiver;

    //寄件人地址
    @JSONField(name = "source_address")
    private String sourceAddress;

    //收件人地址
    @JSONField(name = "receiver_address")
    private String receiverAddress;

    //包裹描述
    @JSONField(name = "package_detail")
    private String packageDetail;

    //包裹类型
    @JSONField(name = "package_type")
    private String packageType;

    //快递照片
    @JSONField(name = "package_image_url")
    private String packageImageUrl;

    //包裹单号
    @JSONField(name = "package_mail_no")
    private String packageMailNo;

    //快递公司名称
    @JSONField(name = "package_cp_name")
    private String packageCpName;

    //订单价格
    @JSONField(name = "price")
    private double price;

    /**
     * getRealIncome adds addedPrice to realPrice; price itself is not part of that sum.
     */
    @JSONField(name = "added_price")
    private double addedPrice;

    @JSONField(name = "real_price")
    private double realPrice;

    //奖励额度
    @JSONField(name = "reward")
    private double reward;

    //奖励额度描述
    @JSONField(name = "reward_desc")
    private String rewardDesc;

    //惩罚额度
    @JSONField(name = "punishment")
    private double punishment;

    //订单状态
    @JSONField(name = "order_status")
    private long orderStatus;

    //用户Id
    @JSONField(name = "user_id")
    private String userId;

    //是否完成
    @JSONField(name = "has_finished")
    private boolean hasFinished;

    //是否有优秀快递员奖励
    @JSONField(name = "have_reward")
    private Boolean haveReword;

    //是否显示优秀快递员推荐角标
    @JSONField(name = "show_reward")
    private Boolean showReward;

    //寄件人ID
    @JSONField(name = "sender_id")
    private String senderId;

    //申请接单的时间
    @JSONField(name = "apply_order_time")
    private Date applyOrderTime;

    //下单时间
    @JSONField(name = "create_time")
    private Date createTime;

    //取包裹的时间
    @JSONField(name = "take_package_time")
    private Date takePackageTime;

    //提交单号的时间
    @JSONField(name = "submit_mailno_time")
    private Date submitMailnoTime;

    //订单状态描述
    @JSONField(name = "order_status_desc")
    private String orderStatusDesc;

    //支付状态
    @JSONField(name = "pay_state")
    private int payState;

    //地点
    @JSONField(name = "poi")
    private String poi;

    //预计的取件时间 时间戳
    @Deprecated
    private long predictGotDate;

    //校验状态码
    @JSONField(name = "validate_status_code")
    private String validateStatusCode;

    //校验状态描述
    @JSONField(name = "validate_status_desc")
    private String validateStatusDesc;

    //起步价格
    @JSONField(name = "start_price")
    private float firstWeightPrice;

    //起步重量
    @JSONField(name = "start_weight")
    private float firstWeight;

    //加价
    @JSONField(name = "continued_heavy_price")
    private float addedWeightPrice;

    //加价重量
    @JSONField(name = "continued_heavy")
    private float addedWeight;

    //订单来源标签
    @JSONField(name = "source_tag")
    private String sourceTag;

    //订单来源名称
    @JSONField(name = "order_source_name")
    private String orderSourceName;

    //是否可以取消
    @JSONField(name = "courier_can_cancel")
    private boolean courierCanCancel;

    //驳回理由
    @JSONField(name = "reject_reason")
    private String rejectReason;

    //驳回图片url
    @JSONField(name = "reject_img_url")
    private String rejectImgUrl;

    //开柜码
    @JSONField(name = "box_open_code")
    private String boxOpenCode;

    //配送方式Code 普通:0  柜:1
    @JSONField(name = "send_type_code")
    private int sendTypeCode;

    //配送方式描述 普通配送/快递柜自取
    @JSONField(name = "send_type_desc")
    private String sendTypeDesc;

    //上报自取件异常(查询异常)
    @JSONField(name = "reject_package_time")
    private Date rejectPackageTime;

    // 入柜的最后期限
    @JSONField(name = "put_in_box_deadline")
    public long putInBoxDeadline;

    public String getValidateStatusCode() {
        return validateStatusCode;
    }

    public void setValidateStatusCode(String validateStatusCode) {
        this.validateStatusCode = validateStatusCode;
    }

    public String getValidateStatusDesc() {
        return validateStatusDesc;
    }

    public void setValidateStatusDesc(String validateStatusDesc) {
        this.validateStatusDesc = validateStatusDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getApplyOrderTime() {
        return applyOrderTime;
    }

    public void setApplyOrderTime(Date applyOrderTime) {
        this.applyOrderTime = applyOrderTime;
    }

    public Date getTakePackageTime() {
        return takePackageTime;
    }

    public void setTakePackageTime(Date takePackageTime) {
        this.takePackageTime = takePackageTime;
    }

    public Date getSubmitMailnoTime() {
        return submitMailnoTime;
    }

    public void setSubmitMailnoTime(Date submitMailnoTime) {
        this.submitMailnoTime = submitMailnoTime;
    }

    public Custom getSender() {
        return sender;
    }

    public void setSender(Custom sender) {
        this.sender = sender;
    }

    public Custom getReceiver() {
        return receiver;
    }

    public void setReceiver(Custom receiver) {
        this.receiver = receiver;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public Boolean getShowReward() {
        return showReward;
    }

    public void setShowReward(Boolean showReward) {
        this.showReward = showReward;
    }

    public String getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(String packageDetail) {
        this.packageDetail = packageDetail;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate or compare the package
     * type without a null check.
     */
    public String getPackageType() {
        return packageType == null ? "" : packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageImageUrl() {
        return packageImageUrl;
    }

    public void setPackageImageUrl(String packageImageUrl) {
        this.packageImageUrl = packageImageUrl;
    }

    /**
     * A missing mail number comes back as an empty string, never null.
     */
    public String getPackageMailNo() {
        return packageMailNo == null ? "" : packageMailNo;
    }

    public void setPackageMailNo(String packageMailNo) {
        this.packageMailNo = packageMailNo;
    }

    /**
     * Falls back to the fixed label "未知物流" when the carrier name is null or empty, so a blank name
     * is never shown.
     */
    public String getPackageCpName() {
        return TextUtils.isEmpty(packageCpName) ? "未知物流" : packageCpName;
    }

    public void setPackageCpName(String packageCpName) {
        this.packageCpName = packageCpName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAddedPrice() {
        return addedPrice;
    }

    public void setAddedPrice(double addedPrice) {
        this.addedPrice = addedPrice;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    /**
     * A null reward description is turned into an empty string.
     */
    public String getRewardDesc() {
        return rewardDesc == null ? "" : rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public double getPunishment() {
        return punishment;
    }

    public void setPunishment(double punishment) {
        this.punishment = punishment;
    }

    public long getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(long orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Equality looks only at orderId, and the argument must be an Order; all other fields are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Order && orderId.equals(((Order) o).orderId);
    }

    @Override
    public int hashCode() {
        // Hashes orderId alone, consistent with equals; a null id hashes to 0.
        return orderId == null ? 0 : orderId.hashCode();
    }

    public boolean getHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public Boolean getHaveReword() {
        return haveReword;
    }

    public void setHaveReword(Boolean haveReword) {
        this.haveReword = haveReword;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    @Deprecated
    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    /**
     * Builds a blank order whose fields keep Java defaults (null, 0, false) until JSON parsing or
     * setters fill them.
     */
    public Order() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    /**
     * 是否在取件时间内取件
     */
    public boolean isTakePackageOnTime() {
        // Starts as on time; each branch below can only turn it to false.
        boolean onTime = true;
        // For reservation bookings, compares the current clock to carryoutEndTime as epoch
        // milliseconds, so the result depends on when the method is called, not on
        // takePackageTime.
        if (isReservationBookingType()) {
            long completeTime = System.currentTimeMillis();
            if (completeTime > carryoutEndTime) {
                onTime = false;
            }
        } else {
            // Without an apply time there is no start point to measure from, so the order counts
            // as late.
            if (applyOrderTime == null) {
                onTime = false;
            } else {
                // Uses the real pickup time when known, otherwise the current time, so an order
                // not yet picked up turns late once its window passes.
                long completeTime = takePackageTime == null ? System.currentTimeMillis()
                        : takePackageTime.getTime();
                // The allowed window has the same length as the booking window but starts at
                // applyOrderTime; e.g. start 09:00, end 11:00 gives 2 h, so applying at 10:00 and
                // picking up at 11:30 is on time, while 12:01 is late.
                if (completeTime > applyOrderTime.getTime() + (carryoutEndTime - carryoutStartTime)) {
                    onTime = false;
                }
            }
        }
        return onTime;
    }

    /**
     * 获取取件时长（精确到秒）
     */
    public String getTakePackageDurationDesc() {
        // Stays empty unless both apply and pickup times are set.
        String desc = "";
        if (applyOrderTime != null && takePackageTime != null) {
            long takePackageDuration = takePackageTime.getTime() - applyOrderTime.getTime();
            // Converts the millisecond gap to whole minutes and leftover seconds; e.g. 3,725,000
            // ms gives 62 minutes and 5 seconds.
            long minutes = takePackageDuration / 1000 / 60;
            long seconds = takePackageDuration / 1000 % 60;
            // Hours are split from the minutes and never wrapped at 24, so 90,000,000 ms prints as
            // 25:00:00; 3,725,000 ms prints as 01:02:05.
            long hours = minutes / 60;
            minutes %= 60;

            desc = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return desc;
    }

    /**
     * Real income is addedPrice plus realPrice; e.g. addedPrice 2.5 and realPrice 10 give 12.5.
     */
    public double getRealIncome() {
        double add = 0;
        try {
            add = Double.valueOf(this.addedPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return add + this.realPrice;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public float getFirstWeightPrice() {
        return firstWeightPrice;
    }

    public void setFirstWeightPrice(float firstWeightPrice) {
        this.firstWeightPrice = firstWeightPrice;
    }

    public float getFirstWeight() {
        return firstWeight;
    }

    public void setFirstWeight(float firstWeight) {
        this.firstWeight = firstWeight;
    }

    public float getAddedWeightPrice() {
        return addedWeightPrice;
    }

    public void setAddedWeightPrice(float addedWeightPrice) {
        this.addedWeightPrice = addedWeightPrice;
    }

    public float getAddedWeight() {
        return addedWeight;
    }

    public void setAddedWeight(float addedWeight) {
        this.addedWeight = addedWeight;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getOrderSourceName() {
        return orderSourceName;
    }

    public void setOrderSourceName(String orderSourceName) {
        this.orderSourceName = orderSourceName;
    }

    public boolean isCourierCanCancel() {
        return courierCanCancel;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters, which return void.
     */
    public Order setCourierCanCancel(boolean courierCanCancel) {
        this.courierCanCancel = courierCanCancel;
        return this;
    }

    /**
     * Writes Booking's part first, then every Order field in a fixed order that the Parcel
     * constructor mirrors one to one; adding, removing or reordering a write requires the same
     * change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.orderId);
        dest.writeInt(this.orderType);
        dest.writeInt(this.serviceType);
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.sourceAddress);
        dest.writeString(this.receiverAddress);
        dest.writeString(this.packageDetail);
        dest.writeString(this.packageType);
        dest.writeString(this.packageImageUrl);
        dest.writeString(this.packageMailNo);
        dest.writeString(this.packageCpName);
        dest.writeDouble(this.price);
        dest.writeDouble(this.addedPrice);
        dest.writeDouble(this.realPrice);
        dest.writeDouble(this.reward);
        dest.writeString(this.rewardDesc);
        dest.writeDouble(this.punishment);
        dest.writeLong(this.orderStatus);
        dest.writeString(this.userId);
        // Booleans travel as one byte, 1 for true and 0 for false.
        dest.writeByte(this.hasFinished ? (byte) 1 : (byte) 0);
        // The nullable Boolean flags are written as 0 when null, so after a round trip they come
        // back as false rather than null.
        dest.writeByte(this.haveReword != null && this.haveReword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showReward != null && this.showReward ? (byte) 1 : (byte) 0);
        dest.writeString(this.senderId);
        // Null dates are written as -1 and turned back into null on read; set dates travel as
        // epoch milliseconds.
        dest.writeLong(this.applyOrderTime == null ? -1 : this.applyOrderTime.getTime());
        dest.writeLong(this.createTime == null ? -1 : this.createTime.getTime());
        dest.writeLong(this.takePackageTime == null ? -1 : this.takePackageTime.getTime());
        dest.writeLong(this.submitMailnoTime == null ? -1 : this.submitMailnoTime.getTime());
        dest.writeString(this.orderStatusDesc);
        dest.writeInt(this.payState);
        dest.writeString(this.poi);
        // predictGotDate is still carried in the parcel even though it is deprecated.
        dest.writeLong(this.predictGotDate);
        dest.writeString(this.validateStatusCode);
        dest.writeString(this.validateStatusDesc);
        dest.writeFloat(this.firstWeightPrice);
        dest.writeFloat(this.firstWeight);
        dest.writeFloat(this.addedWeightPrice);
        dest.writeFloat(this.addedWeight);
        dest.writeString(this.sourceTag);
        dest.writeString(this.orderSourceName);
        dest.writeByte(this.courierCanCancel ? (byte) 1 : (byte) 0);
        dest.writeString(this.rejectReason);
        dest.writeString(this.rejectImgUrl);
        dest.writeString(this.boxOpenCode);
        dest.writeInt(this.sendTypeCode);
        dest.writeString(this.sendTypeDesc);
        // rejectPackageTime uses the same -1-for-null convention as the other dates.
        dest.writeLong(rejectPackageTime != null ? rejectPackageTime.getTime() : -1);
        dest.writeLong(this.putInBoxDeadline);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would shift every
     * later value onto the wrong field.
     */
    protected Order(Parcel in) {
        // Booking's fields must be read first because writeToParcel writes them first.
        super(in);
        this.orderId = in.readString();
        this.orderType = in.readInt();
        this.serviceType = in.readInt();
        // Reads sender and receiver with Custom's class loader so the nested parcelables can be
        // instantiated.
        this.sender = in.readParcelable(Custom.class.getClassLoader());
        this.receiver = in.readParcelable(Custom.class.getClassLoader());
        this.sourceAddress = in.readString();
        this.receiverAddress = in.readString();
        this.packageDetail = in.readString();
        this.packageType = in.readString();
        this.packageImageUrl = in.readString();
        this.packageMailNo = in.readString();
        this.packageCpName = in.readString();
        this.price = in.readDouble();
        this.addedPrice = in.readDouble();
        this.realPrice = in.readDouble();
        this.reward = in.readDouble();
        this.rewardDesc = in.readString();
        this.punishment = in.readDouble();
        this.orderStatus = in.readLong();
        this.userId = in.readString();
        this.hasFinished = in.readByte() == 1;
        // Only the byte 1 yields true, so the two reward flags are never null after unparceling.
        this.haveReword = in.readByte() == 1;
        this.showReward = in.readByte() == 1;
        this.senderId = in.readString();
        long tmpApplyOrderTime = in.readLong();
        // The -1 marker becomes null again; any other value becomes a Date of that epoch
        // millisecond value.
        this.applyOrderTime = tmpApplyOrderTime == -1 ? null : new Date(tmpApplyOrderTime);
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        long tmpTakePackageTime = in.readLong();
        this.takePackageTime = tmpTakePackageTime == -1 ? null : new Date(tmpTakePackageTime);
        long tmpSubmitMailnoTime = in.readLong();
        this.submitMailnoTime = tmpSubmitMailnoTime == -1 ? null : new Date(tmpSubmitMailnoTime);
        this.orderStatusDesc = in.readString();
        this.payState = in.readInt();
        this.poi = in.readString();
        this.predictGotDate = in.readLong();
        this.validateStatusCode = in.readString();
        this.validateStatusDesc = in.readString();
        this.firstWeightPrice = in.readFloat();
        this.firstWeight = in.readFloat();
        this.addedWeightPrice = in.readFloat();
        this.addedWeight = in.readFloat();
        this.sourceTag = in.readString();
        this.orderSourceName = in.readString();
        this.courierCanCancel = in.readByte() == 1;
        this.rejectReason = in.readString();
        this.rejectImgUrl = in.readString();
        this.boxOpenCode = in.readString();
        this.sendTypeCode = in.readInt();
        this.sendTypeDesc = in.readString();
        long rejectPackageTime = in.readLong();
        // The local name shadows the field, so the field is assigned through this.
        this.rejectPackageTime = rejectPackageTime != -1 ? new Date(rejectPackageTime) : null;
        // putInBoxDeadline is the final field read, matching its final position in writeToParcel.
        this.putInBoxDeadline = in.readLong();
    }

    @Override
    public String toString() {
        // Builds a debug string from most fields; Date and Custom values use their own toString
        // output.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderType=" + orderType +
                ", serviceType=" + serviceType +
                ", createTime=" + createTime +
                ", applyOrderTime=" + applyOrderTime +
                ", takePackageTime=" + takePackageTime +
                ", submitMailnoTime=" + submitMailnoTime +
                ", sender=" + sender +
                ", receiver=" + receiver +
                ", sourceAddress='" + sourceAddress + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", packageDetail='" + packageDetail + '\'' +
                ", packageType='" + packageType + '\'' +
                ", packageImageUrl='" + packageImageUrl + '\'' +
                ", packageMailNo='" + packageMailNo + '\'' +
                ", packageCpName='" + packageCpName + '\'' +
                ", price=" + price +
                ", addedPrice=" + addedPrice +
                ", realPrice=" + realPrice +
                ", reward=" + reward +
                ", rewardDesc='" + rewardDesc + '\'' +
                ", punishment=" + punishment +
                ", orderStatus=" + orderStatus +
                ", userId='" + userId + '\'' +
                ", hasFinished=" + hasFinished +
                ", senderId='" + senderId + '\'' +
                ", orderStatusDesc='" + orderStatusDesc + '\'' +
                ", payState=" + payState +
                ", poi='" + poi + '\'' +
                ", validateStatusCode='" + validateStatusCode + '\'' +
                ", validateStatusDesc='" + validateStatusDesc + '\'' +
                ", haveReword=" + haveReword +
                ", showReward=" + showReward +
                ", sourceTag='" + sourceTag + '\'' +
                ", orderSourceName='" + orderSourceName + '\'' +
                ", firstWeightPrice=" + firstWeightPrice +
                ", firstWeight=" + firstWeight +
                ", addedWeightPrice=" + addedWeightPrice +
                ", addedWeight=" + addedWeight +
                ", predictGotDate=" + predictGotDate +
                ", courierCanCancel=" + courierCanCancel +
                '}';
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejectImgUrl() {
        return rejectImgUrl;
    }

    public void setRejectImgUrl(String rejectImgUrl) {
        this.rejectImgUrl = rejectImgUrl;
    }

    public String getBoxOpenCode() {
        return boxOpenCode;
    }

    public void setBoxOpenCode(String boxOpenCode) {
        this.boxOpenCode = boxOpenCode;
    }

    public int getSendTypeCode() {
        return sendTypeCode;
    }

    public void setSendTypeCode(int sendTypeCode) {
        this.sendTypeCode = sendTypeCode;
    }

    public String getSendTypeDesc() {
        return sendTypeDesc;
    }

    public void setSendTypeDesc(String sendTypeDesc) {
        this.sendTypeDesc = sendTypeDesc;
    }

    public Date getRejectPackageTime() {
        return rejectPackageTime;
    }

    public void setRejectPackageTime(Date rejectPackageTime) {
        this.rejectPackageTime = rejectPackageTime;
    }

    public long getPutInBoxDeadline() {
        return putInBoxDeadline;
    }

    public void setPutInBoxDeadline(long putInBoxDeadline) {
        this.putInBoxDeadline = putInBoxDeadline;
    }

    public boolean isAlreadySubmitMailNoStatus() {
        // True only when orderStatus equals 40 exactly; no other status code makes it true.
        return orderStatus == 40;
    }
}
