/*
 * Generic data-access contract for entities of type T: insert, update, delete single items, delete
 * all or by a property value, list all, and check whether an item is saved.
 */
package com.milavan.station.database;

import com.taobao.verify.Verifier;

import de.greenrobot.dao.Property;

import java.util.List;

public interface IDBHelper<T> {
    Class stringOrVerifierClass = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    void delete(T t);

    void deleteAll();

    void deleteByProperty(Property property, String value);

    List<T> getAll();

    void insert(T t);

    boolean isSaved(T t);

    void update(T t);
}
