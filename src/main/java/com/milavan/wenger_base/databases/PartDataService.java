/*
 * Gives singleton access to stored part status in the shared "wenger-data.db" database, opened
 * when the class loads. query looks up one part by code and returns it or null. update writes with
 * insertOrReplace, so each part code keeps exactly one row. Failures, including a null DAO after a
 * failed init, are logged rather than thrown.
 */
package com.milavan.wenger_base.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;

import java.util.List;

public class PartDataService {

    public static final String TAG = "Operation|PartDataService";

    private PartDataDao partDataDao;

    private static final PartDataService ourInstance = new PartDataService();

    private PartDataService() {
        Context context = WBasic.getContext();
        init(context);
    }

    public static PartDataService getInstance() {
        return ourInstance;
    }

    private void init(Context context){
        try {
            SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(context, "wenger-data.db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            partDataDao = daoSession.getPartDataDao();

        } catch (Exception e){
            WLog.e(TAG, "Init e: " + e.getMessage());
        }

    }

    /**
     * PART_CODE is the primary key, so the list holds at most one row. null means either no match
     * or a logged failure; a match is also logged as JSON.
     */
    public PartData query(String partCode) {
        try {
            List<PartData> list = partDataDao.queryBuilder()
                    .where(PartDataDao.Properties.PartCode.eq(partCode)).list();
            if (list != null && list.size() > 0) {
                WLog.d(TAG, "query : "+partCode+" : " + JSON.toJSONString(list));
                return list.get(0);
            }
        } catch (Exception e) {
            WLog.e(TAG, "query e: " + e.getMessage());
        }
        return null;
    }

    public void update(PartData partData) {
        try {
            // An existing row with the same partCode is overwritten. Saving ("A1", true, t1) and
            // then ("A1", false, t2) leaves one row holding false and t2.
            partDataDao.insertOrReplace(partData);
        } catch (Exception e) {
            WLog.e(TAG, "Add e: " + e.getMessage());
        }
    }

}
