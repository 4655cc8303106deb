// Stand-in for the station back end's APIs (stubs/server), beside StationApis: super search's
// function keys (转自提, 重发通知, 联系收件人, 补打标签's label data, 送货上门's door decision), the
// pick-up screen's task list with its hand-out and removal and the receiver's tag after a hand-out,
// and the to-phone list's smart calls and virtual numbers (the station's bound mobile, a receiver's
// number), each answered from StationData in the data shape of the app's response classes.
package server;

import static server.StationApis.ext;
import static server.StationApis.operation;
import static server.StationApis.required;
import static server.StationApis.result;
import static server.StationOpsApis.delivery;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StationData.Parcel;
import server.StationData.PickUpTask;

final class PickUpApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String C = "mtop.milavan.station.community.";

    private PickUpApis() {
    }

    /** The sample receivers asked in the app to have their parcels brought out; the station has smart calls. */
    static void sample(StationData d) {
        for (Parcel x : new ArrayList<>(d.parcels)) d.addPickUpTask(x);
        d.settings.put("supportBatchSmartCall", "true");
    }

    static void register(StationServer s, StationData d) {
        // super search's keys
        s.serve(p -> {
            // 转自提: a parcel out for home delivery goes back to self pick-up
            Parcel x = d.require(required(p, "stationOrderCode", "请选择包裹"), null);
            JSONObject m = new JSONObject(true);
            synchronized (d) {
                StationData.Delivery v = delivery(d, x);
                if (x.status != StationData.IN_STATION || v == null || v.signTime != null) {
                    m.put("canToSelfAction", false);
                    m.put("toastMsg", "包裹 " + x.mailNo + " 不是待派送的送货上门包裹,不能转自提");
                } else {
                    d.deliveries.remove(v);
                    m.put("canToSelfAction", true);
                }
            }
            return result(m);
        }, C + "collect.toSelfOperationAction");
        s.serve(p -> {
            Parcel x = d.require(required(p, "staOrderCode", "请选择包裹"), null);
            if (x.status != StationData.IN_STATION) {
                throw new StationServer.BizException("FAIL_BIZ_ORDER_STATUS_ERROR", "包裹 " + x.mailNo + " 不在库,不能发送通知");
            }
            x.noticeSent = true;
            d.contact("notice", x.mobile, x.stationOrderCode);
            return result(ext("stationOrderCode", x.stationOrderCode));
        }, P + "collect.reSendCheckInMsg");
        s.serve(p -> {
            // 联系收件人: the station calls the receiver's own mobile
            Parcel x = d.require(required(p, "stationOrderCode", "请选择包裹"), null);
            if (!"call".equals(p.getString("action"))) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "不支持的操作");
            }
            d.contact("call", x.mobile, x.stationOrderCode);
            JSONObject user = new JSONObject(true);
            user.put("callMobile", x.mobile);
            user.put("mailNo", x.mailNo);
            user.put("receiverMobile", x.mobile);
            user.put("receiverName", x.recName);
            JSONObject m = new JSONObject(true);
            m.put("doAction", "false");
            m.put("userInfo", user);
            return result(m);
        }, P + "queryPkgOperationAction");
        s.serve(p -> {
            // 补打标签: the label's data for the app's own template
            String mailNo = required(p, "mailNo", "运单号不能为空");
            Parcel x = d.byMailNo(mailNo);
            if (x == null) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "运单 " + mailNo + " 不在本站");
            synchronized (d) {
                d.labelReprints.add(x.mailNo);
            }
            JSONObject m = new JSONObject(true);
            m.put("printContent", "");
            m.put("shortUrl", "http://station.example/pickup?stationId=" + d.station.stationId);
            m.put("mailNo", x.mailNo);
            m.put("mobile", x.mobile);
            return result(m);
        }, C + "device.adTemplate");
        s.serve(p -> {
            // 送货上门: a popup when the parcel can't go out for delivery, else none (the app checks it in for delivery)
            Parcel x = d.require(required(p, "stationOrderCode", "请选择包裹"), null);
            String refused;
            synchronized (d) {
                refused = !d.products.contains("SEND_HOME") ? "站点未开通送货上门服务"
                        : x.status != StationData.IN_STATION ? "包裹 " + x.mailNo + " 不在库,不能送货上门"
                        : delivery(d, x) != null ? "包裹 " + x.mailNo + " 已在送货上门中" : null;
            }
            JSONObject m = new JSONObject(true);
            m.put("isPopWindow", refused != null);
            if (refused != null) {
                m.put("title", "送货上门");
                m.put("content", refused);
                m.put("canClose", true);
                JSONArray actions = new JSONArray();
                JSONObject close = new JSONObject(true);
                close.put("name", "我知道了");
                close.put("actionType", "CLOSE");
                close.put("styleType", "primary");
                actions.add(close);
                m.put("actions", actions);
            }
            return result(m);
        }, "mtop.milavan.tp.perform.door.decision.displayDoorPopUpWindow");

        // pick-up screen: the receivers' open tasks, grouped by receiver; their hand-out and removal
        s.serve(p -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            synchronized (d) {
                for (PickUpTask t : d.pickUpTasks) {
                    Parcel x = t.parcel;
                    if (t.state != 0 || x.status != StationData.IN_STATION) continue;
                    JSONObject g = groups.computeIfAbsent(x.mobile, k -> {
                        JSONObject o = new JSONObject(true);
                        o.put("groupId", k);
                        o.put("groupTitle", "尾号" + (k.length() > 4 ? k.substring(k.length() - 4) : k));
                        o.put("stationId", d.station.stationId);
                        o.put("groupList", new JSONArray());
                        return o;
                    });
                    JSONObject o = new JSONObject(true);
                    o.put("groupId", x.mobile);
                    o.put("taskId", String.valueOf(t.taskId));
                    o.put("stationOrderCode", x.stationOrderCode);
                    o.put("mailNo", x.mailNo);
                    o.put("cpName", x.companyName);
                    o.put("receiverName", x.recName);
                    o.put("receiverMobile", x.mobile);
                    o.put("rackNo", x.shelfCode);
                    o.put("stationId", d.station.stationId);
                    o.put("status", String.valueOf(x.status));
                    o.put("statusDesc", "待出库");
                    g.getJSONArray("groupList").add(o);
                }
            }
            List<JSONObject> all = new ArrayList<>(groups.values());
            for (JSONObject g : all) g.put("groupSizeStr", String.valueOf(g.getJSONArray("groupList").size()));
            JSONObject r = StationApis.page(all, p, "pageIndex", g -> g);
            JSONObject m = new JSONObject(true);
            m.put("taskGroups", r.get("model"));
            m.put("taskGroupsSize", all.size());
            r.put("model", m);
            return r;
        }, C + "collect.queryCheckoutOrderTasks");
        s.serve(p -> {
            List<String> failed = new ArrayList<>();
            synchronized (d) {
                for (PickUpTask t : tasks(d, p)) {
                    if (t.parcel.status != StationData.IN_STATION) {
                        failed.add("包裹 " + t.parcel.mailNo + " 不在库");
                        continue;
                    }
                    d.pickUp(t.parcel);
                    t.state = 1;
                }
            }
            JSONObject m = new JSONObject(true);
            m.put("resultMsg", failed.isEmpty() ? "出库成功" : "出库失败:" + String.join(",", failed));
            m.put("result", new JSONArray());
            return result(m);
        }, C + "collect.batchCheckoutOrderTasks");
        s.serve(p -> {
            synchronized (d) {
                for (PickUpTask t : tasks(d, p)) t.state = -1;
            }
            JSONObject m = new JSONObject(true);
            m.put("resultMsg", "移除成功");
            m.put("result", new JSONArray());
            return result(m);
        }, C + "collect.batchCancelOrderTasks");
        s.serve(p -> {
            // after a hand-out: the tag of the parcel's receiver (by the mobile given, else the parcel's)
            String mobile = p.getString("mobile");
            if (StationData.blank(mobile)) mobile = d.require(required(p, "stationOrderCode", "请选择包裹"), null).mobile;
            return result(StationOpsApis.receiverTag(d, mobile.trim()));
        }, C + "collect.queryuserinfo4checkout", P + "collect.queryUserInfo4CheckOut");

        // to-phone list: the station's mobile that the virtual numbers ring, a receiver's number, smart calls
        s.serve(p -> {
            String mobile = required(p, "mobile", "号码不能为空");
            if (!mobile.matches("[0-9-]{9,13}")) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "请输入正确的手机号或座机号，座机需要输入区号");
            }
            synchronized (d) {
                d.secretNoBoundMobile = mobile;
            }
            return result(true);
        }, P + "modifyMobileBindToSecretNoX");
        s.serve(p -> {
            String mobile = required(p, "receiverMobile", "收件人手机号不能为空");
            String codes = required(p, "stationOrderCodes", "请选择包裹").replaceAll("[\\[\\]\"\\s]", "");
            for (String code : codes.split(",")) {
                if (!mobile.equals(d.require(code, null).mobile)) {
                    throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "包裹不属于该收件人");
                }
            }
            synchronized (d) {
                if (StationData.blank(d.secretNoBoundMobile)) {
                    throw new StationServer.BizException("FAIL_BIZ_NOT_BIND", "请先绑定手机号");
                }
                String number = d.secretNumbers.computeIfAbsent(mobile, k -> String.format("170%08d", d.secretNumbers.size() + 1));
                d.contact("secretNo", mobile, codes);
                return result(number);
            }
        }, P + "getSecrectNoX");
        s.serve(p -> {
            synchronized (d) {
                if (!"true".equals(d.settings.get("supportBatchSmartCall"))) {
                    throw new StationServer.BizException("FAIL_BIZ_NO_PERMISSION", "站点未开通智能电话");
                }
                // one call to each receiver of parcels on their way
                Map<String, List<String>> receivers = new LinkedHashMap<>();
                for (Parcel x : d.find(x -> x.status == StationData.ARRIVING && x.mobile != null)) {
                    receivers.computeIfAbsent(x.mobile, k -> new ArrayList<>()).add(x.stationOrderCode);
                }
                if (receivers.isEmpty()) {
                    throw new StationServer.BizException("FAIL_BIZ_NO_RECEIVER", "没有待电话确认的收件人");
                }
                receivers.forEach((mobile, codes) -> d.contact("smartCall", mobile, String.join(",", codes)));
                return result("已向 " + receivers.size() + " 位收件人发送智能电话");
            }
        }, P + "collect.batchSendSmartCall");
    }

    /** Super search's keys for a parcel in the station, beside pick and reject. */
    static void superSearchKeys(StationData d, Parcel x, JSONArray operations) {
        if (x.status != StationData.IN_STATION) return;
        operations.add(operation("reSend", "重发通知"));
        operations.add(operation("phone", "联系收件人"));
        operations.add(operation("print", "补打标签"));
        StationData.Delivery v = delivery(d, x);
        if (v == null) operations.add(operation("operateToHome", "送货上门"));
        else if (v.signTime == null) operations.add(operation("newPick", "转自提"));
    }

    /** The open tasks a call names ("[1,2]"); a business error when one is unknown or closed. */
    private static List<PickUpTask> tasks(StationData d, JSONObject p) {
        List<PickUpTask> found = new ArrayList<>();
        for (String id : required(p, "taskIds", "请选择取件任务").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            PickUpTask task = null;
            for (PickUpTask t : d.pickUpTasks) if (String.valueOf(t.taskId).equals(id) && t.state == 0) task = t;
            if (task == null) throw new StationServer.BizException("FAIL_BIZ_TASK_NOT_EXIST", "取件任务 " + id + " 不存在");
            found.add(task);
        }
        return found;
    }
}
