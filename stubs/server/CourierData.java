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
        /** Whether the courier takes pickup orders now. */
        public boolean online = true;
        /** Service standing on the pickup home: 0 normal, 1 warned, 2 frozen, 3 frozen for good; and its score. */
        public int punishStatus, score = 100;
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
    /** Delivery orders in the SDK's DeliveryOrder shape; status 0 is dispatching, 1 delivered. */
    public final List<JSONObject> deliveries = new ArrayList<>();
    /** Sent notices (SendRecord shape), newest first, each with its messages under "messages". */
    public final List<JSONObject> sendRecords = new ArrayList<>();
    /** Pickup orders waiting to be collected, as task groups (OrderGroup shape) with one task each. */
    public final List<JSONObject> pickups = new ArrayList<>();
    /** Pickup groups that couriers took, each with its courier_id. */
    public final List<JSONObject> taken = new ArrayList<>();
    /** Notices shown once on the pickup home (announcement_id, title, message), each with who confirmed it. */
    public final List<JSONObject> announcements = new ArrayList<>();
    /** The SDK's remote settings in the ConfigData shape. */
    public final JSONObject config = new JSONObject(true);
    /** Parcel lockers (DeliveryLocker shape) by locker group id. */
    public final Map<String, List<JSONObject>> lockers = new ConcurrentHashMap<>();
    /** The couriers' message centre (MessageModel shape), newest first, each with its courier (cn_user_id) and group. */
    public final List<JSONObject> messages = new ArrayList<>();
    private long nextRecordId = 1;
    private long nextMessageId = 1;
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
            throw new StationServer.BizException("PARAM_ERROR", "cp_code 和 cp_user_id 不能为空");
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

    /** The courier's delivery orders with the given status. */
    public synchronized List<JSONObject> deliveries(Courier c, int status) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : deliveries) {
            if (c.cnUserId.equals(o.getString("deliverer_id")) && o.getIntValue("status") == status) list.add(o);
        }
        return list;
    }

    /** The courier's order with the given id or mail number, else null. */
    public synchronized JSONObject delivery(Courier c, String key, String value) {
        for (JSONObject o : deliveries) {
            if (c.cnUserId.equals(o.getString("deliverer_id")) && o.getString(key).equals(value)) return o;
        }
        return null;
    }

    /** Sends a template's notice to the receivers of the given orders and records it. */
    public synchronized JSONObject sendNotice(Courier c, JSONObject template, List<JSONObject> orders, Map<String, Object> values) {
        String text = template.getString("content");
        for (Map.Entry<String, Object> v : values.entrySet()) {
            text = text.replace("$" + v.getKey() + "$", String.valueOf(v.getValue()));
        }
        JSONObject record = new JSONObject(true);
        record.put("id", nextRecordId++);
        record.put("template_name", "通知");
        record.put("child_template_name", template.getString("title"));
        record.put("child_template_context", text);
        record.put("total_num", orders.size());
        record.put("failed_num", 0);
        record.put("gmt_create", System.currentTimeMillis());
        record.put("time_desc", "今天");
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject o : orders) {
            o.put("notification_count", o.getIntValue("notification_count") + 1);
            o.put("last_sms_status", 1);
            smsOutbox.add(o.getString("receiver_phone") + ": " + text);
            JSONObject m = new JSONObject(true);
            m.put("id", record.getLongValue("id") * 1000 + messages.size());
            m.put("mail_no", o.getString("mail_no"));
            m.put("phone", o.getString("receiver_phone"));
            m.put("receiver_name", o.getString("receiver_name"));
            m.put("address", o.getString("receiver_address"));
            m.put("failed", false);
            m.put("order_id", o.getString("order_id"));
            m.put("sms_content", text);
            m.put("send_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            m.put("status", 1);
            messages.add(m);
        }
        record.put("messages", messages);
        record.put("sender", c.cnUserId);
        sendRecords.add(0, record);
        return record;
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

    private void delivery(Courier c, String id, String mailNo, String name, String phone, String address,
                          String groupId, String groupName, int status) {
        JSONObject o = new JSONObject(true);
        o.put("order_id", id);
        o.put("mail_no", mailNo);
        o.put("receiver_name", name);
        o.put("receiver_phone", phone);
        o.put("receiver_mobile_phone", phone);
        o.put("receiver_address", address);
        o.put("group_id", groupId);
        o.put("group_name", groupName);
        o.put("cp_code", c.cpCode);
        o.put("deliverer_id", c.cnUserId);
        o.put("status", status);
        o.put("can_send_message", true);
        o.put("notification_count", 0);
        o.put("last_sms_status", 2);
        o.put("distance", 300 * (deliveries.size() + 1));
        o.put("gmt_create", System.currentTimeMillis());
        deliveries.add(o);
    }

    private void pickup(long taskId, String orderId, String sender, String from, String to, double reward) {
        JSONObject task = new JSONObject(true);
        task.put("task_id", taskId);
        task.put("order_id", orderId);
        task.put("sender_user_name", sender);
        task.put("sender_address", from);
        task.put("receiver_address", to);
        task.put("receiver_province", to.substring(0, 3));
        task.put("package_type", "文件");
        task.put("order_source_desc", "驿站寄件");
        JSONObject taskList = new JSONObject(true);
        taskList.put("task_dto", List.of(task));
        JSONObject group = new JSONObject(true);
        group.put("task_group_id", "TG" + taskId);
        group.put("task_nums", 1);
        group.put("reward", reward);
        group.put("task_list", taskList);
        pickups.add(group);
    }

    /** A courier takes a waiting pickup group; one taken before or unknown is refused. */
    public synchronized JSONObject grab(Courier c, String groupId) {
        for (JSONObject g : pickups) {
            if (g.getString("task_group_id").equals(groupId)) {
                pickups.remove(g);
                g.put("courier_id", c.cnUserId);
                taken.add(g);
                return g;
            }
        }
        for (JSONObject g : taken) {
            if (g.getString("task_group_id").equals(groupId)) throw new CourierGateway.TopFailure("TASK_HAVE_BEEN_GRASPED", "手慢了，订单已被抢");
        }
        throw new CourierGateway.TopFailure("GRASP_TASK_IS_NOT_EXITS", "订单不存在");
    }

    private void locker(String groupId, String code, String name, String address, int large, int middle, int small) {
        JSONObject l = new JSONObject(true);
        l.put("locker_code", code);
        l.put("locker_no", code);
        l.put("locker_name", name);
        l.put("locker_addr", address);
        l.put("phone", "0571-88880000");
        l.put("free_large", large);
        l.put("free_middle", middle);
        l.put("free_small", small);
        l.put("large", 4);
        l.put("middle", 6);
        l.put("small", 10);
        l.put("free_total", large + middle + small);
        l.put("total", 20);
        lockers.computeIfAbsent(groupId, k -> new ArrayList<>()).add(l);
    }

    private void template(String id, String title, String content) {
        JSONObject t = new JSONObject(true);
        t.put("template_id", id);
        t.put("title", title);
        t.put("content", content);
        t.put("type", "SYSTEM");
        JSONObject parameters = new JSONObject(true);
        List<JSONObject> attributes = new ArrayList<>();
        if (content.contains("$receiptPlace$")) {
            JSONObject a = new JSONObject(true);
            a.put("title", "receiptPlace");
            a.put("desp", "取件地点");
            a.put("type", "CLIENT_EDITABLE_PARAMETER");
            a.put("value_type", "STRINGVALUE");
            a.put("default_value", "驿站");
            a.put("suffix", "");
            a.put("min", 1);
            a.put("max", 20);
            // the place's colour, an opaque ARGB int as SmsTemplateAttribute reads it
            a.put("color", 0xFFC2410C);
            attributes.add(a);
        }
        parameters.put("sms_template_attribute", attributes);
        t.put("parameters", parameters);
        templates.add(t);
    }

    public synchronized void message(Courier c, String groupId, String groupTitle, String title, String info) {
        JSONObject m = new JSONObject(true);
        m.put("cn_user_id", c.cnUserId);
        m.put("group_id", groupId);
        m.put("group_title", groupTitle);
        m.put("messageId", Long.toString(nextMessageId++));
        m.put("messageTitle", title);
        m.put("messageInfo", info);
        m.put("messageDate", System.currentTimeMillis());
        m.put("read", false);
        messages.add(0, m);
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
        d.template("1", "取件通知短信", "您的快递已放在$receiptPlace$，请及时取件。");
        d.template("2", "派送通知", "您的快递正在派送，请保持电话畅通。");
        d.delivery(c, "D1001", "YT7001", "张三", "13900001111", "文一路100号", "G1", "文一路", 0);
        d.delivery(c, "D1002", "YT7002", "李四", "13900002222", "文一路120号", "G1", "文一路", 0);
        d.delivery(c, "D1003", "YT7003", "赵六", "13900003333", "教工路8号", "G2", "教工路", 1);
        d.pickup(1, "P2001", "孙七", "文二路55号", "上海市徐汇区", 6.5);
        d.pickup(2, "P2002", "周八", "文三路9号", "北京市海淀区", 8);
        d.message(c, "system", "系统消息", "账号已开通", "欢迎使用，可以开始派件了。");
        d.message(c, "order", "订单消息", "新的揽收任务", "文二路55号有揽收任务待取件。");
        JSONObject service = new JSONObject(true);
        service.put("version", 1);
        service.put("milavan_official_tel_title", "联系驿站客服");
        service.put("milavan_official_tel", "057188880000");
        d.config.put("klitPostmanConfig", Map.of("data", service));
        d.locker("G1", "L01", "文一路丰巢柜", "文一路100号门口", 3, 2, 5);
        d.locker("G1", "L02", "文一路速递柜", "文一路118号", 0, 1, 2);
        return d;
    }

    // --- The courier's account, wallet and service data (CourierAccountMethods) ---
    /** What a delivered order pays into its courier's wallet, in fen. */
    public long deliveryFeeFen = 300;
    /** The least amount one withdrawal may take, in fen. */
    public long minWithdrawFen = 100;
    /** Withdrawals to Alipay in the AccountStatement shape, newest first, each with its courier (cn_user_id). */
    public final List<JSONObject> withdrawals = new ArrayList<>();
    /** Feedback the couriers sent: cn_user_id, feedback_type, feedback_desc, gmt_create. */
    public final List<JSONObject> feedbacks = new ArrayList<>();
    /** SMS codes for account changes by the security code handed back: cn_user_id (or none), purpose, mobile, code. */
    public final Map<String, JSONObject> accountCodes = new ConcurrentHashMap<>();
    /** Couriers (cn_user_id) whose old mobile passed the unbinding check, so they may set a new one. */
    public final List<String> mobileUnbound = new ArrayList<>();
    /** Alipay sign data the gateway issued, by target id, with the courier it was issued to and what for. */
    public final Map<String, JSONObject> alipaySigns = new ConcurrentHashMap<>();
    /** Keys that allow a mobile change, handed out after the Alipay check, by key: cn_user_id. */
    public final Map<String, String> mobileChangeKeys = new ConcurrentHashMap<>();
    /** Whether a courier goes online by himself at work hours, by cn_user_id. */
    public final Map<String, Boolean> autoOnline = new ConcurrentHashMap<>();
    /** Short-lived upload credentials handed out for log and photo uploads (access_key_id, expiration, cn_user_id). */
    public final List<JSONObject> uploadTokens = new ArrayList<>();
    /** The location report settings the SDK syncs: upload_interval (seconds), work_start_time, work_end_time. */
    public final JSONObject locationConfig = new JSONObject(true);
    /** The rookie guide's closing text. */
    public String rookieTip = "恭喜完成新手引导，开始抢单揽收吧！";

    {
        locationConfig.put("upload_interval", 300);
        locationConfig.put("work_start_time", "08:00");
        locationConfig.put("work_end_time", "20:00");
    }

    /** The courier's wallet: a settlement row for each delivered order, his withdrawals, and the balance in fen. */
    public synchronized JSONObject wallet(Courier c) {
        List<JSONObject> rows = new ArrayList<>();
        long income = 0, today = 0, taken = 0;
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JSONObject o : deliveries(c, 1)) {
            long at = o.containsKey("gmt_modified") ? o.getLongValue("gmt_modified") : o.getLongValue("gmt_create");
            JSONObject row = new JSONObject(true);
            row.put("occur_time", at);
            row.put("type", "DELIVERY_SERVICE_FEE");
            row.put("description", "派送费");
            row.put("basic_income", yuan(deliveryFeeFen));
            row.put("sender_name", o.getString("receiver_name"));
            row.put("mail_no", o.getString("mail_no"));
            row.put("order_id", o.getString("order_id"));
            row.put("lp_code", o.getString("cp_code"));
            rows.add(row);
            income += deliveryFeeFen;
            if (at >= dayStart) today += deliveryFeeFen;
        }
        for (JSONObject w : withdrawals) {
            if (!c.cnUserId.equals(w.getString("cn_user_id"))) continue;
            JSONObject row = new JSONObject(true);
            row.putAll(w);
            row.remove("cn_user_id");
            rows.add(row);
            taken += w.getLongValue("fen");
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("occur_time"), a.getLongValue("occur_time")));
        JSONObject wallet = new JSONObject(true);
        wallet.put("balance_fen", income - taken);
        wallet.put("income_fen", income);
        wallet.put("today_fen", today);
        wallet.put("rows", rows);
        return wallet;
    }

    /** Takes money out of the courier's wallet to his Alipay account; returns null, or why it was refused. */
    public synchronized String withdraw(Courier c, long fen) {
        if (c.alipayId == null || c.alipayId.isEmpty()) return "未绑定支付宝账号";
        if (fen < minWithdrawFen) return "提现金额必须大于或等于" + yuan(minWithdrawFen) + "元";
        if (fen > wallet(c).getLongValue("balance_fen")) return "超过可提现金额";
        JSONObject w = new JSONObject(true);
        w.put("cn_user_id", c.cnUserId);
        w.put("occur_time", System.currentTimeMillis());
        w.put("type", "CASH");
        w.put("description", "提现到支付宝 " + c.alipayAccount);
        w.put("basic_income", yuan(fen));
        w.put("withdraw_item_cash", fen / 100.0);
        w.put("withdraw_item_gg_coin", 0);
        w.put("fen", fen);
        withdrawals.add(0, w);
        return null;
    }

    public static String yuan(long fen) {
        return java.math.BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** Sends a six-digit code for an account change to the given mobile; returns the security code that pairs with it. */
    public synchronized String sendAccountCode(Courier c, String purpose, String mobile) {
        JSONObject check = new JSONObject(true);
        check.put("cn_user_id", c == null ? null : c.cnUserId);
        check.put("purpose", purpose);
        check.put("mobile", mobile);
        check.put("code", String.format("%06d", random.nextInt(1000000)));
        String securityCode = UUID.randomUUID().toString().replace("-", "");
        accountCodes.put(securityCode, check);
        smsOutbox.add(mobile + ": 您的验证码是" + check.getString("code"));
        return securityCode;
    }

    /** The code sent for this purpose (to this courier, if one is given) when the typed code is right, else null; each code is used once. */
    public synchronized JSONObject checkAccountCode(Courier c, String purpose, String securityCode, String code) {
        JSONObject check = securityCode == null ? null : accountCodes.get(securityCode);
        if (check == null || !purpose.equals(check.getString("purpose")) || !check.getString("code").equals(code)
                || (c != null && !c.cnUserId.equals(check.getString("cn_user_id")))) {
            return null;
        }
        accountCodes.remove(securityCode);
        return check;
    }

    /** The courier who holds the mobile, else null. */
    public synchronized Courier byMobile(String mobile) {
        for (Courier c : couriers) {
            if (mobile != null && mobile.equals(c.mobile)) return c;
        }
        return null;
    }

    // Pickup order states, punishments, waybills and positions: what CourierMethods.registerOrders (h1) serves.
    /** The parties of the pickup orders by order id: sender and receiver in the Custom shape. */
    public final Map<String, JSONObject[]> pickupParties = new ConcurrentHashMap<>(Map.of(
            "P2001", new JSONObject[]{party("孙七", "13700002001", "浙江省", "杭州市", "西湖区", "文二路55号"),
                    party("钱九", "13600002001", "上海市", "上海市", "徐汇区", "漕溪北路1号")},
            "P2002", new JSONObject[]{party("周八", "13700002002", "浙江省", "杭州市", "西湖区", "文三路9号"),
                    party("吴十", "13600002002", "北京市", "北京市", "海淀区", "中关村大街27号")}));
    /** The reasons a courier may give to cancel a pickup order before taking the package. */
    public final List<String> cancelReasons = new ArrayList<>(List.of("寄件人不想寄了", "寄件人联系不上", "物品不符合寄递要求"));
    /** Which actions the pickup detail menu offers: the modify and rearrange pages are web pages not served here. */
    public final JSONObject takingSwitches = new JSONObject(new java.util.HashMap<String, Object>(Map.of("is_modify_open", false, "is_rearrange_open", false, "is_cancel_open", true)));
    /** Punishment records (PunishDetailInfo shape) with their courier (cn_user_id); status 0 current, 1 history. */
    public final List<JSONObject> punishments = new ArrayList<>(List.of(
            punishment("2088001", "P1901", "超时未揽收", 2, 0, 86400000L),
            punishment("2088001", "P1801", "虚假揽收", 3, 1, 40 * 86400000L)));
    /** Operation pages the delivery map's menu links, newest first. */
    public final List<String> activityUrls = new ArrayList<>();
    /** The couriers' last reported positions by cn_user_id: longitude, latitude, precision and time. */
    public final Map<String, JSONObject> positions = new ConcurrentHashMap<>();
    /** Free calls put through to senders, each with order_id, courier and whether it was hung up. */
    public final List<JSONObject> calls = new ArrayList<>();
    /** Where the delivery groups lie: longitude and latitude by group id. */
    public final Map<String, double[]> groupPlaces = new ConcurrentHashMap<>(Map.of(
            "G1", new double[]{120.1315, 30.2799}, "G2", new double[]{120.1402, 30.2788}));
    private long nextWaybill = 9000001;

    private static JSONObject party(String name, String phone, String prov, String city, String area, String address) {
        JSONObject p = new JSONObject(true);
        p.put("name", name);
        p.put("phone", phone);
        p.put("ali_phone_no", phone);
        p.put("prov_name", prov);
        p.put("city_name", city);
        p.put("area_name", area);
        p.put("address", address);
        return p;
    }

    private static JSONObject punishment(String cnUserId, String orderId, String action, int score, int status, long ago) {
        JSONObject p = new JSONObject(true);
        p.put("cn_user_id", cnUserId);
        p.put("order_id", orderId);
        p.put("action_str", action);
        p.put("handle_score", Integer.toString(score));
        p.put("handle_date", System.currentTimeMillis() - ago);
        p.put("status", status);
        return p;
    }

    /** The pickup task with this order id, waiting or taken by the courier, else null. */
    public synchronized JSONObject pickupTask(Courier c, String orderId) {
        for (JSONObject g : taken) {
            if (!c.cnUserId.equals(g.getString("courier_id"))) continue;
            for (Object t : g.getJSONObject("task_list").getJSONArray("task_dto")) {
                if (orderId.equals(((JSONObject) t).getString("order_id"))) return (JSONObject) t;
            }
        }
        for (JSONObject g : pickups) {
            for (Object t : g.getJSONObject("task_list").getJSONArray("task_dto")) {
                if (orderId.equals(((JSONObject) t).getString("order_id"))) return (JSONObject) t;
            }
        }
        return null;
    }

    /** After a courier took a group: each order waits for its package, and its sender gets the pick-up code. */
    public synchronized void grabbed(JSONObject group) {
        for (Object o : group.getJSONObject("task_list").getJSONArray("task_dto")) {
            JSONObject t = (JSONObject) o;
            t.put("status_code", 2);
            t.put("apply_order_time", System.currentTimeMillis());
            t.put("package_code", String.format("%04d", random.nextInt(10000)));
            JSONObject[] parties = pickupParties.get(t.getString("order_id"));
            if (parties != null) smsOutbox.add(parties[0].getString("phone") + ": 快递员已接单，取件码" + t.getString("package_code"));
        }
    }

    /** The courier's taken pickup tasks whose status code is one of the given. */
    public synchronized List<JSONObject> takenTasks(Courier c, int... statusCodes) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : taken) {
            if (!c.cnUserId.equals(g.getString("courier_id"))) continue;
            for (Object o : g.getJSONObject("task_list").getJSONArray("task_dto")) {
                for (int s : statusCodes) if (((JSONObject) o).getIntValue("status_code") == s) list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** An electronic waybill number for an order whose package the courier holds. */
    public synchronized String waybill(JSONObject task) {
        if (task.getString("waybill_code") == null) task.put("waybill_code", "STN" + nextWaybill++);
        return task.getString("waybill_code");
    }
}
