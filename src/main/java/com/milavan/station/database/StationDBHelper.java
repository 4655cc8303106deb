/*
 * Singleton IDBHelper for Entity rows that obtains its EntityDao lazily from the injected
 * DatabaseManager's session. The IDBHelper methods cast their Object argument to Entity and
 * delegate to the typed methods. saveEntity also posts a StorageInfoResult(true) on the default
 * EventBus.
 */
package com.milavan.station.database;

import android.util.Log;

import com.milavan.station.event.StorageInfoResult;
import com.milavan.station.dao.Entity;
import com.milavan.station.dao.EntityDao;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.taobao.verify.Verifier;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.List;

@Singleton
public class StationDBHelper implements IDBHelper {
    private EntityDao entityDao;
    private EventBus eventBus = EventBus.getDefault();

    @Inject
    private DatabaseManager mDBUtils;

    public StationDBHelper() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override // com.milavan.station.database.IDBHelper
    public void delete(Object o) {
        // A non-Entity argument throws ClassCastException here; the same holds for insert, isSaved
        // and update.
        deleteEntity((Entity) o);
    }

    @Override // com.milavan.station.database.IDBHelper
    public void insert(Object o) {
        saveEntity((Entity) o);
    }

    @Override // com.milavan.station.database.IDBHelper
    public boolean isSaved(Object o) {
        return isEntitySaved((Entity) o);
    }

    @Override // com.milavan.station.database.IDBHelper
    public void update(Object o) {
        updateEntity((Entity) o);
    }

    private EntityDao getEntityDao() {
        if (this.entityDao == null) {
            // The DAO is fetched once and cached, so every later call uses the same session's DAO.
            this.entityDao = this.mDBUtils.getDaoSession().getEntityDao();
        }
        return this.entityDao;
    }

    public void deleteEntity(Entity entity) {
        getEntityDao().c(entity);
    }

    public void saveEntity(Entity entity) {
        getEntityDao().b(entity);
        // The event is posted only after the DAO call returns; if that call throws, no event is
        // sent.
        this.eventBus.e(new StorageInfoResult(true));
    }

    public void updateEntity(Entity entity) {
        getEntityDao().e(entity);
    }

    public boolean isEntitySaved(Entity entity) {
        // Builds a query conditioned on the Code property with the entity's code. The entity
        // counts as saved when the number returned by b().b() is above zero.
        QueryBuilder<Entity> queryBuilder = getEntityDao().queryBuilder();
        queryBuilder.a(EntityDao.Properties.Code.a(entity.getCode()));
        return queryBuilder.b().b() > 0L;
    }

    @Override // com.milavan.station.database.IDBHelper
    public void deleteAll() {
        getEntityDao().d();
    }

    @Override // com.milavan.station.database.IDBHelper
    public List<Entity> getAll() {
        List<Entity> list = getEntityDao().loadAll();
        // Logs the whole list's toString at error level under the tag "DEBUG" on every call.
        Log.e("DEBUG", list.toString());
        return list;
    }

    @Override // com.milavan.station.database.IDBHelper
    public void deleteByProperty(Property property, String value) {
        // Builds a query conditioned on the given property and value, then runs a() and b() on it.
        getEntityDao().queryBuilder().a(property.a(value)).a().b();
    }
}
