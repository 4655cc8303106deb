package com.milavan.sdk.common.trace;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * One day of location reporting for one courier: how often the timer fired, a location was got
 * and a location was uploaded. Kept in the SDK's database and reported once the day is over.
 */
@Table("location_day_data")
public class LocationDayData {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    @Column("_id")
    public long id;

    @Column("day")
    public String day;

    @Column("cp_code")
    public String cpCode;

    @Column("user_id")
    public String userId;

    @Column("start_time")
    public String startTime;

    @Column("end_time")
    public String endTime;

    @Column("timer_count")
    public int timerCount;

    @Column("locate_count")
    public int locateCount;

    @Column("upload_count")
    public int uploadCount;

    public LocationDayData() {
    }

    public LocationDayData(String day, String cpCode, String userId, String startTime) {
        this.day = day;
        this.cpCode = cpCode;
        this.userId = userId;
        this.startTime = startTime;
    }
}
