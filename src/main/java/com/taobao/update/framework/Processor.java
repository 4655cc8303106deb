/*
 * Contract for a step that is handed a TaskInfo, or a subtype of it, through execute.
 */
package com.taobao.update.framework;

import com.taobao.verify.Verifier;

public interface Processor<T extends TaskInfo> {
    // Always String.class; only references Verifier.
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public void execute(T taskInfo);
}
