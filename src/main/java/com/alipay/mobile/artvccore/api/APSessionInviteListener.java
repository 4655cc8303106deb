/*
 * Callback pair for session invites: one method receives a session id with a list of integers, the
 * other a boolean reply result.
 */
package com.alipay.mobile.artvccore.api;

import com.taobao.verify.Verifier;

import java.util.List;

public interface APSessionInviteListener {
    Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

    public void onSessionInvite(String sessionId, List<Integer> uplist);

    public void onReply(boolean result);
}
