/*
 * Models one parcel order for delivery or pickup. fastjson fills most fields from the snake_case
 * keys named by @JSONField, and Parcelable lets an instance travel between Android components
 * through writeToParcel, CREATOR and the Parcel constructor, which must read the fields in exactly
 * the order they are written. The order also holds list-screen state that has no @JSONField name,
 * such as checked, showHeader and headChecked, and that state still travels in the parcel. Integer
 * constants name the values used for status and lastSmsStatus. Small helpers decide from the phone
 * number and the server's can_send_message flag whether a row can be selected or texted, and mock
 * builds random sample orders.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.taobao.verify.Verifier;

import java.util.List;
import java.util.Random;

public class DeliveryOrder implements Parcelable, IOrderItem {

    /**
     * 短信发送中
     */
    public final static int SMS_STATUS_SENDING = 0;

    /**
     * 短信发送成功。
     */
    public final static int SMS_STATUS_SEND_SUCCESS = 1;

    /**
     * 未发送短信
     */
    public final static int SMS_STATUS_NOT_SEND = 2;

    /**
     * 短信发送失败
     */
    public final static int SMS_STATUS_SEND_FAIL = 3;

    /**
     * 未完成
     */
    public final static int STATUS_UN_FINISH = 0;

    /**
     * 包裹已结束
     */
    public final static int STATUS_FINISH = 1;

    /**
     * 订单异步完成
     */
    public final static int STATUS_ASYNC_FINISH = 2;

    /**
     * 监管揽件完成状态
     */
    public final static int STATUS_STATION_FINISH = 3;

    /**
     * 订单号
     */
    @JSONField(name = "order_id")
    private String orderId;

    /**
     * 运单号
     */
    @JSONField(name = "mail_no")
    private String mailNo;

    /**
     * 收件人姓名
     */
    @JSONField(name = "receiver_name")
    private String receiverName;

    /**
     * 收件人地址
     */
    @JSONField(name = "receiver_address")
    private String receiverAddress;

    /**
     * 电话
     */
    @JSONField(name = "receiver_phone")
    private String receiverPhone;

    /**
     * 与我的距离。单位：米
     */
    @JSONField(name = "distance")
    private int distance;

    /**
     * 已通知次数
     */
    @JSONField(name = "notification_count")
    private int notificationCount;

    /**
     * 新的短信接口判断是否能发短信条件。
     */
    @JSONField(name = "can_send_message")
    private boolean canSendMessage;

    /**
     * 不能发短信提示
     */
    @JSONField(name = "cannot_notification_prompt")
    private String prompt;

    /**
     * 订单状态;
     * 0 未派件或未开始揽件包裹
     * 1 配送完成（揽件完成）
     */
    private int status;

    /**
     * 订单标签
     */
    @JSONField(name = "order_label")
    private String orderLabel;

    /**
     * 时效标签
     */
    @JSONField(name = "expire_label")
    private String expireLabel;
    /**
     * 上一条短信发送状态
     * 0：短信下发中。
     * 1：短信下发成功
     * 2：未发送消息
     * 3：短信下发失败
     * -100：自定义该包裹短信状态，表示未上传状态
     */
    @JSONField(name = "last_sms_status")
    private int lastSmsStatus = -100;

    /**
     * 发送失败的短信id，默认为-100
     */
    @JSONField(name = "failed_sms_id")
    private long failedSmsId = -100;

    /**
     * 配送服务信息
     */
    @JSONField(name = "service_order")
    private ServiceDetail serviceDetail;

    /**
     * 订单修改时间
     */
    @JSONField(name = "gmt_modified")
    private long gmtModifiedTime;

    /**
     * 其他业务属性
     */
    @JSONField(name = "other_attrs")
    private String otherArrs;

    /**
     * 是否选中
     */
    private boolean checked;

    /**
     * 经纬度
     */
    @JSONField(name = "longitude")
    public String longitude;

    /**
     * 经纬度
     */
    @JSONField(name = "latitude")
    public String latitude;

    /**
     * 收件人标签。例如 ：群组（5/55）
     */
    @JSONField(name = "receiver_label_list")
    public ReceiverLabelListBean receiverLabelList;

    /**
     * 配送员推荐的poiId
     */
    @JSONField(name = "poi_id")
    private String poiId;

    /**
     * 配送员推荐的poiId 修改订单次数标签
     */
    @JSONField(name = "poi_label")
    private String poiLabel;

    /**
     * The receiver's message text, from JSON key usr_word; mock fills it with a sample
     * instruction.
     */
    @JSONField(name = "usr_word")
    private String userWord;

    /**
     * Whether that message has been read, from usr_word_read; it is carried in the parcel as one
     * byte.
     */
    @JSONField(name = "usr_word_read")
    private boolean userWordRead;

    /**
     * 页面显示表头
     */
    private boolean showHeader;

    /**
     * 表头是否选中
     */
    private boolean headChecked;

    /**
     * 群组组号
     */
    @JSONField(name = "group_id")
    private String groupId;

    /**
     * 群组名称
     */
    @JSONField(name = "group_name")
    private String groupName;

    /**
     * 物流公司编码
     */
    @JSONField(name = "cp_code")
    private String cpCode;

    /**
     * 橙色标记
     */
    @JSONField(name = "orange_label")
    private boolean orangeLabel;

    /**
     * 已读未读标记
     */
    @JSONField(name = "order_read")
    private boolean orderRead;

    /**
     * 配送员ID
     */
    @JSONField(name = "deliverer_id")
    private long delivererId;

    /**
     * 创建时间
     */
    @JSONField(name = "gmt_create")
    private long gmtCreate;

    private int messageType;

    /**
     * 新的订单号
     */
    @JSONField(name = "order_code")
    private String orderCode;

    /**
     * 新的收件人电话
     */
    @JSONField(name = "receiver_mobile_phone")
    private String receiverMobilePhone;

    /**
     * 新的usrWordId
     */
    @JSONField(name = "usr_word_id")
    private String usrWordId;


    /**
     * Leaves every field at its declared default, so lastSmsStatus and failedSmsId start at -100
     * and every other field at null, 0 or false; mock builds on this constructor.
     */
    public DeliveryOrder() {

    }

    /**
     * Rebuilds an order from a Parcel written by writeToParcel. A Parcel stores no field names, so
     * the reads must follow the same sequence of types as the writes; adding or reordering a line
     * on only one side shifts every later read. Field initializers run before this body, so the
     * -100 defaults are overwritten by whatever values were parcelled.
     */
    protected DeliveryOrder(Parcel in) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        longitude = in.readString();
        latitude = in.readString();
        // Nested Parcelable objects are read with their own class's loader, and a null written on
        // the other side comes back as null.
        receiverLabelList = in.readParcelable(ReceiverLabelListBean.class.getClassLoader());
        orderId = in.readString();
        mailNo = in.readString();
        receiverName = in.readString();
        receiverAddress = in.readString();
        receiverPhone = in.readString();
        distance = in.readInt();
        notificationCount = in.readInt();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        canSendMessage = in.readByte() != 0;
        prompt = in.readString();
        status = in.readInt();
        orderLabel = in.readString();
        expireLabel = in.readString();
        lastSmsStatus = in.readInt();
        failedSmsId = in.readLong();
        gmtModifiedTime = in.readLong();
        otherArrs = in.readString();
        poiId = in.readString();
        poiLabel = in.readString();
        userWord = in.readString();
        userWordRead = in.readByte() != 0;
        checked = in.readByte() != 0;
        showHeader = in.readByte() != 0;
        headChecked = in.readByte() != 0;
        groupId = in.readString();
        groupName = in.readString();
        cpCode = in.readString();
        orangeLabel = in.readByte() != 0;
        orderRead = in.readByte() != 0;
        delivererId = in.readLong();
        gmtCreate = in.readLong();
        messageType = in.readInt();
        orderCode = in.readString();
        receiverMobilePhone = in.readString();
        usrWordId = in.readString();
        // serviceDetail is read last, matching its place as the final write in writeToParcel.
        serviceDetail = in.readParcelable(ServiceDetail.class.getClassLoader());
    }

    /**
     * Writes every field, including UI state such as checked and headChecked, so a selection
     * survives a parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeParcelable(receiverLabelList, flags);
        dest.writeString(orderId);
        dest.writeString(mailNo);
        dest.writeString(receiverName);
        dest.writeString(receiverAddress);
        dest.writeString(receiverPhone);
        dest.writeInt(distance);
        dest.writeInt(notificationCount);
        dest.writeByte((byte) (canSendMessage ? 1 : 0));
        dest.writeString(prompt);
        dest.writeInt(status);
        dest.writeString(orderLabel);
        dest.writeString(expireLabel);
        dest.writeInt(lastSmsStatus);
        dest.writeLong(failedSmsId);
        dest.writeLong(gmtModifiedTime);
        dest.writeString(otherArrs);
        dest.writeString(poiId);
        dest.writeString(poiLabel);
        dest.writeString(userWord);
        dest.writeByte((byte) (userWordRead ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (showHeader ? 1 : 0));
        dest.writeByte((byte) (headChecked ? 1 : 0));
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(cpCode);
        dest.writeByte((byte) (orangeLabel ? 1 : 0));
        dest.writeByte((byte) (orderRead ? 1 : 0));
        dest.writeLong(delivererId);
        dest.writeLong(gmtCreate);
        dest.writeInt(messageType);
        dest.writeString(orderCode);
        dest.writeString(receiverMobilePhone);
        dest.writeString(usrWordId);
        dest.writeParcelable(serviceDetail, flags);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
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

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    /**
     * Distance in metres as an int, unlike DeliveryLocker's double, whose unit is not fixed.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isCanSendMessage() {
        return canSendMessage;
    }

    public void setCanSendMessage(boolean canSendMessage) {
        this.canSendMessage = canSendMessage;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Overrides the IOrderItem setter, so code that holds only an IOrderItem can tick or untick
     * this order.
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * Coordinates are kept as the strings received; nothing here parses or validates them.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public ReceiverLabelListBean getReceiverLabelList() {
        return receiverLabelList;
    }

    public void setReceiverLabelList(ReceiverLabelListBean receiverLabelList) {
        this.receiverLabelList = receiverLabelList;
    }

    public String getOrderLabel() {
        return orderLabel;
    }

    public void setOrderLabel(String orderLabel) {
        this.orderLabel = orderLabel;
    }

    public String getExpireLabel() {
        return expireLabel;
    }

    public void setExpireLabel(String expireLabel) {
        this.expireLabel = expireLabel;
    }

    /**
     * Holds SMS_STATUS_SENDING 0, SMS_STATUS_SEND_SUCCESS 1, SMS_STATUS_NOT_SEND 2 or
     * SMS_STATUS_SEND_FAIL 3. It holds -100 when the JSON had no last_sms_status, because the
     * field initializer survives a missing key.
     */
    public int getLastSmsStatus() {
        return lastSmsStatus;
    }

    public void setLastSmsStatus(int lastSmsStatus) {
        this.lastSmsStatus = lastSmsStatus;
    }


    /**
     * Likewise stays -100 until the server or a setter supplies an id, so -100 rather than 0 is
     * the default meaning no failed message id.
     */
    public long getFailedSmsId() {
        return failedSmsId;
    }

    public void setFailedSmsId(long failedSmsId) {
        this.failedSmsId = failedSmsId;
    }

    public long getGmtModifiedTime() {
        return gmtModifiedTime;
    }

    /**
     * Returns this so the time can be set inside an expression, e.g.
     * list.add(order.setGmtModifiedTime(now)).
     */
    public DeliveryOrder setGmtModifiedTime(long gmtModifiedTime) {
        this.gmtModifiedTime = gmtModifiedTime;
        return this;
    }

    public String getOtherArrs() {
        return otherArrs;
    }

    public void setOtherArrs(String otherArrs) {
        this.otherArrs = otherArrs;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getPoiLabel() {
        return poiLabel;
    }

    public void setPoiLabel(String poiLabel) {
        this.poiLabel = poiLabel;
    }

    public String getUserWord() {
        return userWord;
    }

    public void setUserWord(String userWord) {
        this.userWord = userWord;
    }

    public boolean isUserWordRead() {
        return userWordRead;
    }

    public void setUserWordRead(boolean userWordRead) {
        this.userWordRead = userWordRead;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isHeadChecked() {
        return headChecked;
    }

    public void setHeadChecked(boolean headChecked) {
        this.headChecked = headChecked;
    }

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public boolean isOrangeLabel() {
        return orangeLabel;
    }

    public void setOrangeLabel(boolean orangeLabel) {
        this.orangeLabel = orangeLabel;
    }

    public boolean isOrderRead() {
        return orderRead;
    }

    public void setOrderRead(boolean orderRead) {
        this.orderRead = orderRead;
    }

    /**
     * Wraps the receiver tag strings sent under JSON key string inside receiver_label_list, for
     * example an entry such as 群组（5/55）; only the list itself is parcelled.
     */
    public static class ReceiverLabelListBean implements Parcelable {

        @JSONField(name = "string")
        public List<String> labels;

        public ReceiverLabelListBean() {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        /**
         * createStringArrayList returns null when a null list was written, so labels can be null
         * after a round trip as well as after parsing.
         */
        protected ReceiverLabelListBean(Parcel in) {
            labels = in.createStringArrayList();
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(labels);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        /**
         * Parcelable needs this public static CREATOR; readParcelable in the outer class uses it
         * to rebuild the labels.
         */
        public static final Creator<ReceiverLabelListBean> CREATOR = new Creator<ReceiverLabelListBean>() {
            {
                if (Boolean.FALSE) {
                    String.valueOf(Verifier.class);
                }
            }

            @Override
            public ReceiverLabelListBean createFromParcel(Parcel in) {
                return new ReceiverLabelListBean(in);
            }

            @Override
            public ReceiverLabelListBean[] newArray(int size) {
                return new ReceiverLabelListBean[size];
            }
        };
    }


    /**
     * The CREATOR Android uses to rebuild orders; newArray only allocates, leaving every element
     * null.
     */
    public static final Creator<DeliveryOrder> CREATOR = new Creator<DeliveryOrder>() {
        {
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
        }

        @Override
        public DeliveryOrder createFromParcel(Parcel in) {
            return new DeliveryOrder(in);
        }

        @Override
        public DeliveryOrder[] newArray(int size) {
            return new DeliveryOrder[size];
        }
    };

    /**
     * Builds a sample order with random ids, a notification count of 0 to 9 and a random can-send
     * flag. Because the Random is seeded with the current time, two calls in the same millisecond
     * produce identical values. The phone comes from nextInt and may be negative, e.g. "-1234",
     * which still counts as a phone for hasPhoneNumber.
     */
    public static DeliveryOrder mock() {
        DeliveryOrder deliveryOrder = new DeliveryOrder();
        Random random = new Random(System.currentTimeMillis());
        deliveryOrder.orderId = Long.toString(random.nextLong());
        deliveryOrder.mailNo = Long.toString(random.nextLong());
        deliveryOrder.receiverName = "王大锤";
        deliveryOrder.receiverAddress = "示例区示例大道100号示例园区";
        deliveryOrder.distance = 100;
        deliveryOrder.notificationCount = random.nextInt(10);
        deliveryOrder.receiverPhone = Long.toString(random.nextInt());
        deliveryOrder.canSendMessage = random.nextBoolean();
        deliveryOrder.userWord = "请放入自提柜";
        return deliveryOrder;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an order parsed without
     * receiver_phone has no phone number.
     */
    public boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(receiverPhone);
    }

    /**
     * Selection depends only on having a phone number; status and canSendMessage play no part.
     */
    public boolean canBeSelected() {
        return hasPhoneNumber();
    }

    /**
     * Both conditions are needed: phone "138" with canSendMessage false gives false, and an empty
     * phone gives false even when the flag is true.
     */
    public boolean canSendSMS() {
        return !TextUtils.isEmpty(receiverPhone) && canSendMessage;
    }

    /**
     * Comes from JSON key service_order and is the last value in the parcel.
     */
    public ServiceDetail getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(ServiceDetail serviceDetail) {
        this.serviceDetail = serviceDetail;
    }
}
