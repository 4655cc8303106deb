/*
 * Declares the Room database for the homepackage entity at schema version 1, with ListConverter
 * applied throughout.
 */
package com.milavan.station.offline.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {HomePackage.class}, version = 1, exportSchema = false)
@TypeConverters(ListConverter.class)
public abstract class OfflineDatabase extends RoomDatabase {
    public abstract HomePackageDao homePackageDao();

}
