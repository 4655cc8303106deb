/*
 * Holds one DAO per entity for a single session, each built from a private clone of the master's
 * config, so its identity cache is not shared with other sessions. Registering each entity class
 * lets generic session calls such as insert, delete and queryBuilder in DBHelper find the right
 * DAO.
 */
package com.milavan.station.ads.engine.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adsDisplayRecordDaoConfig;
    private final DaoConfig adsEntityDaoConfig;

    private final AdsDisplayRecordDao adsDisplayRecordDao;
    private final AdsEntityDao adsEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope, and initIdentityScope applies the
        // cache type passed in.
        adsDisplayRecordDaoConfig = daoConfigMap.get(AdsDisplayRecordDao.class).clone();
        adsDisplayRecordDaoConfig.initIdentityScope(type);

        adsEntityDaoConfig = daoConfigMap.get(AdsEntityDao.class).clone();
        adsEntityDaoConfig.initIdentityScope(type);

        adsDisplayRecordDao = new AdsDisplayRecordDao(adsDisplayRecordDaoConfig, this);
        adsEntityDao = new AdsEntityDao(adsEntityDaoConfig, this);

        registerDao(AdsDisplayRecord.class, adsDisplayRecordDao);
        registerDao(AdsEntity.class, adsEntityDao);
    }

    public void clear() {
        // Empties both entity caches so that later loads build fresh objects from the database.
        adsDisplayRecordDaoConfig.clearIdentityScope();
        adsEntityDaoConfig.clearIdentityScope();
    }

    public AdsDisplayRecordDao getAdsDisplayRecordDao() {
        return adsDisplayRecordDao;
    }

    public AdsEntityDao getAdsEntityDao() {
        return adsEntityDao;
    }

}
