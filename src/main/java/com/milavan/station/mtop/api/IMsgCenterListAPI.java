/*
 * Declares a paged message-list query filtered by type and read state, plus a patch query keyed by
 * base version.
 */
package com.milavan.station.mtop.api;

public interface IMsgCenterListAPI {

    void queryMsgCenterList(int msgType, int page, boolean isRead);

    void queryAndfixPatch(String baseVersion);
}
