// Stand-in data of the courier SDK's gateway (see CourierGateway): courier accounts with their
// sessions and devices, kept in memory.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CourierData {

    /** A courier account of a carrier (cp), known by the carrier's own user id. */
    public static class Courier {
        public String cnUserId, cpCode, cpUserId, loginId, name, mobile, company, city;
        public String alipayId, alipayAccount, identityCard, employeeNo, workStation, duty;
        /** The device the account last signed in from; another device must pass the SMS check. */
        public String deviceId;
    }

    /** A check code sent by SMS for a sign-in from a new device. */
    public static class CheckCode {
        public Courier courier;
        public String deviceId, code;
    }

    public final List<Courier> couriers = new ArrayList<>();
    private final Map<String, Courier> sessions = new ConcurrentHashMap<>();
    /** Check codes by the security code handed back with them. */
    public final Map<String, CheckCode> checkCodes = new ConcurrentHashMap<>();
    /** Every SMS the gateway sent, newest last: "mobile: text". */
    public final List<String> smsOutbox = new ArrayList<>();
    public final List<JSONObject> templates = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 2088001;

    public synchronized Courier byCpUser(String cpCode, String cpUserId) {
        for (Courier c : couriers) {
            if (c.cpCode.equals(cpCode) && c.cpUserId.equals(cpUserId)) return c;
        }
        return null;
    }

    public synchronized Courier byLoginId(String loginId) {
        for (Courier c : couriers) {
            if (c.loginId != null && c.loginId.equals(loginId)) return c;
        }
        return null;
    }

    /** The carrier's courier, registered on first sign-in from the profile the carrier sends. */
    public synchronized Courier registerOrFind(JSONObject info) {
        String cpCode = info.getString("cp_code"), cpUserId = info.getString("cp_user_id");
        if (cpCode == null || cpCode.isEmpty() || cpUserId == null || cpUserId.isEmpty()) {
            throw new CourierGateway.Failure("PARAM_ERROR", "cp_code 和 cp_user_id 不能为空");
        }
        Courier c = byCpUser(cpCode, cpUserId);
        if (c == null) {
            c = new Courier();
            c.cnUserId = Long.toString(++nextUserId);
            c.cpCode = cpCode;
            c.cpUserId = cpUserId;
            c.loginId = info.getString("login_id");
            couriers.add(c);
            update(c, info);
        }
        return c;
    }

    /** Takes the carrier-side profile fields that the call carries. */
    public synchronized void update(Courier c, JSONObject info) {
        if (info.containsKey("name")) c.name = info.getString("name");
        if (info.containsKey("company")) c.company = info.getString("company");
        if (info.containsKey("city")) c.city = info.getString("city");
        if (info.containsKey("duty")) c.duty = info.getString("duty");
        if (info.containsKey("employee_no")) c.employeeNo = info.getString("employee_no");
        if (info.containsKey("work_station")) c.workStation = info.getString("work_station");
    }

    /** Sends a six-digit code to the courier's mobile; returns the security code that pairs with it. */
    public synchronized String sendCheckCode(Courier c, String deviceId) {
        CheckCode check = new CheckCode();
        check.courier = c;
        check.deviceId = deviceId;
        check.code = String.format("%06d", random.nextInt(1000000));
        String securityCode = UUID.randomUUID().toString().replace("-", "");
        checkCodes.put(securityCode, check);
        smsOutbox.add(c.mobile + ": 您的验证码是" + check.code);
        return securityCode;
    }

    /** A right code moves the account to the device that asked for it; each code is used once. */
    public synchronized boolean checkCode(String securityCode, String code, String loginId) {
        CheckCode check = securityCode == null ? null : checkCodes.get(securityCode);
        if (check == null || !check.code.equals(code) || !check.courier.loginId.equals(loginId)) return false;
        checkCodes.remove(securityCode);
        check.courier.deviceId = check.deviceId;
        return true;
    }

    public List<JSONObject> carriers() {
        List<JSONObject> list = new ArrayList<>();
        for (String[] cp : new String[][]{{"STATION", "驿站配送"}, {"YTO", "圆通速递"}}) {
            JSONObject o = new JSONObject(true);
            o.put("cp_code", cp[0]);
            o.put("cp_name", cp[1]);
            o.put("provider_code", cp[0]);
            list.add(o);
        }
        return list;
    }

    public Courier bySession(String sessionCode) {
        return sessionCode == null ? null : sessions.get(sessionCode);
    }

    public String newSession(Courier c) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, c);
        return id;
    }

    private void template(String id, String title, String content) {
        JSONObject t = new JSONObject(true);
        t.put("template_id", id);
        t.put("title", title);
        t.put("content", content);
        t.put("type", "SYSTEM");
        templates.add(t);
    }

    public static CourierData sample() {
        CourierData d = new CourierData();
        Courier c = new Courier();
        c.cnUserId = "2088001";
        c.cpCode = "STATION";
        c.cpUserId = "staff2001";
        c.loginId = "staff2001";
        c.name = "王小明";
        c.mobile = "13800138000";
        c.company = "城东驿站";
        c.city = "杭州";
        c.alipayId = "2088100000000001";
        c.alipayAccount = "wxm@example.com";
        c.identityCard = "330100199001010011";
        c.deviceId = "device-of-last-sign-in";
        d.couriers.add(c);
        d.template("1", "到件通知", "您的快递已到，请凭取件码{code}到城东驿站取件。");
        d.template("2", "派送通知", "您的快递正在派送，请保持电话畅通。");
        return d;
    }
}
