/*
 * Times one execution slice of an app user service and records how it ended. The constructor
 * assigns an id and stamps the start time. executeSuccess or executeFail then stamps the end time,
 * computes rt as end minus start and logs it. setTimeout marks the slice failed, with TIMEOUT as
 * both code and message, and switches the effect to USER_EXPERIENCE. isExecuteTimeout compares rt
 * with maxExecuteTime, and recoverFromDb refills the fields from a stored CodeSliceRecord.
 */
package com.milavan.cabinet.asm.ddd;

import com.milavan.cabinet.asm.AppUserServiceEffect;
import com.milavan.cabinet.asm.IdGenerator;
import com.milavan.cabinet.asm.base.AsmLogger;
import com.milavan.cabinet.asm.base.Clock;
import com.milavan.cabinet.asm.base.ConcurrencySafeEntity;
import com.milavan.cabinet.asm.db.CodeSliceRecord;

public class AppUserServiceCodeSlice extends ConcurrencySafeEntity {

    /**
     * 指标名称
     */
    private String name;

    /**
     * 是否最终执行成功
     */
    private boolean isSuccess = true;

    /**
     * Set only by setTimeout and separate from isExecuteTimeout, which works its answer out from
     * rt instead.
     */
    private boolean timeOut = false;

    /**
     * 错误码
     */
    private String code;

    /**
     * 超时时间
     */
    private long maxExecuteTime;

    /**
     * 错误信息
     */
    private String msg;

    /**
     * 埋点 链路追踪
     */
    private String codeTrack;

    /**
     * 耗时
     */
    private long rt;

    private long startTime;

    private long endTime;

    /**
     * 影响
     */
    private AppUserServiceEffect effect;

    public AppUserServiceCodeSlice(String name, AppUserServiceEffect effect, long maxExecuteTime) {
        this.name = name;
        this.effect = effect;
        // The start is taken here, so rt covers the time from construction to the executeSuccess
        // or executeFail call.
        this.startTime = Clock.now();
        this.maxExecuteTime = maxExecuteTime;
        this.setId(IdGenerator.nextId());
    }

    public void executeSuccess() {
        this.isSuccess = true;
        endTime = Clock.now();
        // For example, a start of 1000 and an end of 1250 give an rt of 250, in Clock.now units.
        rt = endTime - startTime;
        AsmLogger.info("AppUserServiceCodeSlice-success", "name: " + this.name + ",rt: " + rt);
    }

    public void executeFail(String code,
                            String msg, String codeTrack) {
        this.isSuccess = false;
        this.code = code;
        this.msg = msg;
        this.codeTrack = codeTrack;
        endTime = Clock.now();
        rt = endTime - startTime;
        AsmLogger.info("AppUserServiceCodeSlice-fail", "name: " + this.name + ",rt: " + rt);
    }

    /**
     * Leaves endTime and rt untouched, so a slice timed out before any execute call keeps rt at 0;
     * the effect given to the constructor is replaced.
     */
    public void setTimeout() {
        this.timeOut = true;
        this.isSuccess = false;
        this.msg = "TIMEOUT";
        this.code = "TIMEOUT";
        this.effect = AppUserServiceEffect.USER_EXPERIENCE;
    }

    public boolean timeOut() {
        return timeOut;
    }

    public AppUserServiceEffect effect() {
        return effect;
    }

    /**
     * 是否执行超时
     */
    public boolean isExecuteTimeout() {
        // Strictly greater, so an rt equal to maxExecuteTime is not a timeout; rt is 0 until an
        // execute call or recoverFromDb sets it.
        return rt > maxExecuteTime;
    }

    public long rt() {
        return rt;
    }

    public String name() {
        return name;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    public long maxExecuteTime() {
        return maxExecuteTime;
    }

    public String codeTrack() {
        return codeTrack;
    }

    public long startTime() {
        return startTime;
    }

    public long endTime() {
        return endTime;
    }

    /**
     * The timeOut flag and the id are not read from the record, so they keep the values this
     * object already has.
     */
    public void recoverFromDb(CodeSliceRecord codeSliceRecord) {
        this.maxExecuteTime = codeSliceRecord.getMaxExecuteTime();
        this.rt = codeSliceRecord.getRt();
        this.isSuccess = codeSliceRecord.isSuccess();
        this.code = codeSliceRecord.getCode();
        this.msg = codeSliceRecord.getMsg();
        this.codeTrack = codeSliceRecord.getCodeTrack();
        this.name = codeSliceRecord.getName();
        this.effect = codeSliceRecord.getEffect();
        this.startTime = codeSliceRecord.getStartTime();
        this.endTime = codeSliceRecord.getEndTime();
    }
}
