/*
 * Holds the signed-in user's session: the user id and session code, which alone decide isOK, plus
 * the app token, domain and the nonce, signature and timestamp strings.
 */
package com.milavan.sdk.user.entity;

import android.text.TextUtils;

/**
 * The login session the account service keeps (stored as JSON in preferences).
 */
public class Session {

    private String cnUserID;
    private String session;
    private String appToken;
    private String doMain;
    private String nonce;
    private String signature;
    private String timestamp;

    /** A session is usable once it holds both the user id and the session code. */
    public boolean isOK() {
        // TextUtils.isEmpty treats both null and "" as empty, so a freshly made Session is not OK;
        // the other fields play no part.
        return !TextUtils.isEmpty(cnUserID) && !TextUtils.isEmpty(session);
    }

    public String getCnUserID() { return cnUserID; }
    public void setCnUserID(String cnUserID) { this.cnUserID = cnUserID; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    public String getAppToken() { return appToken; }
    public void setAppToken(String appToken) { this.appToken = appToken; }
    public String getDoMain() { return doMain; }
    public void setDoMain(String doMain) { this.doMain = doMain; }
    public String getNonce() { return nonce; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }

    @Override
    public String toString() {
        // Prints only the user id and session code; the token, nonce, signature and the rest are
        // left out of the text.
        return "Session{cnUserID='" + cnUserID + "', session='" + session + "'}";
    }
}
