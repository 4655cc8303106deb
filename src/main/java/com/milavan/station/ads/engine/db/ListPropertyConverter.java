/*
 * Converts between the exposure-item list and a JSON array string with fastjson. Null maps to null
 * in both directions, so an unset list stays a null column.
 */
package com.milavan.station.ads.engine.db;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/** Stores a record's exposure items as a JSON array column. */
public class ListPropertyConverter implements PropertyConverter<List<AdsDisplayRecordItem>, String> {
    @Override
    public List<AdsDisplayRecordItem> convertToEntityProperty(String databaseValue) {
        // A stored "[]" is read back as an empty list, not null.
        return databaseValue == null ? null : JSON.parseArray(databaseValue, AdsDisplayRecordItem.class);
    }

    @Override
    public String convertToDatabaseValue(List<AdsDisplayRecordItem> entityProperty) {
        // Each item is written as its exposureTime and serialNum, so those two public fields are
        // all that survives a round trip.
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
