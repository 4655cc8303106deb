/*
 * Holds the ASM database's DAOs for one session opened by DaoMaster.newSession. The identity scope
 * type chosen there decides how loaded entities are cached within this session.
 */
package com.milavan.cabinet.asm.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the ASM database: its DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dAppUserServiceDaoConfig;
    private final DAppUserServiceDao dAppUserServiceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloned so that this session's identity scope stays apart from the master's shared config
        // and from other sessions. A DAO that DaoMaster did not register would have no config to
        // clone here.
        dAppUserServiceDaoConfig = daoConfigMap.get(DAppUserServiceDao.class).clone();
        dAppUserServiceDaoConfig.initIdentityScope(type);
        dAppUserServiceDao = new DAppUserServiceDao(dAppUserServiceDaoConfig, this);
        registerDao(DAppUserService.class, dAppUserServiceDao);
    }

    public void clear() {
        // Drops only the cached entities; the database rows stay.
        dAppUserServiceDaoConfig.clearIdentityScope();
    }

    public DAppUserServiceDao getDAppUserServiceDao() {
        return dAppUserServiceDao;
    }
}
