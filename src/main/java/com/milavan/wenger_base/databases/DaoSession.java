/*
 * Groups the four greenDAO DAOs (network, event, request and part data) over one database. The
 * constructor copies each DAO's configuration from the supplied map and gives each copy an
 * identity scope of the requested type. It then builds the DAO on that copy and registers it under
 * its entity class, so session-level operations find the right DAO. clear empties those four
 * scopes together. The getters return the DAOs built once in the constructor.
 */
package com.milavan.wenger_base.databases;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig networkDataDaoConfig;
    private final DaoConfig eventDataDaoConfig;
    private final DaoConfig requestDataDaoConfig;
    private final DaoConfig partDataDaoConfig;

    private final NetworkDataDao networkDataDao;
    private final EventDataDao eventDataDao;
    private final RequestDataDao requestDataDao;
    private final PartDataDao partDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before the scope is set, so the shared map entry stays unchanged.
        // Each session therefore gets its own entity cache.
        networkDataDaoConfig = daoConfigMap.get(NetworkDataDao.class).clone();
        networkDataDaoConfig.initIdentityScope(type);

        eventDataDaoConfig = daoConfigMap.get(EventDataDao.class).clone();
        eventDataDaoConfig.initIdentityScope(type);

        requestDataDaoConfig = daoConfigMap.get(RequestDataDao.class).clone();
        requestDataDaoConfig.initIdentityScope(type);

        partDataDaoConfig = daoConfigMap.get(PartDataDao.class).clone();
        partDataDaoConfig.initIdentityScope(type);

        // Passing this session lets each DAO reach the session that owns it.
        networkDataDao = new NetworkDataDao(networkDataDaoConfig, this);
        eventDataDao = new EventDataDao(eventDataDaoConfig, this);
        requestDataDao = new RequestDataDao(requestDataDaoConfig, this);
        partDataDao = new PartDataDao(partDataDaoConfig, this);

        // Maps each entity class to its DAO, which session-level calls such as insert(entity) use
        // to pick the DAO.
        registerDao(NetworkData.class, networkDataDao);
        registerDao(EventData.class, eventDataDao);
        registerDao(RequestData.class, requestDataDao);
        registerDao(PartData.class, partDataDao);
    }
    
    /**
     * Drops only the cached entity instances. Database rows are not touched, so later loads read
     * fresh objects from the tables.
     */
    public void clear() {
        networkDataDaoConfig.clearIdentityScope();
        eventDataDaoConfig.clearIdentityScope();
        requestDataDaoConfig.clearIdentityScope();
        partDataDaoConfig.clearIdentityScope();
    }

    public EventDataDao getEventDataDao() {
        return eventDataDao;
    }

    public NetworkDataDao getNetworkDataDao() {
        return networkDataDao;
    }

    public PartDataDao getPartDataDao() {
        return partDataDao;
    }

    public RequestDataDao getRequestDataDao() {
        return requestDataDao;
    }

}
