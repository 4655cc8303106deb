// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the cupboard screen's
// dispatch query for a typed receiver, the inventory screen's change of a parcel's receiver, the
// check-in screen's waybill operation setting (temp numbers), its receiver look-up by mobile (those
// recommended from earlier check-ins may be removed from the recommendations), a light-bar
// station's check of a scanned light-bar code and the shelf of a check-in under a light bar, each
// answered from StationData in the data shape of the app's response classes.
package server;

import static server.StationApis.required;
import static server.StationApis.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StationData.Parcel;

final class CheckInApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String C = "mtop.milavan.station.community.";

    private CheckInApis() {
    }

    /** The sample station's light bars (off until lightBarStation is set) and its temp-number setting (off). */
    static void sample(StationData d) {
        d.lightBars.put("FCBC00000001", "A-1");
        d.lightBars.put("FCBC00000002", "B-1");
        d.settings.put("openSpecialMobileCheckin", "0");
    }

    static void register(StationServer s, StationData d) {
        // cupboard screen: where a parcel goes for the receiver typed (known or not yet known to the station)
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            String mobile = required(p, "mobile", "手机号不能为空");
            Parcel known = d.byMailNo(mailNo);
            StationData.Company c = d.company(p.getString("companyId"));
            if (c == null) c = d.company(p.getString("companyCode"));
            if (c == null && known != null) c = d.company(known.companyId);
            JSONObject o = new JSONObject(true);
            o.put("mailNo", known == null ? mailNo : known.mailNo);
            o.put("companyId", c == null ? null : c.id);
            o.put("companyName", c == null ? null : c.name);
            o.put("companyCode", c == null ? null : c.code);
            String recName = p.getString("recName");
            o.put("recName", StationData.blank(recName) && known != null ? known.recName : recName);
            o.put("mobile", mobile);
            JSONArray list = new JSONArray();
            list.add(o);
            // the shelf of the receiver's parcels in the station, else the next free one
            List<Parcel> held = d.find(x -> x.status == StationData.IN_STATION && mobile.equals(x.mobile));
            String area = held.isEmpty() ? d.nextShelfCode(null).replaceAll("-\\d{4}$", "") : held.get(0).shelf();
            JSONObject delivery = new JSONObject(true);
            delivery.put("deliveryService", 1);
            delivery.put("areaId", area);
            delivery.put("areaName", area);
            JSONObject m = new JSONObject(true);
            m.put("mailNo", mailNo);
            m.put("stationId", Long.valueOf(d.station.stationId));
            m.put("canModifyDispatch", true);
            m.put("packageInfo", list);
            m.put("delivery", delivery);
            return result(m);
        }, P + "dispatch.query");

        // inventory screen: the receiver's name and mobile of a parcel, as edited
        s.serve(p -> {
            Parcel x = d.require(required(p, "stationOrderCode", "包裹不存在"), null);
            String mobile = required(p, "mobileNo", "手机号不能为空");
            synchronized (d) {
                x.mobile = mobile;
                if (!StationData.blank(p.getString("contactName"))) x.recName = p.getString("contactName").trim();
            }
            return result(true);
        }, C + "collect.modifyStationOrderInfo", P + "collect.modifyStationOrderInfo");

        // check-in screen: whether the station checks in with a temp number when no real one is known
        s.serve(p -> {
            JSONObject m = new JSONObject(true);
            synchronized (d) {
                String on = d.settings.get("openSpecialMobileCheckin");
                m.put("openSpecialMobileCheckin", "1".equals(on) || "true".equals(on));
            }
            return result(m);
        }, C + "collect.querywaybillopsetting.cn");

        // check-in screen: the receivers who had parcels here under a mobile, each with its waiting parcels
        s.serve(p -> {
            String mobile = required(p, "mobile", "手机号不能为空");
            Map<String, JSONObject> users = new LinkedHashMap<>();
            for (Parcel x : d.find(x -> mobile.equals(x.mobile) && !StationData.blank(x.recName)
                    && !d.removedRecommendations.contains(mobile + " " + x.recName))) {
                JSONObject user = users.computeIfAbsent(x.recName, name -> {
                    int waiting = d.count(y -> y.status == StationData.IN_STATION && mobile.equals(y.mobile));
                    JSONObject u = new JSONObject(true);
                    u.put("mobile", mobile);
                    u.put("name", name);
                    if (waiting > 0) {
                        JSONObject tag = new JSONObject(true);
                        tag.put("userTagType", 1);
                        tag.put("userTagMsg", "在站待取" + waiting + "件");
                        u.put("userTag", tag);
                    }
                    SignForApis.receiverBuilding(d, u, u, mobile);
                    return u;
                });
                // a receiver recommended from an earlier check-in here may be removed from the recommendations
                if (x.checkInTime != null) user.put("canEdit", true);
            }
            JSONObject m = new JSONObject(true);
            m.put("userList", new JSONArray(new java.util.ArrayList<>(users.values())));
            return result(m);
        }, C + "collect.queryUserInfo4CheckIn", P + "collect.queryUserInfo4CheckIn");
        // check-in screen: a receiver removed from the recommendations (确定删除) is not recommended for its mobile again
        s.serve(p -> {
            String mobile = required(p, "mobile", "手机号不能为空");
            synchronized (d) {
                String name = p.getString("name");
                d.removedRecommendations.add(mobile + " " + (name == null ? "" : name.trim()));
            }
            return result("true");
        }, "mtop.milavan.station.tpsdisegine.ocr.cleanocruser");

        // check-in screen at a light-bar station: a scanned code must be one of the station's light bars
        s.serve(p -> {
            String code = required(p, "lightBarCode", "灯带码不能为空");
            synchronized (d) {
                if (!d.lightBarStation) throw new StationServer.BizException("FAIL_BIZ_LIGHT_BAR_CLOSED", "本站未开通灯带");
                if (!d.lightBars.containsKey(code)) throw new StationServer.BizException("FAIL_BIZ_LIGHT_BAR_NOT_EXIST", "灯带码 " + code + " 不属于本站");
            }
            JSONObject m = new JSONObject(true);
            m.put("lightBarCode", code);
            return result(m);
        }, P + "collect.checkLightBar");
    }

    /** The shelf a check-in goes to: the scanned light bar's shelf at a light-bar station, else the code asked for. */
    static String shelfCode(StationData d, JSONObject p) {
        String bar = p.getString("lightBarCode");
        synchronized (d) {
            String shelf = d.lightBarStation && bar != null ? d.lightBars.get(bar.trim()) : null;
            return shelf != null ? shelf : p.getString("shelfCode");
        }
    }

    /** The station-info features: light_bar "2" at a light-bar station, the station's message setting once it has one. */
    static JSONObject features(StationData d) {
        JSONObject f = new JSONObject(true);
        if (d.lightBarStation) f.put("light_bar", "2");
        if (d.settings.containsKey("unifiedSendMessage")) f.put("unifiedSendMessage", d.settings.get("unifiedSendMessage"));
        return f;
    }
}
