// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the fastball
// configuration (which pages show a popup or a floating notice, and how often notices are polled),
// a scene's floating notices one after the other (the scrollId cursor names the last one shown; a
// notice closed by the station is not shown again), a scene's page popup, and the clicks and
// exposures the app reports, answered from StationData (popSceneMap, floatingSceneMap, the polling
// seconds, floatingNotices, pagePopups; fastballClicks and fastballExposures keep what is
// reported) in the data shape of the app's response classes.
package server;

import static server.StationApis.required;
import static server.StationApis.result;
import static server.StationApis.time;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class FastballApis {
    private static final String F = "mtop.milavan.fastball.";
    /** The click type of a notice's content (jump) and of its close button (clear). */
    private static final String CLICK_JUMP = "3";
    private static final String CLICK_CLEAR = "2";
    private static final String TYPE_FLOATING = "FLOATING";

    private FastballApis() {
    }

    /** The package management tab and a notice board web page, each with a popup and two notices. */
    static void sample(StationData d) {
        String packages = "http://station.example/station_home_page?tab=package_management";
        String board = "https://h5.example/station/notice-board.html";
        d.popSceneMap.put(packages, "PACKAGE_MANAGEMENT");
        d.floatingSceneMap.put(packages, "PACKAGE_MANAGEMENT");
        d.popSceneMap.put(board, "NOTICE_BOARD");
        d.floatingSceneMap.put(board, "NOTICE_BOARD");
        d.floatingPollingTimeSec = 10L;
        d.messageBoxPollingTimeSec = 60L;
        popup(d, "P1", "PACKAGE_MANAGEMENT", "滞留件提醒", "有包裹已在站内超过3天，请尽快通知取件。", "知道了");
        popup(d, "P2", "NOTICE_BOARD", "公告更新", "驿站公告栏有新的公告。", "知道了");
        notice(d, "N1", "PACKAGE_MANAGEMENT", "提醒", "今日待取包裹", "还有包裹待取，记得通知收件人。");
        notice(d, "N2", "PACKAGE_MANAGEMENT", "活动", "寄件优惠", "本周寄件满10单送打印纸一卷。");
        notice(d, "N3", "NOTICE_BOARD", "公告", "营业时间调整", "节假日营业时间为09:00-18:00。");
    }

    private static void popup(StationData d, String id, String scene, String title, String content, String button) {
        StationData.PagePopup p = new StationData.PagePopup();
        p.id = id;
        p.sceneCode = scene;
        p.title = title;
        p.content = content;
        p.button = button;
        d.pagePopups.add(p);
    }

    private static void notice(StationData d, String id, String scene, String category, String title, String content) {
        StationData.FloatingNotice n = new StationData.FloatingNotice();
        n.id = id;
        n.sceneCode = scene;
        n.categoryName = category;
        n.title = title;
        n.content = content;
        d.floatingNotices.add(n);
    }

    static void register(StationServer s, StationData d) {
        s.serve(p -> {
            synchronized (d) {
                JSONObject m = new JSONObject(true);
                m.put("popSceneMap", new JSONObject(new java.util.LinkedHashMap<>(d.popSceneMap)));
                m.put("floatingSceneMap", new JSONObject(new java.util.LinkedHashMap<>(d.floatingSceneMap)));
                m.put("floatingPollingTimeSec", d.floatingPollingTimeSec);
                m.put("messageBoxPollingTimeSec", d.messageBoxPollingTimeSec);
                return result(m);
            }
        }, F + "config");
        s.serve(p -> {
            // the scene's next notice after the one the cursor names (from the first without a cursor)
            String scene = required(p, "sceneCode", "场景不能为空");
            String scrollId = p.getString("scrollId");
            synchronized (d) {
                Set<String> closed = closed(d);
                List<StationData.FloatingNotice> notices = new ArrayList<>();
                for (StationData.FloatingNotice n : d.floatingNotices) {
                    if (scene.equals(n.sceneCode)) notices.add(n);
                }
                int from = 0;
                for (int i = 0; i < notices.size(); i++) {
                    if (notices.get(i).id.equals(scrollId)) from = i + 1;
                }
                StationData.FloatingNotice next = null;
                for (int i = from; i < notices.size() && next == null; i++) {
                    if (!closed.contains(notices.get(i).id)) next = notices.get(i);
                }
                JSONArray list = new JSONArray();
                if (next != null) list.add(notice(next));
                JSONObject m = new JSONObject(true);
                m.put("list", list);
                m.put("scrollId", next == null ? scrollId : next.id);
                m.put("totalCount", notices.size() - notices.stream().filter(n -> closed.contains(n.id)).count());
                return result(m);
            }
        }, F + "sta.message.floating.query.cn");
        s.serve(p -> {
            String scene = required(p, "sceneCode", "场景不能为空");
            synchronized (d) {
                for (StationData.PagePopup x : d.pagePopups) {
                    if (scene.equals(x.sceneCode)) return result(popup(x));
                }
            }
            return result(null);
        }, F + "sta.message.popup.query.cn");
        s.serve(p -> result(report(d, d.fastballClicks, p, required(p, "clickType", "点击类型不能为空"))), F + "sta.message.click.cn");
        s.serve(p -> result(report(d, d.fastballExposures, p, null)), F + "sta.message.exposure.cn");
    }

    private static boolean report(StationData d, List<StationData.FastballReport> reports, JSONObject p, String clickType) {
        StationData.FastballReport r = new StationData.FastballReport();
        r.messageId = required(p, "messageId", "消息不能为空");
        r.messageType = required(p, "messageType", "消息类型不能为空");
        r.clickType = clickType;
        synchronized (d) {
            reports.add(r);
        }
        return true;
    }

    private static Set<String> closed(StationData d) {
        Set<String> ids = new LinkedHashSet<>();
        for (StationData.FastballReport r : d.fastballClicks) {
            if (CLICK_CLEAR.equals(r.clickType)) ids.add(r.messageId);
        }
        return ids;
    }

    private static JSONObject notice(StationData.FloatingNotice n) {
        JSONObject category = new JSONObject(true);
        category.put("categoryName", n.categoryName);
        category.put("categoryNameColor", "#FFFFFF");
        category.put("color", "#FF6A00");
        JSONObject o = new JSONObject(true);
        o.put("category", category);
        o.put("content", n.content);
        o.put("createTime", time(n.createTime));
        o.put("clickValue", CLICK_JUMP);
        o.put("closeValue", CLICK_CLEAR);
        o.put("id", n.id);
        o.put("linkAddr", n.linkAddr);
        o.put("type", TYPE_FLOATING);
        o.put("title", n.title);
        return o;
    }

    private static JSONObject popup(StationData.PagePopup x) {
        JSONObject action = new JSONObject(true);
        action.put("name", x.button);
        action.put("actionType", "CONFIRM");
        action.put("styleType", "primary");
        action.put("link", x.link);
        JSONArray actions = new JSONArray();
        actions.add(action);
        JSONObject o = new JSONObject(true);
        o.put("id", x.id);
        o.put("type", "centerPopup");
        o.put("title", x.title);
        o.put("content", x.content);
        o.put("actions", actions);
        o.put("canClose", true);
        o.put("isPopWindow", true);
        o.put("winSize", 1);
        return o;
    }
}
