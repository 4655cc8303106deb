/*
 * Flat snapshot of an AppUserServiceCodeSlice, tied to the id of its user service. The fields have
 * no setters, so a record built by from keeps the values the slice had at that moment.
 * AppUserServiceCodeSliceRepository keeps these records and rebuilds slices from them by user
 * service id.
 */
package com.milavan.cabinet.asm.db;

import com.milavan.cabinet.asm.AppUserServiceEffect;
import com.milavan.cabinet.asm.ddd.AppUserServiceCodeSlice;

/**
 * Stored state of one code slice of a user service.
 */
public class CodeSliceRecord {
    private String id;
    /**
     * Key that findByUserServiceId uses to group slices; records saved with a null id here are
     * never returned by it.
     */
    private String userServiceId;
    private String name;
    private boolean success;
    private String code;
    private String msg;
    private String codeTrack;
    private long maxExecuteTime;
    private long rt;
    private long startTime;
    private long endTime;
    private AppUserServiceEffect effect;

    public CodeSliceRecord() {
    }

    /**
     * Each slice value is read once at save time, so later changes to the slice show only after it
     * is saved again. slice must be non-null, and the repository checks this before calling.
     */
    public static CodeSliceRecord from(AppUserServiceCodeSlice slice, String userServiceId) {
        CodeSliceRecord record = new CodeSliceRecord();
        record.id = slice.id();
        record.userServiceId = userServiceId;
        record.name = slice.name();
        record.success = slice.isSuccess();
        record.code = slice.code();
        record.msg = slice.msg();
        record.codeTrack = slice.codeTrack();
        record.maxExecuteTime = slice.maxExecuteTime();
        record.rt = slice.rt();
        record.startTime = slice.startTime();
        record.endTime = slice.endTime();
        record.effect = slice.effect();
        return record;
    }

    public String getId() {
        return id;
    }

    public String getUserServiceId() {
        return userServiceId;
    }

    public String getName() {
        return name;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCodeTrack() {
        return codeTrack;
    }

    public long getMaxExecuteTime() {
        return maxExecuteTime;
    }

    public long getRt() {
        return rt;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public AppUserServiceEffect getEffect() {
        return effect;
    }
}
