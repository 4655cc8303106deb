/*
 * Declares a paged message-center query and a second call that takes a single String.
 */
package com.milavan.station.api;

import com.taobao.verify.Verifier;

public interface IMsgCenterListAPI {
    Class _inject_field__ = Boolean.TRUE? String.class:  Verifier.class;
    /**
     * When onlyUnread is true, the query asks for unread messages only.
     */
    void queryMsgCenterList(long userId, long stationId, int pageNum, int pageSize, boolean onlyUnread);

    void queryAndfixPatch(String pt);
}
