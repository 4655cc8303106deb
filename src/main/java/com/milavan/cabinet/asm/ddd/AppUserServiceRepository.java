package com.milavan.cabinet.asm.ddd;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.db.DAppUserService;
import com.milavan.cabinet.asm.db.DAppUserServiceDao;
import com.milavan.cabinet.asm.db.DaoSession;
import com.milavan.cabinet.asm.db.JsonColumnConverter;

/**
 * Stores user services in the ASM database (table DAPP_USER_SERVICE), one row per id; nothing is
 * stored before the database is set up.
 */
public enum AppUserServiceRepository {
    INSTANCE;

    private static final String TAG = "AppUserServiceRepository";

    private DAppUserServiceDao dao() {
        DaoSession session = JsonColumnConverter.getInstance().getDaoSession();
        return session == null ? null : session.getDAppUserServiceDao();
    }

    public void save(AppUserService service) {
        DAppUserServiceDao dao = dao();
        if (dao == null || service == null || service.id() == null) {
            AsmLogger.debug(TAG, "database not ready, not saved");
            return;
        }
        JSONObject expand = new JSONObject();
        expand.put("sliceCount", service.sliceList() == null ? 0 : service.sliceList().size());
        dao.insertOrReplace(new DAppUserService(service.id(), service.name(), service.status(),
                service.processState(), service.rt(), service.startTime(), service.endTime(),
                service.version(), false, expand));
    }

    /** The stored service of the id, rebuilt with its kept slices, or null. */
    public AppUserService findById(String id) {
        DAppUserServiceDao dao = dao();
        if (dao == null || id == null) {
            return null;
        }
        DAppUserService row = dao.load(id);
        if (row == null) {
            return null;
        }
        AppUserService service = new AppUserService();
        service.recoverFromDb(row);
        return service;
    }
}
