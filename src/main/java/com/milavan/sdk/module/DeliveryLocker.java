/*
 * Describes one delivery station that holds a parcel locker, as one row in an IItemBean-based
 * list. fastjson fills its fields from the snake_case JSON keys named by @JSONField, and
 * getViewProviderClass names DeliveryLockerProvider as the row's view type. It carries identity
 * and address text, coordinates, a contact phone, a count of uncollected parcels, and free and
 * total cell counts per size plus overall. distance has no @JSONField mapping, and this class does
 * not record whether its unit is metres or kilometres, so callers must agree on it.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverycabinet.DeliveryLockerProvider;
import com.taobao.verify.Verifier;

import java.io.Serializable;

/**
 * 配送站 => 包含快递柜的配送站
 */

public class DeliveryLocker implements IItemBean,Serializable{

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 距离 单位可以是米 也可以是千米。
     */
    private double distance;

    /**
     * Returns the provider type, not an instance, and every DeliveryLocker maps to
     * DeliveryLockerProvider whatever its field values are.
     */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return DeliveryLockerProvider.class;
    }

    /**
     * 快递柜名称
     */
    @JSONField(name = "locker_name")
    private String lockerName;

    /**
     * 快递柜code
     */
    @JSONField(name = "locker_code")
    private String lockerCode;

    /**
     * 快递柜编号
     */
    @JSONField(name = "locker_no")
    private String cabinetNo;

    /**
     * 快递柜地址
     */
    @JSONField(name = "locker_addr")
    private String address;

    /**
     * 快递柜经度
     */
    @JSONField(name = "lng")
    private double longitude;

    /**
     * 快递柜纬度
     */
    @JSONField(name = "lat")
    private double latitude;

    /**
     * 联系电话
     */
    @JSONField(name = "phone")
    private String phone;

    /**
     * 未取件订单
     */
    @JSONField(name = "over_time_count")
    private int untakingCount;

    /**
     * 大柜子未使用的数量（可用）
     */
    @JSONField(name = "free_large")
    private int bigCount;

    /**
     * 中柜子未使用的数量（可用）
     */
    @JSONField(name = "free_middle")
    private int middleCount;

    /**
     * 小柜子未使用的数量（可用）
     */
    @JSONField(name = "free_small")
    private int smallCount;

    /**
     * 小柜子总量（包含可用、 已使用）
     */
    @JSONField(name = "small")
    private int smallTotal;

    /**
     * 中柜子数量（包含可用、 已使用）
     */
    @JSONField(name = "middle")
    private int middleTotal;

    /**
     * 大柜子数量（包含可用、 已使用）
     */
    @JSONField(name = "large")
    private int largeTotal;

    /**
     * 未使用的数量（可用）
     */
    @JSONField(name = "free_total")
    private int freeTotal;

    /**
     * 总数量（包含可用、 已使用）
     */
    @JSONField(name = "total")
    private int total;

    public DeliveryLocker() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }

        // The four text fields start as empty strings, so their getters return non-null on a fresh
        // object. phone gets no such default and stays null until it is set. A setter or a parsed
        // JSON null can still put null back into any of these fields.
        lockerName = "";
        lockerCode = "";
        cabinetNo = "";
        address = "";
    }

    /**
     * 获取快递柜名称
     *
     * @return 返回快递柜名称
     */
    public String getLockerName() {
        return lockerName;
    }

    /**
     * 设置快递柜名称
     *
     * @param lockerName 快递柜名称
     */
    public void setLockerName(String lockerName) {
        this.lockerName = lockerName;
    }

    /**
     * 获取快递柜地址
     *
     * @return 返回快递柜地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置快递柜的地址
     *
     * @param address 快递柜地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取快递柜与我的距离
     *
     * @return 返回距离
     */
    public double getDistance() {
        // Returned exactly as stored; nothing here converts between metres and kilometres, so a
        // value of 1.2 could mean either, depending on what the caller passed to setDistance.
        return distance;
    }

    /**
     * 设置快递柜与我的距离
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * 获取快递柜大柜子未使用数量
     *
     * @return 未使用数量
     */
    public int getLargeCount() {
        // Reads bigCount, the free large-cell count filled from JSON key free_large; the matching
        // setter is setBigCount.
        return bigCount;
    }

    /**
     * 设置快递柜大柜子未使用数量
     */
    public void setBigCount(int bigCount) {
        this.bigCount = bigCount;
    }

    /**
     * 获取快递柜小柜子未使用数量
     *
     * @return 返回快递柜小柜子未使用数量
     */
    public int getSmallCount() {
        return smallCount;
    }

    /**
     * 设置快递柜小柜子未使用数量
     */
    public void setSmallCount(int smallCount) {
        this.smallCount = smallCount;
    }

    /**
     * 获取中柜子未使用数量
     */
    public int getMiddleCount() {
        return middleCount;
    }

    /**
     * 设置中柜子未使用数量
     */
    public void setMiddleCount(int middleCount) {
        this.middleCount = middleCount;
    }

    /**
     * 获取待取件数量
     */
    public int getUntakingCount() {
        // Holds the value of JSON key over_time_count as sent; nothing in this class counts orders
        // to produce it.
        return untakingCount;
    }

    /**
     * 设置待取件数量
     */
    public void setUntakingCount(int untakingCount) {
        this.untakingCount = untakingCount;
    }

    /**
     * 获取快递柜编码
     */
    public String getLockerCode() {
        return lockerCode;
    }

    /**
     * 设置快递柜编码
     */
    public void setLockerCode(String lockerCode) {
        this.lockerCode = lockerCode;
    }

    /**
     * 获取快递柜编号
     */
    public String getCabinetNo() {
        return cabinetNo;
    }

    /**
     * 设置快递柜编号
     */
    public void setCabinetNo(String cabinetNo) {
        this.cabinetNo = cabinetNo;
    }

    /**
     * 获取经度
     */
    public double getLongitude() {
        // Coordinates are doubles here, whereas DeliveryOrder and GroupDeliveryOrder keep theirs
        // as strings.
        return longitude;
    }

    /**
     * 设置经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 获取纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 设置纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * phone has no default in the constructor, so it returns null until JSON or setPhone supplies
     * a value.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Total small cells, free plus used, from JSON key small; compare getSmallCount, which holds
     * only the free ones.
     */
    public int getSmallTotal() {
        return smallTotal;
    }

    public void setSmallTotal(int smallTotal) {
        this.smallTotal = smallTotal;
    }

    public int getMiddleTotal() {
        return middleTotal;
    }

    /**
     * Writes middleTotal, the total middle-cell count from JSON key middle; the matching getter is
     * getMiddleTotal.
     */
    public void setMiddle(int middle) {
        this.middleTotal = middle;
    }

    public int getLargeTotal() {
        return largeTotal;
    }

    public void setLargeTotal(int largeTotal) {
        this.largeTotal = largeTotal;
    }

    /**
     * freeTotal and total are kept exactly as received. This class neither derives them from the
     * per-size fields nor checks that, for example, free small 3 plus middle 2 plus large 1 equals
     * a freeTotal of 6.
     */
    public int getFreeTotal() {
        return freeTotal;
    }

    public void setFreeTotal(int freeTotal) {
        this.freeTotal = freeTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
