/*
 * Plain fastjson bean of a courier's profile and figures. Each JSONField name ties a field to its
 * JSON key, so Java names can change without breaking parsing, but the key strings must match
 * exactly.
 */
package com.milavan.sdk.user.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The courier's performance summary shown in the person center header.
 */
public class PostMan {

    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "avatar_url")
    private String avatarUrl;
    /**
     * Numeric keys parse into int and double fields, so a value that is never set stays 0 rather
     * than null.
     */
    @JSONField(name = "times_of_take_package")
    private int timesOfTakePackage;
    @JSONField(name = "rate_of_take_package_per_weak")
    private double rateOfTakePackagePerWeak;
    /**
     * The good-remark rate and the total deposit arrive as strings, unlike the numeric pick-up
     * rate above.
     */
    @JSONField(name = "rate_of_good_remarks")
    private String rateOfGoodRemarks;
    @JSONField(name = "total_deposit")
    private String totalDeposit;
    /**
     * The field is named frezeeDate while its key is freeze_date; getFrezeeDate and setFrezeeDate
     * follow the field name.
     */
    @JSONField(name = "freeze_date")
    private String frezeeDate;
    /**
     * The status key lands in an int field named statusDesc, so it holds a number, not text; its
     * accessors are getStatusDesc and setStatusDesc.
     */
    @JSONField(name = "status")
    private int statusDesc;
    @JSONField(name = "score")
    private int score;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public int getTimesOfTakePackage() { return timesOfTakePackage; }
    public void setTimesOfTakePackage(int timesOfTakePackage) { this.timesOfTakePackage = timesOfTakePackage; }
    public double getRateOfTakePackagePerWeak() { return rateOfTakePackagePerWeak; }
    public void setRateOfTakePackagePerWeak(double rateOfTakePackagePerWeak) { this.rateOfTakePackagePerWeak = rateOfTakePackagePerWeak; }
    public String getRateOfGoodRemarks() { return rateOfGoodRemarks; }
    public void setRateOfGoodRemarks(String rateOfGoodRemarks) { this.rateOfGoodRemarks = rateOfGoodRemarks; }
    public String getTotalDeposit() { return totalDeposit; }
    public void setTotalDeposit(String totalDeposit) { this.totalDeposit = totalDeposit; }
    public String getFrezeeDate() { return frezeeDate; }
    public void setFrezeeDate(String frezeeDate) { this.frezeeDate = frezeeDate; }
    public int getStatusDesc() { return statusDesc; }
    public void setStatusDesc(int statusDesc) { this.statusDesc = statusDesc; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
