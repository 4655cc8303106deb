// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the home-delivery
// screens' row actions and building baskets (扫码派送, 上门包裹签收), answered from StationData's
// home-delivery orders (one per parcel, by instance id), receivers' home addresses and buildings,
// the station's secret number and its delivery settings: 已取件 (pick-out to self pick-up), 联系用户
// (the receiver's number through the station's secret number, once bound; no telephone service
// behind it) and the contact result, 异常原因, 标记签收方式 with the receiver's phone, the building
// code check before a scan, the building basket's count, batch scan-out and smart voice call, and
// the estate and building filter.
package server;

import static server.StationApis.required;
import static server.StationOpsApis.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.StationData.Building;
import server.StationData.HomeAddress;
import server.StationData.HomeOrder;
import server.StationData.Parcel;

final class DeliveryApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String TP = "mtop.milavan.tp.perform.";
    private static final String TPS = "mtop.milavan.tps.perform.";

    private DeliveryApis() {
    }

    /** Two estates with three buildings, the sample receivers' addresses, the reasons and sign types; baskets and smart voice on. */
    static void sample(StationData d) {
        addBuilding(d, "bn_XF1", "un_XF", "幸福小区", "1幢");
        addBuilding(d, "bn_XF2", "un_XF", "幸福小区", "2幢");
        addBuilding(d, "bn_YG3", null, "阳光花园", "3幢");
        addAddress(d, "13900000001", "bn_XF1", "1单元", "101");
        addAddress(d, "13900000002", "bn_XF2", "2单元", "202");
        addAddress(d, "13900000003", "bn_YG3", "1单元", "301");
        d.deliveryExceptionReasons.put("1", "用户不在家");
        d.deliveryExceptionReasons.put("2", "地址错误");
        d.deliveryExceptionReasons.put("3", "电话无人接听");
        d.deliveryExceptionReasons.put("6", "其他");
        d.markSignTypes.put("1", "本人/家人");
        d.markSignTypes.put("10", "家门口");
        d.markSignTypes.put("15", "用户到站自提");
        d.buildingBucket = true;
        d.smartVoice = true;
    }

    private static void addBuilding(StationData d, String code, String unionCode, String estate, String name) {
        Building b = new Building();
        b.code = code;
        b.unionCode = unionCode;
        b.estate = estate;
        b.name = name;
        d.buildings.add(b);
    }

    private static void addAddress(StationData d, String mobile, String buildingCode, String unit, String room) {
        HomeAddress a = new HomeAddress();
        a.buildingCode = buildingCode;
        a.unit = unit;
        a.room = room;
        d.homeAddresses.put(mobile, a);
    }

    /** The delivery list's more-filter row whose option opens the estate and building pick. */
    static JSONObject buildingParameter() {
        JSONArray options = new JSONArray();
        options.add(obj("code", "all", "desc", "全部", "selected", true));
        options.add(obj("code", "estateAndBuildings", "desc", "选择小区楼栋", "selected", false));
        return obj("code", "building", "desc", "小区楼栋", "type", "select", "display", true, "banner", false, "mutily", false,
                "options", options);
    }

    /** A delivery list row: the parcel's instance id, masked receiver, address, marked exception and its actions. */
    static JSONObject row(StationData d, Parcel x, JSONObject item) {
        HomeOrder o = d.homeOrder(x);
        Building b = building(d, x);
        HomeAddress a = d.homeAddresses.get(x.mobile);
        item.put("instanceId", String.valueOf(o.instanceId));
        item.put("receiverPhone", mask(x.mobile));
        item.put("receiverAddress", b == null ? null : b.estate + b.name + a.unit + a.room);
        item.put("message", o.exceptionCode == null ? null : "异常：" + o.exceptionDesc);
        item.put("contactResult", o.contactResult);
        JSONArray keys = new JSONArray();
        keys.add(obj("key", "CALL_USER", "name", "联系用户", "display", "true", "highLight", "true"));
        keys.add(obj("key", "MARK_SIGN_TYPE", "name", "标记签收方式", "display", "true", "highLight", "true"));
        keys.add(obj("key", "EXCEPTION_REASON", "name", "异常原因", "display", "true", "highLight", "false"));
        keys.add(obj("key", "ALREADY_PICK", "name", "已取件", "display", "true", "highLight", "false", "reason", "用户已到站取件，挑出转自提"));
        item.put("supportKey", keys);
        return item;
    }

    /** Whether a parcel to deliver stays in the list: not picked out, in the estate and buildings asked for. */
    static boolean listed(StationData d, Parcel x, JSONObject p) {
        if (d.homeOrder(x).pickedOut) return false;
        String estate = p.getString("estateNames");
        String buildings = p.getString("buildingNames");
        Building b = building(d, x);
        if (!StationData.blank(estate) && (b == null || !estate.equals(b.estate))) return false;
        return StationData.blank(buildings) || b != null && java.util.Arrays.asList(buildings.split(",")).contains(b.code);
    }

    private static Building building(StationData d, Parcel x) {
        HomeAddress a = x.mobile == null ? null : d.homeAddresses.get(x.mobile);
        if (a == null) return null;
        for (Building b : d.buildings) if (b.code.equals(a.buildingCode)) return b;
        return null;
    }

    private static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static HomeOrder order(StationData d, String instanceId) {
        HomeOrder o = d.homeOrder(instanceId);
        if (o == null) throw new StationServer.BizException("FAIL_BIZ_INSTANCE_NOT_EXIST", "派送单 " + instanceId + " 不存在");
        return o;
    }

    private static boolean signed(StationData d, HomeOrder o) {
        StationData.Delivery v = StationOpsApis.delivery(d, o.parcel);
        return v != null && v.signTime != null || o.parcel.status == StationData.PICKED_UP;
    }

    static void register(StationServer s, StationData d) {
        registerRowActions(s, d);
        registerBuildings(s, d);
    }

    // ---- a row's actions: pick-out, calling the receiver, exception reasons, the sign-for type

    private static void registerRowActions(StationServer s, StationData d) {
        s.serve(p -> {
            // the receiver takes the parcel at the station: out of home delivery (and out of the basket)
            HomeOrder o = order(d, required(p, "instanceId", "请选择包裹"));
            synchronized (d) {
                String refused = signed(d, o) ? "包裹已签收" : o.pickedOut ? "包裹已转自提"
                        : o.parcel.status != StationData.IN_STATION ? "包裹不在库" : null;
                if (refused == null) {
                    o.pickedOut = true;
                    d.deliveries.remove(StationOpsApis.delivery(d, o.parcel));
                }
                return StationApis.result(obj("success", String.valueOf(refused == null), "code", refused == null ? "SUCCESS" : "PICK_OUT_FAILED",
                        "message", refused == null ? "转自提挑出成功" : refused, "operationKey", String.valueOf(o.instanceId),
                        "extendInfo", obj("mailNo", o.parcel.mailNo)));
            }
        }, P + "pickout.get");
        s.serve(p -> {
            // the receiver's number for a call through the station's secret number
            HomeOrder o = order(d, required(p, "orderId", "请选择包裹"));
            synchronized (d) {
                if (d.secretMobile == null) throw new StationServer.BizException("FAIL_BIZ_SECRET_MOBILE_UNBOUND", "未配置小号");
                o.contactResult = "已电联";
                return StationApis.result(obj("needNc", false, "receiverMobile", o.parcel.mobile, "receiverName", o.parcel.recName));
            }
        }, "mtop.milavan.station.virtualmobile.get");
        s.serve(p -> {
            String mobile = required(p, "mobile", "请输入手机号").trim();
            if (!mobile.matches("1\\d{10}")) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "手机号格式不正确");
            synchronized (d) {
                d.secretMobile = mobile;
            }
            return StationApis.result(new JSONObject());
        }, TP + "user.bindsecretmobile");
        s.serve(p -> {
            // a delivery's contact result, as the sign-for list refreshes it after a call
            HomeOrder o = d.homeOrder(required(p, "instanceId", "请选择包裹"));
            JSONArray items = new JSONArray();
            if (o != null) {
                items.add(obj("instanceId", String.valueOf(o.instanceId), "contactResult", o.contactResult,
                        "contactResultType", o.contactResult == null ? "0" : "1"));
            }
            return StationApis.result(obj("count", String.valueOf(items.size()), "deliveryOrderItems", items));
        }, P + "singlesearch");
        s.serve(p -> {
            JSONArray reasons = new JSONArray();
            synchronized (d) {
                d.deliveryExceptionReasons.forEach((code, desc) -> reasons.add(obj("code", code, "desc", desc)));
            }
            return StationApis.result(reasons);
        }, TP + "practice.exceptionreasonlist");
        s.serve(p -> {
            String code = required(p, "exceptionReasonCode", "请选择异常原因");
            String reason = d.deliveryExceptionReasons.get(code);
            if (reason == null) throw new StationServer.BizException("FAIL_BIZ_REASON_NOT_EXIST", "异常原因不存在");
            String desc = p.getString("exceptionReasonDesc");
            if ("6".equals(code)) {
                if (StationData.blank(desc)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "请输入异常原因");
                reason = desc.trim();
            }
            JSONArray results = new JSONArray();
            int ok = 0;
            for (String id : required(p, "instanceIds", "请选择包裹").split(",")) {
                synchronized (d) {
                    HomeOrder o = d.homeOrder(id);
                    String refused = o == null ? "派送单 " + id.trim() + " 不存在" : signed(d, o) ? "包裹已签收" : null;
                    if (refused == null) {
                        o.exceptionCode = code;
                        o.exceptionDesc = reason;
                        ok++;
                    }
                    results.add(obj("operationKey", id.trim(), "success", refused == null, "code", refused == null ? "SUCCESS" : "FAILED",
                            "message", refused == null ? "异常标记成功" : refused));
                }
            }
            return StationApis.result(obj("successCount", String.valueOf(ok), "failCount", String.valueOf(results.size() - ok),
                    "operateKeyResultList", results));
        }, TP + "practice.exceptionreasonsubmit");
        s.serve(p -> {
            HomeOrder o = order(d, required(p, "instanceId", "请选择包裹"));
            JSONArray options = new JSONArray();
            synchronized (d) {
                d.markSignTypes.forEach((code, desc) -> options.add(obj("code", code, "desc", desc)));
                return StationApis.result(obj("signTypeOption", options, "signTypeMarkHistory", o.signType,
                        "allowSmartVoice", o.allowSmartVoice, "allowSmartVoiceFixed", !d.smartVoice,
                        "allowUserPickUp", o.allowUserPickUp, "allowUserPickUpFixed", false,
                        "setUserPickTip", "允许用户到站自提后，派送员可不再上门", "receiverPhone", mask(o.parcel.mobile)));
            }
        }, TP + "practice.userimagesigntype");
        s.serve(p -> {
            HomeOrder o = order(d, required(p, "instanceId", "请选择包裹"));
            String type = p.getString("signType");
            synchronized (d) {
                String refused = StationData.blank(type) ? "请选择签收方式" : !d.markSignTypes.containsKey(type) ? "签收方式不存在"
                        : signed(d, o) ? "包裹已签收" : null;
                if (refused == null) {
                    o.signType = type;
                    o.allowSmartVoice = p.getBooleanValue("allowSmartVoice");
                    o.allowUserPickUp = p.getBooleanValue("allowUserPickUp");
                }
                return StationApis.result(obj("success", refused == null, "message", refused == null ? "签收方式已标记" : refused));
            }
        }, TP + "practice.userimagesigntypeconfirm");
        s.serve(p -> {
            // the receiver's full number, asked from the sign-for type dialog
            HomeOrder o = order(d, required(p, "orderId", "请选择包裹"));
            return StationApis.result(obj("needNc", false, "receiverMobile", o.parcel.mobile, "receiverName", o.parcel.recName));
        }, TP + "practice.getsensitiveinfo");
    }

    // ---- buildings: the check before a scan, baskets and the estate/building filter

    private static void registerBuildings(StationServer s, StationData d) {
        s.serve(p -> {
            // a scan needs the receiver's building first; the dialog's pick (a building code or name) is kept for the receiver
            String mailNo = required(p, "mailNo", "运单号不能为空");
            Parcel x = d.byMailNo(mailNo.trim());
            if (x == null) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "运单 " + mailNo + " 不在本站");
            synchronized (d) {
                String picked = !StationData.blank(p.getString("buildingId")) ? p.getString("buildingId") : p.getString("buildingName");
                if (!StationData.blank(picked)) {
                    Building b = null;
                    for (Building o : d.buildings) if (picked.equals(o.code) || picked.equals(o.name)) b = o;
                    if (b == null) throw new StationServer.BizException("FAIL_BIZ_BUILDING_NOT_EXIST", "楼栋不存在");
                    HomeAddress a = new HomeAddress();
                    a.buildingCode = b.code;
                    a.unit = p.getString("unitName");
                    a.room = p.getString("houseNumber");
                    d.homeAddresses.put(x.mobile, a);
                }
                Building b = building(d, x);
                HomeAddress a = d.homeAddresses.get(x.mobile);
                return StationApis.result(obj("needCheck", String.valueOf(b == null), "mailNo", x.mailNo,
                        "buildingId", b == null ? null : b.code, "buildingName", b == null ? null : b.name,
                        "estateId", b == null ? null : b.estate, "unitName", a == null ? null : a.unit));
            }
        }, TP + "building.bizaction.collectvalidate");
        s.serve(p -> {
            String code = required(p, "buildingNo", "请扫描楼栋码");
            List<Parcel> waiting = basket(d, code, false);
            Set<String> voice = new LinkedHashSet<>();
            if (p.getBooleanValue("fetchSmartVoiceUser")) {
                for (Parcel x : waiting) if (d.homeOrder(x).allowSmartVoice) voice.add(x.mobile);
                synchronized (d) {
                    d.smartVoiceCounted.put(code.trim(), voice);
                }
            }
            return StationApis.result(obj("buildingName", basketName(d, code), "totalOrderCount", waiting.size(),
                    "toCollectOrderCount", waiting.size(), "smartVoiceUserCount", voice.size(), "userOrderCount", 0, "userCancelOrderCount", 0));
        }, TPS + "practice.countbuildingorder");
        s.serve(p -> {
            // scans out the basket's parcels; one marked with an exception stays back
            String code = required(p, "buildingNo", "请扫描楼栋码");
            JSONArray failed = new JSONArray();
            int ok = 0;
            synchronized (d) {
                for (Parcel x : basket(d, code, false)) {
                    HomeOrder o = d.homeOrder(x);
                    if (o.exceptionCode != null) {
                        failed.add(row(d, x, obj("mailNo", x.mailNo, "stationOrderCode", x.stationOrderCode, "receiverName", x.recName,
                                "unionKey", code)));
                        continue;
                    }
                    StationData.Delivery v = new StationData.Delivery();
                    v.instanceId = o.instanceId;
                    v.parcel = x;
                    v.collectTime = new Date();
                    d.deliveries.add(v);
                    ok++;
                }
            }
            JSONObject r = StationApis.result(obj("collectSuccess", ok, "collectFailed", failed));
            r.put("ext", obj("buildingName", basketName(d, code)));
            return r;
        }, TPS + "practice.collectbybuildingno");
        s.serve(p -> {
            String code = required(p, "buildingNo", "请扫描楼栋码");
            if (!d.smartVoice) throw new StationServer.BizException("FAIL_BIZ_SMART_VOICE_OFF", "未开通智能电联");
            synchronized (d) {
                // the receivers the basket's count found, each called once
                Set<String> counted = d.smartVoiceCounted.remove(code.trim());
                if (counted == null) counted = new LinkedHashSet<>();
                for (Parcel x : basket(d, code, true)) {
                    if (counted.contains(x.mobile)) d.homeOrder(x).contactResult = "已智能电联";
                }
                d.smartVoiceCalls.addAll(counted);
            }
            return StationApis.result(true);
        }, TPS + "smartvoice.asynccalluser");
        s.serve(p -> {
            JSONArray estates = new JSONArray();
            Set<String> names = new LinkedHashSet<>();
            synchronized (d) {
                for (Building b : d.buildings) names.add(b.estate);
            }
            for (String n : names) estates.add(obj("code", n, "desc", n));
            JSONArray list = new JSONArray();
            list.add(obj("code", "estateNames", "desc", "小区", "display", "true", "banner", "false", "mutily", "false", "options", estates));
            return StationApis.result(list);
        }, TP + "filter.parameter");
        s.serve(p -> {
            String estate = required(p, "estateNames", "请选择小区");
            JSONArray list = new JSONArray();
            synchronized (d) {
                for (Building b : d.buildings) if (b.estate.equals(estate)) list.add(obj("code", b.code, "desc", b.name));
            }
            if (list.isEmpty()) throw new StationServer.BizException("FAIL_BIZ_ESTATE_NOT_EXIST", "小区 " + estate + " 不存在");
            return StationApis.result(list);
        }, TP + "building.parameter");
    }

    /** The parcels in the station for the buildings of a basket code (bn_ one building, un_ its union), waiting or (withOut) also out for delivery. */
    private static List<Parcel> basket(StationData d, String code, boolean withOut) {
        String c = code.trim();
        if (basketName(d, c) == null) throw new StationServer.BizException("FAIL_BIZ_BUILDING_NOT_EXIST", "楼栋码 " + c + " 不存在");
        return d.find(x -> {
            Building b = building(d, x);
            StationData.Delivery v = StationOpsApis.delivery(d, x);
            return x.status == StationData.IN_STATION && b != null && (c.equals(b.code) || c.equals(b.unionCode))
                    && !d.homeOrder(x).pickedOut && (v == null || withOut && v.signTime == null);
        });
    }

    /** The basket's name: the building's, or the estate of a union; null when no building has the code. */
    private static String basketName(StationData d, String code) {
        synchronized (d) {
            for (Building b : d.buildings) {
                if (b.code.equals(code.trim())) return b.estate + b.name;
                if (code.trim().equals(b.unionCode)) return b.estate;
            }
        }
        return null;
    }
}
