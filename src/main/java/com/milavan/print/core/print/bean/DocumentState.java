/*
 * Lists the states a document moves through, and gives the subset, initial and running, that
 * counts as still running.
 */
package com.milavan.print.core.print.bean;

import java.util.HashSet;
import java.util.Set;

public enum DocumentState {
    initial, running, success, failed, done;

    /**
     * 正在运行的 state 集合
     */
    public static Set<DocumentState> runningState(){

        final Set<DocumentState> states = new HashSet<>();
        states.add(initial);
        states.add(running);

        return states;
    }
}
