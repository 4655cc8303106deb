/*
 * Row type for the location_error_record table, one row per failed location attempt; only id
 * carries LiteOrm column and key annotations, the public fields below carry none.
 */
package com.milavan.wireless.locus.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.taobao.verify.Verifier;

import java.util.Date;

@Table("location_error_record")
public class LocationErrorRecord {
    /**
     * Boxed Long, so a record not yet saved holds null here until the auto-increment key is
     * assigned.
     */
    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private Long id;
    public String code;
    public String message;
    public Date time;
    public String userID;
    /**
     * The coordinates are boxed Doubles, so each stays null unless it is set.
     */
    public Double lon;
    public Double lat;
    public Double alt;

    public LocationErrorRecord() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
