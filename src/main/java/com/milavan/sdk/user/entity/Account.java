/*
 * Holds a user account's balances, income and withdrawal details as bound from JSON by fastjson,
 * and passes them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in step: they handle the same fields in the same order and with matching
 * types. Adding, removing or moving a field therefore needs the same change in both places. Money
 * values are declared as a mix of String and float, and each is read and written with the method
 * matching its declared type.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.profile.statement.StatementResultList;

public class Account implements Parcelable {

    @JSONField(name = "user_id")
    private long userId;

    @JSONField(name = "total_deposit")
    private String totalDeposit;

    /**
     * Declared float while totalIncome is a String, so it goes through writeFloat and readFloat
     * instead of the string methods.
     */
    @JSONField(name = "freeze_income")
    private float freezeIncome;

    @JSONField(name = "total_income")
    private String totalIncome;

    @JSONField(name = "status")
    private String status;

    @JSONField(name = "remark")
    private String remark;

    /**
     * A nested object taken from list_result, unlike the scalar fields around it.
     */
    @JSONField(name = "list_result")
    private StatementResultList statementList;

    @JSONField(name = "day_income")
    private String dayIncome;// 今日派费

    @JSONField(name = "freeze_subsidy_income")
    private String freezeSubsidyIncome;// 冻结补贴

    /**
     * float keeps about seven significant digits, so a value such as 12345678.9 is stored as
     * 12345679.
     */
    @JSONField(name = "delivery_fee")
    private float deliveryFee;// 派送费

    @JSONField(name = "total_gg_coin")
    private float totalGgCoin;// 总果果币

    @JSONField(name = "freeze_gg_coin")
    private float freezeGgCoin;// 冻结果果币

    @JSONField(name = "deposit_gg_coin")
    private float depositGgCoin;

    @JSONField(name = "available_withdraw_desc")
    private String withdrawDateTip;// 可提现时间

    @JSONField(name = "could_withdraw")
    private boolean canWithdraw;// 是否可提现

    @JSONField(name = "daily_withdraw_limit")
    private String dailyWithdrawLimitTip;// 每日提现额度

    @JSONField(name = "service_fee")
    private float serviceFee;

    /**
     * Public no-argument constructor for JSON binding; the Parcel constructor is the one CREATOR
     * uses.
     */
    public Account() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field or fail on a type change.
     */
    protected Account(Parcel in) {
        userId = in.readLong();
        totalDeposit = in.readString();
        freezeIncome = in.readFloat();
        totalIncome = in.readString();
        status = in.readString();
        remark = in.readString();
        dayIncome = in.readString();
        freezeSubsidyIncome = in.readString();
        deliveryFee = in.readFloat();
        totalGgCoin = in.readFloat();
        freezeGgCoin = in.readFloat();
        depositGgCoin = in.readFloat();
        withdrawDateTip = in.readString();
        // The boolean travels as an int: 1 gives true and any other value gives false.
        canWithdraw = in.readInt() == 1;
        dailyWithdrawLimitTip = in.readString();
        serviceFee = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(totalDeposit);
        dest.writeFloat(freezeIncome);
        dest.writeString(totalIncome);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(dayIncome);
        dest.writeString(freezeSubsidyIncome);
        dest.writeFloat(deliveryFee);
        dest.writeFloat(totalGgCoin);
        dest.writeFloat(freezeGgCoin);
        dest.writeFloat(depositGgCoin);
        dest.writeString(withdrawDateTip);
        // Writes 1 or 0 to match the readInt check in the Parcel constructor.
        dest.writeInt(canWithdraw ? 1 : 0);
        dest.writeString(dailyWithdrawLimitTip);
        dest.writeFloat(serviceFee);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Lets Android rebuild an Account from a Parcel and create typed arrays when it unparcels
     * several at once.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public float getFreezeIncome() {
        return freezeIncome;
    }

    public void setFreezeIncome(float freezeIncome) {
        this.freezeIncome = freezeIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public StatementResultList getStatementList() {
        return statementList;
    }

    public void setStatementList(StatementResultList statementList) {
        this.statementList = statementList;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getFreezeSubsidyIncome() {
        return freezeSubsidyIncome;
    }

    public void setFreezeSubsidyIncome(String freezeSubsidyIncome) {
        this.freezeSubsidyIncome = freezeSubsidyIncome;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public float getTotalGgCoin() {
        return totalGgCoin;
    }

    public void setTotalGgCoin(float totalGgCoin) {
        this.totalGgCoin = totalGgCoin;
    }

    public float getFreezeGgCoin() {
        return freezeGgCoin;
    }

    public void setFreezeGgCoin(float freezeGgCoin) {
        this.freezeGgCoin = freezeGgCoin;
    }

    public float getDepositGgCoin() {
        return depositGgCoin;
    }

    public void setDepositGgCoin(float depositGgCoin) {
        this.depositGgCoin = depositGgCoin;
    }

    public String getWithdrawDateTip() {
        return withdrawDateTip;
    }

    public void setWithdrawDateTip(String withdrawDateTip) {
        this.withdrawDateTip = withdrawDateTip;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public String getDailyWithdrawLimitTip() {
        return dailyWithdrawLimitTip;
    }

    public void setDailyWithdrawLimitTip(String dailyWithdrawLimitTip) {
        this.dailyWithdrawLimitTip = dailyWithdrawLimitTip;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }
}
