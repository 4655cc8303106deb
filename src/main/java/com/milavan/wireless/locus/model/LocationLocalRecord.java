/*
 * Row type for the location_local_record table, one stored fix per row with user, coordinates,
 * accuracy, time, altitude and address. The COL_ constants are the exact column names used in the
 * @Column annotations, so query code can refer to columns through them instead of repeating the
 * strings.
 */
package com.milavan.wireless.locus.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.taobao.verify.Verifier;

@Table("location_local_record")
public class LocationLocalRecord {


    public static final String COL_USER_ID = "user_id";

    public static final String COL_LATITUDE = "latitude";

    public static final String COL_LONGITUDE = "longitude";

    public static final String COL_ACCURACY = "accuracy";

    public static final String COL_TIME = "time";

    public static final String COL_ALTITUDE = "altitude";

    public static final String COL_ADDRESS = "address";

    /**
     * Primitive long, so a record not yet saved holds 0 until the auto-increment key is assigned.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long _id;

    @Column(COL_USER_ID)
    public String userId;

    @Column(COL_LATITUDE)
    public double latitude;

    @Column(COL_LONGITUDE)
    public double longitude;

    @Column(COL_ACCURACY)
    public float accuracy;

    @Column(COL_TIME)
    public long time;

    @Column(COL_ALTITUDE)
    public double altitude;

    @Column(COL_ADDRESS)
    public String address;

    public LocationLocalRecord() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Sets only the coordinates; userId and address stay null and accuracy, time and altitude stay
     * 0.
     */
    public LocationLocalRecord(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
