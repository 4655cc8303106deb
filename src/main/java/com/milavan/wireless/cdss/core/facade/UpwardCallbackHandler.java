/*
 * Keeps pending upward callbacks in a HashSet and dispatches each response to them. A callback
 * matches when its topic equals the response topic and a data row has the same non-empty localId
 * or, failing that, the same non-empty uuid. Each matching row triggers onCallback. After the loop
 * the matched callbacks are removed, so they do not receive later responses.
 */
package com.milavan.wireless.cdss.core.facade;

import android.text.TextUtils;

import com.milavan.wireless.cdss.data.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.data.response.UpwardRequestResponseDataRow;

import java.util.HashSet;
import java.util.Set;

/**
 * 将请求回调组织起来的类
 */

public class UpwardCallbackHandler {

    /**
     * The HashSet relies on the callbacks' equals and hashCode, so adding an equal callback twice
     * keeps only one entry.
     */
    private Set<UpwardCallback> callbackSet;

    public UpwardCallbackHandler() {
        callbackSet = new HashSet<>();
    }

    public void addUpwardCallback(UpwardCallback callback) {
        callbackSet.add(callback);
    }

    public void removeUpwardCallback(UpwardCallback callback) {
        callbackSet.remove(callback);
    }

    public void handlerUpwardCallback(final UpwardRequestResponse upwardRequestResponse) {
        // A null response, or one with an empty topic, is ignored and all callbacks stay
        // registered.
        if (upwardRequestResponse == null || TextUtils.isEmpty(upwardRequestResponse.topic)) {
            return;
        }
        // Removal waits until after the loop, because removing during iteration would throw
        // ConcurrentModificationException. Every matched callback is removed.
        Set<UpwardCallback> matchedCallbacks = new HashSet<>();
        for (UpwardCallback item : callbackSet) {
            if (upwardRequestResponse.topic.equals(item.getTopic())) {
                for (UpwardRequestResponseDataRow uwrdr : upwardRequestResponse.getDataRows()) {
                    // localId is checked first. uuid is tried only when the row's localId is empty
                    // or differs. A callback that matches several rows is called once for each of
                    // them.
                    if (!TextUtils.isEmpty(uwrdr.localId) && uwrdr.localId.equals(item.getLocalId())) {
                        item.onCallback(uwrdr);
                        matchedCallbacks.add(item);
                    } else if (!TextUtils.isEmpty(uwrdr.uuid) && uwrdr.uuid.equals(item.getUUid())) {
                        item.onCallback(uwrdr);
                        matchedCallbacks.add(item);
                    }
                }
            }
        }
        for (UpwardCallback matched : matchedCallbacks) {
            removeUpwardCallback(matched);
        }

    }


}
