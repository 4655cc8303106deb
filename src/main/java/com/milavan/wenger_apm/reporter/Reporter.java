/*
 * Contract for sending one APM event or a list of them, where each call returns whether it
 * succeeded.
 */
package com.milavan.wenger_apm.reporter;

import java.util.List;

public interface Reporter {
    boolean reportEvent(String identifer, Object params);
    boolean reportEvent(List<ReporterParams> events);
}
