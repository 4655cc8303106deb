// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the Mtop APIs of the
// app's complaint, home-delivery hand-over and sign-up, exception, settings, staff and device
// screens and the cupboard and community check-in screens' contract areas, each answered from
// StationData in the data shape of the app's response classes.
package server;

import static server.StationApis.required;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.StationData.Complaint;
import server.StationData.ComplaintAction;
import server.StationData.Delivery;
import server.StationData.Parcel;

final class StationOpsApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String C = "mtop.milavan.station.community.";
    private static final String TP = "mtop.milavan.tp.perform.";
    private static final String TPS = "mtop.milavan.tps.perform.";
    private static final long DAY = 24L * 3600 * 1000;
    private static final String HOST = "http://station.example";

    /** Complaint types: code -> name and the help the process screen shows. */
    private static final Map<Integer, String[]> COMPLAINT_TYPES = new LinkedHashMap<>();

    static {
        COMPLAINT_TYPES.put(1, new String[]{"包裹丢失", "请上传包裹出库或交接的照片作为举证"});
        COMPLAINT_TYPES.put(2, new String[]{"服务态度", "请说明当时的情况,并上传现场照片"});
        COMPLAINT_TYPES.put(3, new String[]{"虚假签收", "请上传收件人签收的照片作为举证"});
    }

    private StationOpsApis() {
    }

    /** The sample station's staff, devices, complaints and feedback reasons. */
    static void sample(StationData d) {
        addEmployee(d, d.account.employeeId, d.account.realName, d.account.roles);
        addEmployee(d, "E2002", "Staff 2002", "staff");
        addDevice(d, "GPY0001", "GPY", "高拍仪");
        addDevice(d, "BOX0001", "EDGE_BOX", "小Yi工作台");
        addComplaint(d, 1, 4, "ZT0000000001", "Li Lei", "13900000001", "包裹显示已签收但没有收到", 1);
        addComplaint(d, 2, 3, "YT0000000002", "Han Meimei", "13900000002", "取件时等待太久", 3);
        d.feedbackReasons.put("DAMAGED", "包裹破损");
        d.feedbackReasons.put("NO_LABEL", "面单缺失");
        d.feedbackReasons.put("WRONG_STATION", "错分到本站");
        addExpressArea(d, "1", "ZTO 西湖承包区", "Zhao Gang", "13700000001", 3000);
        addExpressArea(d, "1", "ZTO 滨江承包区", "Qian Li", "13700000002", 50000);
        addExpressArea(d, "2", "YTO 城东承包区", "Sun Wei", "13700000003", 0);
    }

    /** A contract area of an express company with its balance in fen; the balance warns below 100 yuan. */
    private static void addExpressArea(StationData d, String companyId, String name, String contactName, String contactMobile, long balance) {
        StationData.ExpressArea a = new StationData.ExpressArea();
        a.expressId = 7001 + d.expressAreas.size();
        a.expressCnuerId = 9001 + d.expressAreas.size();
        a.companyId = companyId;
        a.name = name;
        a.contactName = contactName;
        a.contactMobile = contactMobile;
        a.balance = balance;
        a.balanceWarnAmount = 10000;
        d.expressAreas.add(a);
    }

    private static void addEmployee(StationData d, String id, String name, String roles) {
        StationData.Employee e = new StationData.Employee();
        e.employeeId = id;
        e.name = name;
        e.roles = roles;
        d.employees.add(e);
    }

    private static void addDevice(StationData d, String indexCode, String type, String name) {
        StationData.Device v = new StationData.Device();
        v.indexCode = indexCode;
        v.type = type;
        v.name = name;
        v.online = true;
        d.devices.add(v);
    }

    private static void addComplaint(StationData d, int bizType, int bizStatus, String mailNo, String member, String mobile,
                                     String memo, int daysAgo) {
        Complaint c = new Complaint();
        c.id = 90001 + d.complaints.size();
        c.taskId = c.id * 10;
        c.bizType = bizType;
        c.bizStatus = bizStatus;
        c.mailNo = mailNo;
        c.memberName = member;
        c.memberMobile = mobile;
        c.memo = memo;
        c.gmtCreate = new Date(System.currentTimeMillis() - daysAgo * DAY);
        c.timeout = new Date(c.gmtCreate.getTime() + 3 * DAY);
        d.complaints.add(0, c);
    }

    static void register(StationServer s, StationData d) {
        registerComplaints(s, d);
        registerDelivery(s, d);
        registerExceptions(s, d);
        registerSettings(s, d);
        registerExpressCharge(s, d);
    }

    // ---- complaints

    private static void registerComplaints(StationServer s, StationData d) {
        s.serve(p -> {
            // status 1: the ones waiting for the station; 0: all; created between startDate and endDate
            boolean todo = p.getLongValue("status") == 1;
            Date from = date(p.getString("startDate"));
            Date to = date(p.getString("endDate"));
            List<Complaint> found = new ArrayList<>();
            synchronized (d) {
                for (Complaint c : d.complaints) {
                    if ((!todo || actionName(c) != null) && (from == null || !c.gmtCreate.before(from))
                            && (to == null || !c.gmtCreate.after(to))) found.add(c);
                }
            }
            int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
            int index = Math.max(1, p.getIntValue("pageIndex"));
            JSONArray list = new JSONArray();
            for (int i = (index - 1) * size; i < found.size() && i < index * size; i++) list.add(complaint(found.get(i), false));
            return StationApis.result(list);
        }, P + "complain.orderlist.query");
        s.serve(p -> StationApis.result(complaint(complaint(d, p.getLongValue("id")), p.getBooleanValue("hasActions"))),
                P + "complain.orderdetail.get");
        s.serve(p -> {
            Complaint c = complaint(d, p.getLongValue("workOrderId"));
            String memo = p.getString("memo");
            if (StationData.blank(memo)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "输入内容不能为空");
            synchronized (d) {
                if (actionName(c) == null) throw new StationServer.BizException("FAIL_BIZ_STATUS_ERROR", "工单当前无需处理");
                if (p.getLongValue("taskId") != 0 && p.getLongValue("taskId") != c.taskId) {
                    throw new StationServer.BizException("FAIL_BIZ_TASK_EXPIRED", "处理任务已失效,请刷新");
                }
                ComplaintAction a = new ComplaintAction();
                a.actorNick = d.station.stationName;
                a.memo = memo.trim();
                a.attachPath = p.getString("attachPath");
                a.gmtCreate = new Date();
                c.actions.add(a);
                c.bizStatus = 5; // the platform's service takes it over
                c.taskId++;
            }
            return StationApis.result(c.id);
        }, P + "complain.action.add");
        s.serve(p -> {
            JSONObject types = new JSONObject(true);
            for (Map.Entry<Integer, String[]> t : COMPLAINT_TYPES.entrySet()) types.put(String.valueOf(t.getKey()), obj("help", t.getValue()[1]));
            return StationApis.result(obj("bizTypeMap", types, "transformBizTypeMap", types));
        }, P + "complain.config.get");
        // the complaint screen's OSS signer: the signature of the content it is asked to sign
        s.serve(p -> StationApis.result(ossSign(d, required(p, "content", "签名内容不能为空"))), P + "complain.osssign.get");
        // temporary OSS credentials of the station's uploads (check-in, check-out and send photos)
        s.serve(p -> {
            required(p, "regionId", "区域不能为空");
            return StationApis.result(obj("accessKeyId", d.ossAccessKeyId, "accessKeySecret", d.ossAccessKeySecret,
                    "securityToken", ossSign(d, d.ossAccessKeyId), "expiration", System.currentTimeMillis() / 1000 + 3600));
        }, C + "collect.getOssAuth", P + "collect.getOssAuth");
    }

    /** The OSS Authorization of a signed content: "OSS <key id>:<base64 HMAC-SHA1 of the content>". */
    static String ossSign(StationData d, String content) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(d.ossAccessKeySecret.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            return "OSS " + d.ossAccessKeyId + ":" + java.util.Base64.getEncoder().encodeToString(
                    mac.doFinal(String.valueOf(content).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Complaint complaint(StationData d, long id) {
        synchronized (d) {
            for (Complaint c : d.complaints) if (c.id == id) return c;
        }
        throw new StationServer.BizException("FAIL_BIZ_WORKORDER_NOT_EXIST", "工单不存在");
    }

    /** What the station may do next: answer (4), give proof (14); nothing in other states. */
    private static String actionName(Complaint c) {
        return c.bizStatus == 4 ? "去处理" : c.bizStatus == 14 ? "去举证" : null;
    }

    private static JSONObject complaint(Complaint c, boolean withActions) {
        JSONObject o = obj("id", c.id, "taskId", c.taskId, "bizType", c.bizType, "bizTypeName", COMPLAINT_TYPES.get(c.bizType)[0],
                "bizStatus", c.bizStatus, "bizStatusName", statusName(c.bizStatus), "gmtCreate", c.gmtCreate.getTime(),
                "memo", c.memo, "memberName", c.memberName, "memberMobile", c.memberMobile, "mailNo", c.mailNo,
                "currentTimeout", c.timeout.getTime(), "actionName", actionName(c));
        if (withActions) {
            JSONArray actions = new JSONArray();
            for (ComplaintAction a : c.actions) {
                JSONArray attach = new JSONArray();
                if (!StationData.blank(a.attachPath)) attach.addAll(java.util.Arrays.asList(a.attachPath.split(",")));
                actions.add(obj("gmtCreate", a.gmtCreate.getTime(), "actorNick", a.actorNick, "memo", a.memo, "grantedAttachPath", attach));
            }
            o.put("actionDTOs", actions);
        }
        return o;
    }

    private static String statusName(int status) {
        switch (status) {
            case 3: return "投诉成立";
            case 4: return "服务商客服已介入处理";
            case 5: return "菜鸟客服已介入处理";
            case 14: return "待举证";
            default: return String.valueOf(status);
        }
    }

    // ---- home delivery: hand-over to the courier (collect), his list and sign-up at the door

    private static void registerDelivery(StationServer s, StationData d) {
        s.serve(p -> StationApis.result(SignForApis.switches(d)), TP + "building.bizaction.switch");
        s.serve(p -> {
            JSONArray times = new JSONArray();
            times.add(option("all", "全部时间", true));
            times.add(option("today", "今日入库", false));
            JSONArray companies = new JSONArray();
            companies.add(option("all", "全部快递", true));
            for (StationData.Company c : d.companies) companies.add(option(c.code, c.name, false));
            JSONArray params = new JSONArray();
            params.add(obj("code", "deliveryTime", "desc", "入库时间", "type", "select", "display", true, "banner", true, "mutily", false, "options", times));
            params.add(obj("code", "cpCode", "desc", "快递公司", "type", "select", "display", true, "banner", true, "mutily", false, "options", companies));
            params.add(DeliveryApis.buildingParameter());
            JSONArray tabs = new JSONArray();
            tabs.add(obj("tabKey", "13", "tabName", "待派送", "selected", true, "searchParameter", params, "quickSearch", new JSONArray()));
            JSONArray list = new JSONArray();
            list.add(obj("tabs", tabs, "showSettingButton", false));
            JSONObject r = StationApis.result(list);
            r.put("ext", obj("showSmartVoice", String.valueOf(d.smartVoice), "buildingBucket", String.valueOf(d.buildingBucket)));
            return r;
        }, TPS + "practice.list.params");
        s.serve(p -> StationApis.result("待派送 " + d.count(toDeliver(d, p)) + " 件"), TP + "practice.pageQuotaCount4UserOrder");
        s.serve(p -> {
            // the parcels waiting for home delivery, a page of them grouped by shelf
            List<Parcel> found = d.find(toDeliver(d, p));
            int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 20;
            int index = Math.max(1, p.getIntValue("pageIndex"));
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (int i = (index - 1) * size; i < found.size() && i < index * size; i++) {
                Parcel x = found.get(i);
                JSONObject g = groups.computeIfAbsent(x.shelf(), k -> obj("key", k, "value", "货架 " + k, "unionKey", k,
                        "deliveryOrderItems", new JSONArray()));
                StationData.Company c = d.company(x.companyId);
                g.getJSONArray("deliveryOrderItems").add(DeliveryApis.row(d, x, obj("mailNo", x.mailNo, "stationOrderCode", x.stationOrderCode,
                        "authCode", x.shelfCode, "cpCode", c == null ? null : c.code, "cpName", x.companyName,
                        "receiverName", x.recName, "stationId", d.station.stationId,
                        "gmtCreate", time(x.checkInTime))));
            }
            for (JSONObject g : groups.values()) g.put("count", String.valueOf(g.getJSONArray("deliveryOrderItems").size()));
            return StationApis.result(new JSONArray(new ArrayList<Object>(groups.values())));
        }, TPS + "delivery.station.searchOrder");
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            Parcel x = d.byMailNo(mailNo);
            synchronized (d) {
                Delivery v = x == null ? null : delivery(d, x);
                String refused = x == null ? "运单 " + mailNo + " 不在本站" : v != null && v.signTime != null ? "包裹已签收"
                        : v != null ? "包裹已扫派,请勿重复扫描" : x.status != StationData.IN_STATION ? "包裹不在库,不能派送" : null;
                if (refused != null) {
                    String code = x == null ? "SCAN_NOT_EXIST" : v != null && v.signTime != null ? "SCAN_ALREADY_SIGN"
                            : v != null ? "SCAN_ALREADY_DELIVERY" : "SCAN_NOT_DOOR";
                    return StationApis.result(obj("mailNo", mailNo, "success", "false", "code", code, "message", refused,
                            "instanceId", v == null ? null : String.valueOf(v.instanceId)));
                }
                v = new Delivery();
                v.instanceId = d.homeOrder(x).instanceId;
                v.parcel = x;
                v.collectTime = new Date();
                d.deliveries.add(v);
                return StationApis.result(obj("mailNo", x.mailNo, "success", "true", "code", "SUCCESS", "message", "扫派成功",
                        "instanceId", String.valueOf(v.instanceId)));
            }
        }, TP + "practice.commonCollect", TPS + "practice.commonCollect");
        s.serve(p -> {
            // a parcel out for delivery to sign for, with the receiver's other parcels out for delivery
            String mailNo = required(p, "mailNo", "运单号不能为空");
            Parcel x = d.byMailNo(mailNo);
            synchronized (d) {
                Delivery v = x == null ? null : delivery(d, x);
                if (v == null || v.signTime != null) {
                    String code = x == null ? "SCAN_NOT_EXIST" : v == null ? "SCAN_NOT_DOOR" : "SCAN_ALREADY_SIGN";
                    String message = x == null ? "运单 " + mailNo + " 不在本站" : v == null ? "该包裹未扫派,不是送货上门包裹" : "包裹已签收";
                    return StationApis.result(obj("allow", false, "code", code, "message", message, "mailNo", mailNo));
                }
                JSONArray others = new JSONArray();
                for (Delivery o : d.deliveries) {
                    if (o != v && o.signTime == null && x.mobile != null && x.mobile.equals(o.parcel.mobile)) {
                        others.add(obj("mailNo", o.parcel.mailNo, "stationOrderCode", o.parcel.stationOrderCode,
                                "instanceId", String.valueOf(o.instanceId), "receiverName", o.parcel.recName, "userIdentity", o.parcel.mobile,
                                "buttons", SignForApis.rowButtons()));
                    }
                }
                return StationApis.result(obj("allow", true, "code", "SUCCESS", "message", "扫描成功", "mailNo", x.mailNo,
                        "stationOrderCode", x.stationOrderCode, "instanceId", String.valueOf(v.instanceId), "receiverName", x.recName,
                        "userIdentity", x.mobile, "contactResultType", "0", "buttons", SignForApis.rowButtons(), "tags", new JSONArray(),
                        "recommendMailList", others));
            }
        }, TP + "practice.listMailWithOthersV2");
        s.serve(p -> {
            String refused = signUp(d, p.getString("mailNo"), null);
            Parcel x = d.byMailNo(String.valueOf(p.getString("mailNo")).trim());
            return StationApis.result(obj("success", refused == null, "code", refused == null ? "SUCCESS" : "SIGN_UP_FAILED",
                    "message", refused == null ? "签收成功" : refused, "extendInfo", obj("receiverPhone", x == null ? null : x.mobile)));
        }, TP + "practice.signUpByMailNo");
        s.serve(p -> {
            String refused = signUp(d, p.getString("mailNo"), p.getString("stationOrderCode"));
            return StationApis.result(obj("success", String.valueOf(refused == null), "message", refused == null ? "签收成功" : refused));
        }, TP + "practice.commonSignUp");
        s.serve(p -> {
            JSONArray door = new JSONArray();
            door.add(obj("code", "1", "desc", "本人/家人", "isCustom", "false", "isPhoneContactBlock", "false"));
            door.add(obj("code", "10", "desc", "家门口", "isCustom", "false", "isPhoneContactBlock", "false"));
            SignForApis.addSignTypes(d, door);
            JSONArray self = new JSONArray();
            self.add(obj("code", "15", "desc", "用户到站自提", "isCustom", "false", "isPhoneContactBlock", "false"));
            JSONArray groups = new JSONArray();
            groups.add(obj("groupName", "上门签收", "signTypeList", door));
            groups.add(obj("groupName", "用户自提", "signTypeList", self));
            return StationApis.result(groups);
        }, TP + "instance.signType.listV2");
        s.serve(p -> {
            // signs for the deliveries named by their instance ids, one result each
            JSONArray results = new JSONArray();
            int ok = 0;
            for (String id : required(p, "instanceIds", "请选择包裹").split(",")) {
                Delivery v = null;
                synchronized (d) {
                    for (Delivery o : d.deliveries) if (String.valueOf(o.instanceId).equals(id.trim())) v = o;
                }
                String refused = v == null ? "派送单 " + id.trim() + " 不存在" : signUp(d, null, v.parcel.stationOrderCode);
                if (refused == null) {
                    ok++;
                    SignForApis.keepSignUpBuilding(d, id, p);
                }
                results.add(obj("success", String.valueOf(refused == null), "operationKey", id.trim(),
                        "message", refused == null ? "签收成功" : refused));
            }
            return StationApis.result(obj("successCount", ok, "failCount", results.size() - ok, "operateKeyResultList", results));
        }, TP + "practice.signUpByInstanceIdList");
        s.serve(p -> {
            // on the home-delivery whitelist: the station subscribed to the home-delivery product
            synchronized (d) {
                return StationApis.result(d.products.contains("SEND_HOME"));
            }
        }, TP + "practice.general.ishitV2");
        s.serve(p -> {
            // the sign-for rule of the type chosen: leaving parcels at the door needs a call to the receiver first
            String label = JSON.parseArray(required(p, "bizParams", "请选择签收方式")).getJSONObject(0).getString("labelCode");
            JSONArray results = new JSONArray();
            int call = 0;
            for (String id : required(p, "instanceIds", "请选择包裹").split(",")) {
                Delivery v = null;
                synchronized (d) {
                    for (Delivery o : d.deliveries) if (String.valueOf(o.instanceId).equals(id.trim())) v = o;
                }
                String refused = v == null ? "派送单 " + id.trim() + " 不存在" : v.signTime != null ? "包裹已签收" : null;
                if (refused == null && "10".equals(label)) call++;
                results.add(obj("operationKey", id.trim(), "isBlock", refused != null,
                        "message", refused != null ? refused : "10".equals(label) ? "放家门口前请先电话联系收件人" : null));
            }
            // successCount: the parcels the rule holds (a call first); failCount: the ones it lets through
            return StationApis.result(obj("successCount", String.valueOf(call), "failCount", String.valueOf(results.size() - call),
                    "operateKeyResultList", results));
        }, "mtop.milavan.sop.batchCheck");
    }

    /** Parcels in the station not yet out for delivery, of the company (cpCode) and time (deliveryTime) asked for. */
    private static Predicate<Parcel> toDeliver(StationData d, JSONObject p) {
        String cp = p.getString("cpCode");
        boolean today = "today".equals(p.getString("deliveryTime"));
        Date now = new Date();
        return x -> x.status == StationData.IN_STATION && delivery(d, x) == null && DeliveryApis.listed(d, x, p)
                && (StationData.blank(cp) || "all".equals(cp) || (d.company(cp) != null && d.company(cp).id.equals(x.companyId)))
                && (!today || StationData.sameDay(x.checkInTime, now));
    }

    static Delivery delivery(StationData d, Parcel x) {
        synchronized (d) {
            for (Delivery v : d.deliveries) if (v.parcel == x) return v;
        }
        return null;
    }

    /** Hands a parcel in the station to its receiver at the door; why not, or null when done. */
    private static String signUp(StationData d, String mailNo, String stationOrderCode) {
        if (StationData.blank(mailNo) && StationData.blank(stationOrderCode)) return "运单号不能为空";
        synchronized (d) {
            Parcel x = StationData.blank(stationOrderCode) ? null : d.byOrderCode(stationOrderCode.trim());
            if (x == null && !StationData.blank(mailNo)) x = d.byMailNo(mailNo.trim());
            if (x == null) return "运单 " + (StationData.blank(mailNo) ? stationOrderCode : mailNo.trim()) + " 不在本站";
            if (x.status == StationData.PICKED_UP) return "包裹已签收";
            if (x.status != StationData.IN_STATION) return "包裹不在库,不能签收";
            d.pickUp(x);
            Delivery v = delivery(d, x);
            if (v == null) {
                v = new Delivery();
                v.instanceId = d.homeOrder(x).instanceId;
                v.parcel = x;
                v.collectTime = x.pickupTime;
                d.deliveries.add(v);
            }
            v.signTime = x.pickupTime;
            return null;
        }
    }

    // ---- exception handling of a parcel: its look-up and the exceptions reported

    private static void registerExceptions(StationServer s, StationData d) {
        s.serve(p -> {
            String mailNo = p.getString("mailNo");
            boolean move = p.getIntValue("bizSource") == 1;
            JSONArray list = new JSONArray();
            if (StationData.blank(mailNo)) return StationApis.result(list);
            for (Parcel x : d.find(x -> x.mailNo.equalsIgnoreCase(mailNo.trim()))) {
                boolean inStation = x.status == StationData.IN_STATION;
                boolean rejected = x.status == StationData.STATION_REJECTED || x.status == StationData.RECEIVER_REJECTED;
                String why = "包裹当前状态不能" + (move ? "移库" : "处理异常");
                list.add(obj("mailNo", x.mailNo, "stationOrderCode", x.stationOrderCode, "stationId", d.station.stationId,
                        "status", x.status, "shelfCode", x.shelfCode, "authCode", x.shelfCode, "logisticsCompanyId", x.companyId,
                        "logisticsCompanyName", x.companyName, "customInfoDTO", obj("name", x.recName, "mobile", x.mobile),
                        "canBePackageMoved", inStation, "canNotBeMovedReason", inStation ? null : why,
                        "canBeHandleException", inStation || rejected, "canNotBeHandleExceptionReason", inStation || rejected ? null : why,
                        "showReturnLgButton", inStation || rejected, "showModifyButton", inStation));
            }
            return StationApis.result(list);
        }, P + "collect.queryOrderByMailNo4ME");
        s.serve(p -> {
            Parcel x = d.require(p.getString("staOrderCode"), null);
            int size = p.getIntValue("recordSize") > 0 ? p.getIntValue("recordSize") : Integer.MAX_VALUE;
            JSONArray history = new JSONArray();
            JSONArray reasons = new JSONArray();
            synchronized (d) {
                for (int i = d.feedbacks.size() - 1; i >= 0 && history.size() < size; i--) {
                    StationData.Feedback f = d.feedbacks.get(i);
                    if (f.staOrderCode.equals(x.stationOrderCode)) {
                        history.add(obj("content", d.feedbackReasons.get(f.reasonCode), "date", f.date.getTime()));
                    }
                }
                for (Map.Entry<String, String> r : d.feedbackReasons.entrySet()) reasons.add(obj("code", r.getKey(), "name", r.getValue()));
            }
            return StationApis.result(obj("bizType", p.getIntValue("bizType"), "staOrderCode", x.stationOrderCode,
                    "historyInfo", history, "reasons", reasons));
        }, P + "getOrderExceptionFeedbackInfo");
        s.serve(p -> {
            Parcel x = d.require(p.getString("staOrderCode"), null);
            String code = required(p, "reasonCode", "请选择异常原因");
            synchronized (d) {
                if (!d.feedbackReasons.containsKey(code)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "异常原因不存在");
                StationData.Feedback f = new StationData.Feedback();
                f.staOrderCode = x.stationOrderCode;
                f.reasonCode = code;
                f.date = new Date();
                d.feedbacks.add(f);
            }
            return StationApis.result(true);
        }, P + "commitOrderExceptionFeedbackInfo");
        s.serve(p -> {
            // an exception handled: a rejected parcel goes back to the station with its corrected
            // receiver and company, and the receiver is notified again when asked
            Parcel x = d.require(required(p, "stationOrderCode", "请选择包裹"), null);
            synchronized (d) {
                if (x.status == StationData.STATION_REJECTED || x.status == StationData.RECEIVER_REJECTED) d.restore(x);
                if (x.status != StationData.IN_STATION) {
                    throw new StationServer.BizException("FAIL_BIZ_ORDER_STATUS_ERROR", "包裹当前状态不能处理异常");
                }
                if (!StationData.blank(p.getString("recName"))) x.recName = p.getString("recName").trim();
                if (!StationData.blank(p.getString("mobile"))) x.mobile = p.getString("mobile").trim();
                StationData.Company c = d.company(p.getString("companyId"));
                if (c != null) {
                    x.companyId = c.id;
                    x.companyName = c.name;
                }
                if (p.getBooleanValue("needSendMsg")) x.noticeSent = true;
            }
            return StationApis.result(true);
        }, P + "package.exception.handle");
    }

    // ---- settings, staff, devices and menus by role

    /** The station's devices of a type that are on line (device.queryExtDevice asked with a type). */
    static Object extDevices(StationData d, JSONObject p) {
        // the station's devices of a type that are on line
        String type = p.getString("type");
        JSONArray list = new JSONArray();
        synchronized (d) {
            for (StationData.Device v : d.devices) {
                if (v.online && (StationData.blank(type) || type.equals(v.type))) {
                    list.add(obj("indexCode", v.indexCode, "name", v.name, "description", v.type, "showAction", false));
                }
            }
        }
        return StationApis.result(list);
    }

    private static void registerSettings(StationServer s, StationData d) {
        s.serve(p -> {
            JSONArray list = new JSONArray();
            synchronized (d) {
                for (StationData.Employee e : d.employees) {
                    list.add(obj("employeeId", e.employeeId, "name", e.name, "select", e.employeeId.equals(d.account.employeeId)));
                }
            }
            return StationApis.result(list);
        }, P + "employee.getEmployeeList");
        s.serve(p -> StationApis.result(menus(d, p.getString("locationCodes"))),
                P + "product.getLocationMenus", C + "product.getlocationmenus.unit.cn");
    }

    // ---- express charge: the contract areas of a company, their balance, the receiver's tag (cupboard screen)

    private static void registerExpressCharge(StationServer s, StationData d) {
        s.serve(p -> StationApis.result(expressAreas(d, required(p, "logisticsCompanyId", "快递公司不能为空"))),
                P + "collect.queryCommonExpressList");
        // the community check-in form's contract areas, asked by the company's numeric id
        s.serve(p -> StationApis.result(expressAreas(d, String.valueOf(p.getLongValue("companyId")))),
                P + "queryCompanyExpressList");
        s.serve(p -> {
            long expressId = p.getLongValue("expressId");
            synchronized (d) {
                for (StationData.ExpressArea a : d.expressAreas) {
                    if (a.expressId != expressId) continue;
                    String balance = String.format("%.2f", a.balance / 100.0);
                    if (a.balance <= 0) return StationApis.result(obj("type", 2, "summary", "余额不足(" + balance + "元),请联系承包区充值"));
                    if (a.balance < a.balanceWarnAmount) return StationApis.result(obj("type", 1, "summary", "余额预警,仅剩" + balance + "元"));
                    return StationApis.result(obj("type", 3, "summary", "余额" + balance + "元"));
                }
            }
            throw new StationServer.BizException("FAIL_BIZ_EXPRESS_NOT_EXIST", "承包区不存在");
        }, P + "checkExpressBalance", C + "collect.queryExpressBalance");
        s.serve(p -> StationApis.result(receiverTag(d, required(p, "mobile", "手机号不能为空"))), P + "collect.queryUserInfo4Dispatch");
    }

    /** The contract areas of a company at this station. */
    private static JSONArray expressAreas(StationData d, String companyId) {
        JSONArray list = new JSONArray();
        synchronized (d) {
            for (StationData.ExpressArea a : d.expressAreas) {
                if (!a.companyId.equals(companyId)) continue;
                StationData.Company c = d.company(a.companyId);
                list.add(obj("relationId", a.expressId, "expressId", a.expressId, "expressName", a.name,
                        "logisticsCompanyId", Long.valueOf(a.companyId), "expressLgCompanyName", c == null ? null : c.name,
                        "expressContactName", a.contactName, "expressContactMobile", a.contactMobile,
                        "balanceWarnAmount", a.balanceWarnAmount, "stationId", Long.valueOf(d.station.stationId),
                        "stationName", d.station.stationName, "status", 1));
            }
        }
        return list;
    }

    /** The receiver's tag: the parcels already waiting for this mobile in the station. */
    static JSONObject receiverTag(StationData d, String mobile) {
        int waiting = d.count(x -> x.status == StationData.IN_STATION && mobile.equals(x.mobile));
        return obj("userTag", waiting == 0 ? null : obj("userTagType", 1, "userTagMsg", "在站待取" + waiting + "件"));
    }

    /** The menus of each location asked for (a JSON array of codes) that the account's role sees, as a JSON string. */
    private static String menus(StationData d, String locationCodes) {
        boolean manager = String.valueOf(d.account.roles).contains("manager");
        int todo = 0;
        synchronized (d) {
            for (Complaint c : d.complaints) if (actionName(c) != null) todo++;
        }
        int unread = 0;
        synchronized (d) {
            for (StationData.Message m : d.messages) if (m.isRead == 0) unread++;
        }
        int staying = d.count(x -> x.status == StationData.IN_STATION && x.checkInTime != null
                && System.currentTimeMillis() - x.checkInTime.getTime() >= 3 * DAY);
        int arriving = d.count(x -> x.status == StationData.ARRIVING);
        int unsent = d.count(x -> x.status == StationData.IN_STATION && !x.noticeSent);
        // the entries and urls of the app's own default menu; complaints only for a manager
        String packages = "https://cn.alicdn.com/wireless_station/saas_query_package/1.1.0/package-query.vue.js?navType=weex";
        JSONObject all = new JSONObject(true);
        all.put("bottom_nav", menuList(menu("main_page", "首页", null, 0),
                menu("station_adviser", "参谋", "http://h5.m.taobao.com/m-poststation/index.html", 0),
                menu("package_management", "包裹管理", packages, 0),
                menu("message", "消息", null, unread), menu("personal", "我的", null, 0)));
        all.put("basic", menuList(menu("check_in", "入库", "http://app.example/newcommon_warehouse", 0),
                menu("check_out", "出库", "http://app.example/community_pickup", 0)));
        JSONObject inventory = menu("INVENTORY", "盘库",
                "http://app.example/webview?weexAddress=https://cn.alicdn.com/wireless_station/check_library/1.0.2/page/inventory_main.vue.js", 0);
        JSONObject complaints = menu("COMPLAINT", "投诉工单", "http://app.example/complain_workorder", todo, true);
        JSONObject learning = menu("learning_center", "学习中心", "http://app.example/webview?webAddress=https://alimarket.m.taobao.com/markets/cnwww/zyd", 0);
        JSONObject store = menu("STATIONSTORE", "商城", "http://app.example/webview?webAddress=https://alimarket.m.taobao.com/markets/cnwww/yzmall", 0);
        all.put("enlarge_area", manager ? menuList(inventory, complaints, learning, store) : menuList(inventory, learning, store));
        JSONObject contact = menu("need_contract", "待电话确认", "http://app.example/cm_pre_activity", arriving, true);
        JSONObject handling = menu("handling_complain", "待处理投诉", "http://app.example/complain_workorder", todo, true);
        JSONObject failed = menu("notice_failed", "通知失败", packages + "&noticeType=-1&dispatchType=1&statusType=3", unsent, true);
        JSONObject detention = menu("detention_order", "滞留件", packages + "&detentionType=ALL", staying, true);
        all.put("fulfil_report", manager ? menuList(contact, handling, failed, detention) : menuList(contact, failed, detention));
        all.put("independent_collect", menuList(menu("pkg_management", "包裹管理", packages, 0)));
        all.put("practical_setting", menuList(menu("move_package_mode", "移库模式", "/setting_center/move_package_mode", 0)));
        all.put("notification_setting", menuList(menu("send_message_mode", "入库通知", "/setting_center/send_message_mode", 0)));
        all.put("management_setting", manager ? menuList(menu("switch_staff", "切换员工", "/switch_staff", 0)) : menuList());
        JSONObject asked = new JSONObject(true);
        JSONArray codes = StationData.blank(locationCodes) ? new JSONArray() : JSON.parseArray(locationCodes);
        for (int i = 0; i < codes.size(); i++) {
            if (all.containsKey(codes.getString(i))) asked.put(codes.getString(i), all.get(codes.getString(i)));
        }
        return asked.toJSONString();
    }

    private static JSONObject menu(String code, String name, String path, int number) {
        return menu(code, name, path, number, "message".equals(code));
    }

    private static JSONObject menu(String code, String name, String path, int number, boolean message) {
        return obj("code", code, "name", name, "url", path == null || path.startsWith("http") ? path : HOST + path, "number", String.valueOf(number),
                "isMessage", String.valueOf(message), "disable", "false", "icon", "", "childs", new JSONArray());
    }

    private static JSONArray menuList(JSONObject... items) {
        JSONArray list = new JSONArray();
        for (JSONObject o : items) list.add(o);
        return list;
    }

    // ---- helpers

    private static JSONObject option(String code, String desc, boolean selected) {
        return obj("code", code, "desc", desc, "selected", selected);
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }


    private static Date date(String s) {
        try {
            return StationData.blank(s) ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.trim());
        } catch (ParseException e) {
            throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "日期格式错误: " + s);
        }
    }

    private static String time(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
