/*
 * Defines the task states, each with a numeric code and a lowercase text form, plus helpers to
 * look a state up by its code and to get the states that mark a finished result.
 */
package com.milavan.print.core.print.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * 打印任务的状态
 */
public enum TaskState {
    /**
     * 初始阶段
     */
    initial(0,"initial"),
    /**
     * 任务处于运行状态
     */
    running(1,"running"),
    /**
     * 任务部分成功
     * 以下几个状态为某一个任务完成后的判定状态
     */
    partialSuccess(2,"partial_success"),
    /**
     * 任务完全成功
     */
    completeSuccess(3,"complete_success"),
    /**
     * 任务完全失败
     */
    completeFailure(4,"complete_failure"),
    /**
     * 结束状态
     */
    done(5,"done"),

    UNKNOWN(-1,"unknown");

    final int state;

    final String describe;

    TaskState(int state,String describe) {
        this.state = state;
        this.describe=describe;
    }

    /**
     * Scans all values in order; an unmatched code such as 7 yields UNKNOWN rather than null, and
     * -1 also maps to UNKNOWN.
     */
    public static TaskState stateOf(int state){
        for (final TaskState s:TaskState.values()) {
            if (s.state==state){
                return s;
            }
        }

        return UNKNOWN;
    }

    /**
     * done and UNKNOWN are left out; only the three result states count as completed.
     */
    public static Set<TaskState> completedState(){

        final Set<TaskState> states = new HashSet<>();
        states.add(partialSuccess);
        states.add(completeFailure);
        states.add(completeSuccess);

        return states;
    }

    public int getState() {
        return state;
    }

    public String getDescribe() {
        return describe;
    }
}
