// Stand-in for the Mtop business layer's sign-in registry: one IRemoteLogin per Mtop instance,
// whose session goes with that instance's calls when none was registered directly.
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public class RemoteLogin {
    private static final Map<String, IRemoteLogin> LOGINS = new ConcurrentHashMap<>();

    public static void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        if (mtop != null && login != null) {
            LOGINS.put(mtop.getInstanceId(), login);
        }
    }

    public static IRemoteLogin getLogin(Mtop mtop) {
        return mtop == null ? null : LOGINS.get(mtop.getInstanceId());
    }
}
