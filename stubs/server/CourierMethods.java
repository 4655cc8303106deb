// The methods of the courier gateway stand-in (CourierGateway), answered from CourierData in the
// shapes the SDK's response classes parse.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import server.CourierData.Courier;
import server.CourierGateway.Failure;

final class CourierMethods {
    private CourierMethods() {
    }

    static void register(CourierGateway gw, CourierData d) {
        // Sign-in: register or log in a carrier's courier; a new device first passes the SMS check.
        gw.serveOpen("milavan.member.wireless.courier.registerlogin", (p, none) -> {
            JSONObject info = json(p, "user_info");
            Courier c = d.registerOrFind(info);
            if (c.deviceId != null && !c.deviceId.equals(info.getString("device_id"))) {
                throw new Failure("203", "登录设备已变更，请验证手机号");
            }
            c.deviceId = info.getString("device_id");
            JSONObject session = new JSONObject(true);
            session.put("session_id", d.newSession(c));
            session.put("refresh_token", d.newSession(c));
            JSONObject signature = new JSONObject(true);
            signature.put("app_token", p.get("app_key"));
            signature.put("domain", "courier");
            signature.put("nonce", Long.toString(System.nanoTime()));
            signature.put("timestamp", System.currentTimeMillis());
            JSONObject data = new JSONObject(true);
            data.put("session", session);
            data.put("signature", signature);
            data.put("user_info", userInfo(c));
            return wrap(data);
        });
        gw.serveOpen("milavan.member.wireless.courier.senddevicechangedcheckcode", (p, none) -> {
            Courier c = d.byLoginId(p.get("login_id"));
            if (c == null) throw new Failure("USER_NOT_EXIST", "账号不存在");
            JSONObject data = new JSONObject(true);
            data.put("security_code", d.sendCheckCode(c, p.get("device_id")));
            data.put("mobile", c.mobile.substring(0, 3) + "****" + c.mobile.substring(7));
            return wrap(data);
        });
        gw.serveOpen("milavan.member.wireless.courier.checkdevicechangedcode", (p, none) -> {
            if (!d.checkCode(p.get("security_code"), p.get("check_code"), p.get("login_id"))) {
                throw new Failure("CHECK_CODE_ERROR", "验证码错误");
            }
            return wrap(true);
        });
        gw.serve("milavan.member.wireless.courier.updateuserinfo", (p, c) -> {
            d.update(c, json(p, "user_info"));
            return wrap(true);
        });
        gw.serve("milavan.yima.urlroute.get", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("content", "");
            data.put("route_version", 1);
            return wrap(data);
        });
        gw.serve("milavan.guoguo.graborder.getcplist", (p, c) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("version", "1");
            answer.put("cp_list", list("logistics_company_dto", d.carriers()));
            return answer;
        });
        gw.serve("milavan.yima.sms.template.get", (p, c) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("version", Integer.toString(d.templates.size()));
            answer.put("template_list", list("sms_template", d.templates));
            return answer;
        });
    }

    static JSONObject userInfo(Courier c) {
        JSONObject u = new JSONObject(true);
        u.put("cn_user_id", c.cnUserId);
        u.put("cp_code", c.cpCode);
        u.put("cp_user_id", c.cpUserId);
        u.put("login_id", c.loginId);
        u.put("name", c.name);
        u.put("cp_mobile", c.mobile);
        u.put("company", c.company);
        u.put("city", c.city);
        u.put("duty", c.duty);
        u.put("employee_no", c.employeeNo);
        u.put("work_station", c.workStation);
        u.put("alipay_id", c.alipayId);
        u.put("alipay_account", c.alipayAccount);
        u.put("identity_card", c.identityCard);
        return u;
    }

    /** A parameter that holds JSON text; missing or unreadable input is the caller's fault. */
    static JSONObject json(Map<String, String> p, String name) {
        try {
            JSONObject o = JSON.parseObject(p.get(name));
            if (o != null) return o;
        } catch (RuntimeException ignored) {
        }
        throw new Failure("PARAM_ERROR", "参数" + name + "缺失或格式错误");
    }

    /** The answer fields of a method whose result the SDK reads under "data". */
    static JSONObject wrap(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("data", data);
        return answer;
    }

    /** A list as the gateway nests it: {"<item name>": [...]}. */
    static JSONObject list(String itemName, Object items) {
        JSONObject list = new JSONObject(true);
        list.put(itemName, JSON.toJSON(items));
        return list;
    }
}
