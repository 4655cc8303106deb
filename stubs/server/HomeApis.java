// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the home's global
// popups (queryGlobalPopup answers the first one whose action is not yet taken, handleGlobalPopup
// keeps the action taken and answers the next one), the pre-plan reminder of the parcels on their
// way (queryPrePlanPopup), the print reports of the label printer (device.syncPrintTask) and the
// sign-out report (account.logoutReport), answered from StationData (popups, the parcels,
// prePlanIntervalMillis; printReports and logoutReports keep what is reported) in the data shape
// of the app's response classes.
package server;

import static server.StationApis.required;
import static server.StationApis.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

final class HomeApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String C = "mtop.milavan.station.community.";

    private HomeApis() {
    }

    /** Two notices for the station's home. */
    static void sample(StationData d) {
        popup(d, 101, "服务协议更新", "驿站服务协议已更新，请阅读后确认。", false, "同意", 1L);
        popup(d, 102, "春节收件安排", "春节期间快递公司将减少派送，请提前告知收件人。", true, "我知道了", 1L);
    }

    private static void popup(StationData d, int bizType, String title, String content, boolean canClose, String action, long value) {
        StationData.Popup p = new StationData.Popup();
        p.bizType = bizType;
        p.title = title;
        p.content = content;
        p.canClose = canClose;
        p.actions.put(action, value);
        d.popups.add(p);
    }

    static void register(StationServer s, StationData d) {
        // the station's popups are for its home: a screen's scene (notifyScene) has none
        s.serve(p -> result(p.getIntValue("notifyScene") == 0 ? waiting(d) : null), P + "popup.queryGlobalPopup");
        s.serve(p -> {
            int bizType = p.getIntValue("bizType");
            long value = p.getLongValue("actionValue");
            synchronized (d) {
                for (StationData.Popup x : d.popups) {
                    if (x.bizType != bizType || x.action != null) continue;
                    if (!x.actions.containsValue(value)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "不支持的操作");
                    x.action = value;
                    x.actionDate = new Date();
                    return result(waiting(d));
                }
            }
            throw new StationServer.BizException("FAIL_BIZ_POPUP_NOT_EXIST", "弹窗不存在或已处理");
        }, P + "popup.handleGlobalPopup");
        s.serve(p -> {
            // the parcels on their way: the station is reminded to make room for them
            int arriving = d.count(x -> x.status == StationData.ARRIVING);
            JSONObject m = new JSONObject(true);
            m.put("show", arriving > 0);
            m.put("title", "到件提醒");
            m.put("msg", arriving > 0 ? "预计有" + arriving + "件包裹即将到站，请提前准备货架" : null);
            m.put("popIntervalInMilli", d.prePlanIntervalMillis);
            return result(m);
        }, P + "preplan.queryPrePlanPopup");
        s.serve(p -> {
            StationData.PrintReport r = new StationData.PrintReport();
            r.type = required(p, "type", "类型不能为空");
            r.message = p.getString("message");
            r.utArgs = p.getString("utArgs");
            r.mailNo = p.getString("mailNo");
            r.date = new Date();
            synchronized (d) {
                d.printReports.add(r);
            }
            return result("true");
        }, P + "device.syncPrintTask", C + "device.syncPrintTask");
        s.serve(p -> {
            synchronized (d) {
                d.logoutReports.add(d.account.userId);
            }
            return result(new JSONObject());
        }, P + "account.logoutReport");
    }

    /** The first popup whose action is not yet taken, in the shape of GlobalPopupDTO; null when none. */
    private static JSONObject waiting(StationData d) {
        synchronized (d) {
            for (StationData.Popup x : d.popups) {
                if (x.action != null) continue;
                JSONArray actions = new JSONArray();
                for (Map.Entry<String, Long> a : x.actions.entrySet()) {
                    JSONObject o = new JSONObject(true);
                    o.put("name", a.getKey());
                    o.put("actionType", "CONFIRM");
                    o.put("value", a.getValue());
                    actions.add(o);
                }
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(x.bizType));
                o.put("title", x.title);
                o.put("content", x.content);
                o.put("bizType", x.bizType);
                o.put("actions", actions);
                o.put("canClose", x.canClose);
                o.put("isPopWindow", true);
                o.put("winSize", 1);
                return o;
            }
        }
        return null;
    }
}
