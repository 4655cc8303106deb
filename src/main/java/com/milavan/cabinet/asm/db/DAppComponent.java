/*
 * Snapshot of an AppComponent, built by from, which reads each of the component's accessors once.
 * AppComponentRepository keeps one per component id and replaces it on each save. The accessors
 * use the component's own names rather than get-prefixed getters.
 */
package com.milavan.cabinet.asm.db;

import com.milavan.cabinet.asm.AppEffect;
import com.milavan.cabinet.asm.ddd.AppComponent;

/**
 * Stored state of one app component of the ASM monitor.
 */
public class DAppComponent {
    /**
     * Key under which AppComponentRepository stores the record.
     */
    private String id;
    private String version;
    private long createTime;
    private long occurTime;
    private String status;
    private String name;
    private AppEffect effect;
    private String group;
    private String info;

    public DAppComponent() {
    }

    /**
     * component must be non-null; the repository checks it and its id before calling.
     */
    public static DAppComponent from(AppComponent component) {
        DAppComponent record = new DAppComponent();
        record.id = component.id();
        record.version = component.version();
        record.createTime = component.createTime();
        record.occurTime = component.occurTime();
        record.status = component.status();
        record.name = component.name();
        record.effect = component.effect();
        record.group = component.group();
        record.info = component.info();
        return record;
    }

    public String id() {
        return id;
    }

    public String version() {
        return version;
    }

    public long createTime() {
        return createTime;
    }

    public long occurTime() {
        return occurTime;
    }

    public String status() {
        return status;
    }

    public String name() {
        return name;
    }

    public AppEffect effect() {
        return effect;
    }

    public String group() {
        return group;
    }

    public String info() {
        return info;
    }
}
