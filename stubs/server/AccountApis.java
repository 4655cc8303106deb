// Stand-in for the station back end's account APIs (stubs/server): the identity check of the
// login SDK's account screens (RecognizeActivity), which starts a real-person verification for the
// signed-in session. Registered by StationApis.register.
package server;

import static server.StationApis.required;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

final class AccountApis {
    private AccountApis() {
    }

    static void register(StationServer s, StationData d) {
        s.serve(p -> {
            // a verification for the session: its token and the page that runs it
            required(p, "sessionId", "会话不能为空");
            required(p, "appKey", "appKey不能为空");
            String token = UUID.randomUUID().toString().replace("-", "");
            JSONObject v = new JSONObject(true);
            v.put("verifyToken", token);
            v.put("url", "/rp/verify.htm?verifyToken=" + token);
            JSONObject r = new JSONObject(true);
            r.put("data", v);
            return r;
        }, "mtop.milavan.cboss.cnaccount.verify.token");
    }

}
