/*
 * Wraps greenDAO's NetworkDataDao in one eagerly created singleton that opens the shared
 * "wenger-data.db" database when the class is loaded. Each public method forwards one call to the
 * DAO and logs any exception under TAG instead of throwing it. If init fails, networkDataDao stays
 * null, so every later call raises a NullPointerException that the same catch blocks log.
 */
package com.milavan.wenger_base.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;

import java.util.List;

public class NetworkDataService {

    public static final String TAG = "NRM|NetworkDataService";

    private NetworkDataDao networkDataDao;

    /**
     * The constructor runs during class initialization, so WBasic must be able to supply its
     * context before getInstance is first called.
     */
    private static final NetworkDataService ourInstance = new NetworkDataService();

    private NetworkDataService() {
        Context context = WBasic.getContext();
        init(context);
    }

    public static NetworkDataService getInstance() {
        return ourInstance;
    }

    private void init(Context context){
        try {
            SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(context, "wenger-data.db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            networkDataDao = daoSession.getNetworkDataDao();
        } catch (Exception e){
            WLog.e(TAG, "Init e: " + e.getMessage());
        }

    }

    public void add(NetworkData networkData) {
        try {
            networkDataDao.insert(networkData);
        } catch (Exception e){
            WLog.e(TAG, "Add e: " + e.getMessage());
        }

    }

    public void deleteAll() {
        try {
            networkDataDao.deleteAll();
        } catch (Exception e){
            WLog.e(TAG, "deleteAll e: " + e.getMessage());
        }

    }

    public List<NetworkData> query() {
        try {
            return networkDataDao.loadAll();
        } catch (Exception e){
            WLog.e(TAG, "queryAll e: " + e.getMessage());
        }
        // Reached only after a logged failure, so callers must handle null as well as an empty
        // list.
        return null;

    }

}
