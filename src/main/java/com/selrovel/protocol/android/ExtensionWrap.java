/*
 * Wraps a caller's Extension and forwards each overridden setting and callback to it, so the SDK
 * sees the caller's values through one fixed type. The two token notifications are also passed to
 * LWP.send, which only starts the remote processor service when LWP.remote is set. Members not
 * overridden here, such as vipServerUri and vipParams, run the base-class code on the wrapper
 * itself.
 */
package com.selrovel.protocol.android;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class ExtensionWrap extends Extension {


    Extension extension;

    public ExtensionWrap(Extension extension) {
        this.extension = extension;
    }

    @Override
    public List<String> noAuthUris() {
        return extension.noAuthUris();
    }

    @Override
    public URI fixedServerURI() {
        return extension.fixedServerURI();
    }

    @Override
    public URI defaultServerURI() {
        return extension.defaultServerURI();
    }

    @Override
    public Map<String, byte[]> pubkeys() {
        return extension.pubkeys();
    }

    @Override
    public String vhost() {
        return extension.vhost();
    }

    @Override
    public Map<String, String> cacheHeaders() {
        return extension.cacheHeaders();
    }

    @Override
    public String authUri() {
        return extension.authUri();
    }

    @Override
    public Map<String, String> authHeaders() {
        return extension.authHeaders();
    }

    @Override
    public void tokenRequired() {
        // The wrapped listener is told first. The same event then goes to the remote processor as
        // TOKEN_REQUIRED with no extras.
        extension.tokenRequired();
        LWP.send(LWP.Action.TOKEN_REQUIRED, null);
    }

    @Override
    public void tokenInvalid() {
        extension.tokenInvalid();
        LWP.send(LWP.Action.TOKEN_INVALID, null);
    }

    @Override
    public String token() {
        return extension.token();
    }

    @Override
    public String appSecret() {
        return extension.appSecret();
    }

    @Override
    public void deviceAuthResult(DeviceAuthResult result) {
        extension.deviceAuthResult(result);
    }

    @Override
    public void tokenAuthResult(AuthResult result) {
        extension.tokenAuthResult(result);
    }

    @Override
    public Map<String, Integer> noAckRpcUri() {
        return extension.noAckRpcUri();
    }

    @Override
    public Map<Integer, String> noAckPushUri() {
        return extension.noAckPushUri();
    }
}
