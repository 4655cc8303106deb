/*
 * Base class for receivers of one numeric sync data type; constructing one registers it with
 * SyncService, which converts incoming items to getModelType() and hands each batch to onReceived.
 */
package com.alibaba.wukong.sync;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class SyncReceiveHandler<T> {

    private int mDataType;

    private Type mType;

    @SuppressWarnings("unchecked")
    public SyncReceiveHandler(int type) {
        // Works only when the direct superclass is parameterized, e.g. an anonymous new
        // SyncReceiveHandler<Foo>(1){}; otherwise the cast throws.
        Type superClass = getClass().getGenericSuperclass();
        this.mType = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        this.mDataType = type;
        SyncService.registerHandler((SyncReceiveHandler<Object>)this);
    }

    public SyncReceiveHandler(int type, Class<T> clazz) {
        this.mType = clazz;
        this.mDataType = type;
        SyncService.registerHandler((SyncReceiveHandler<Object>)this);
    }

    public int getType() {
        return mDataType;
    }

    public Type getModelType() {
        return mType;
    }

    public abstract void onReceived(List<T> t);
}
