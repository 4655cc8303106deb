// The methods of the courier gateway stand-in (CourierGateway), answered from CourierData in the
// shapes the SDK's response classes parse.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.CourierData.Courier;

final class CourierMethods {
    private CourierMethods() {
    }

    static void register(CourierGateway gw, CourierData d) {
        // Sign-in: register or log in a carrier's courier; a new device first passes the SMS check.
        gw.serveOpen("milavan.member.wireless.courier.registerlogin", (p, none) -> {
            JSONObject info = json(p, "user_info");
            Courier c = d.registerOrFind(info);
            if (c.deviceId != null && !c.deviceId.equals(info.getString("device_id"))) {
                throw new StationServer.BizException("203", "登录设备已变更，请验证手机号");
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
            if (c == null) throw new StationServer.BizException("USER_NOT_EXIST", "账号不存在");
            JSONObject data = new JSONObject(true);
            data.put("security_code", d.sendCheckCode(c, p.get("device_id")));
            data.put("mobile", c.mobile.substring(0, 3) + "****" + c.mobile.substring(7));
            return wrap(data);
        });
        gw.serveOpen("milavan.member.wireless.courier.checkdevicechangedcode", (p, none) -> {
            if (!d.checkCode(p.get("security_code"), p.get("check_code"), p.get("login_id"))) {
                throw new StationServer.BizException("CHECK_CODE_ERROR", "验证码错误");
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
        registerDelivery(gw, d);
    }

    static void registerDelivery(CourierGateway gw, CourierData d) {
        gw.serve("milavan.yima.app.version.check", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("need_update", false);
            data.put("latest_version", p.get("current_version"));
            data.put("current_server_time", System.currentTimeMillis());
            return wrap(data);
        });
        gw.serve("milavan.yima.autograsporder.prevent", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("security_rule", "");
            return wrap(data);
        });
        gw.serve("milavan.yima.dispatch.notification.gettip", (p, c) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("need_show", false);
            return answer;
        });
        // The delivery list: dispatching and delivered orders in one answer.
        gw.serve("milavan.yima.dispatch.alist.get", (p, c) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("doc_dispatch_item_list", page("doc_daily_dispatch_item", d.deliveries(c, 0)));
            answer.put("doc_dispatch_item_complete_list", page("doc_daily_dispatch_item", d.deliveries(c, 1)));
            return answer;
        });
        // One order by mail number (the detail screen), or the current state of listed orders.
        gw.serve("milavan.yima.dispatch.list.specified.get", (p, c) -> {
            if (p.get("order_ids") == null) return wrap(delivery(d, c, "mail_no", p.get("mail_no")));
            List<JSONObject> orders = new ArrayList<>();
            for (String id : p.get("order_ids").split(",")) {
                JSONObject o = d.delivery(c, "order_id", id.trim());
                if (o != null) orders.add(o);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("doc_dispatch_item_list", page("doc_daily_dispatch_item", orders));
            return answer;
        });
        gw.serve("milavan.yima.dispatch.order.status.update", (p, c) -> {
            setStatus(delivery(d, c, "order_id", p.get("order_id")), p.get("status"));
            return wrap(true);
        });
        gw.serve("milavan.yima.dispatch.orderlist.status.update", (p, c) -> {
            String ids = p.get("order_id_list");
            if (ids == null || ids.isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "请选择订单");
            for (String id : ids.split(",")) setStatus(delivery(d, c, "order_id", id), p.get("status"));
            return wrap(true);
        });
        gw.serve("milavan.yima.sms.send", (p, c) -> {
            JSONObject paras = json(p, "paras");
            JSONArray ids = paras.getJSONArray("orderIdList");
            if (ids == null || ids.isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "请选择要通知的订单");
            JSONObject template = null;
            for (JSONObject t : d.templates) {
                if (t.getString("template_id").equals(paras.getString("templateId"))) template = t;
            }
            if (template == null) throw new StationServer.BizException("TEMPLATE_NOT_EXIST", "短信模板不存在");
            List<JSONObject> orders = new ArrayList<>();
            for (Object id : ids) orders.add(delivery(d, c, "order_id", String.valueOf(id)));
            JSONObject content = paras.getJSONObject("content");
            JSONObject record = d.sendNotice(c, template, orders, content == null ? new JSONObject() : content);
            JSONObject answer = new JSONObject(true);
            answer.put("send_id", record.getLongValue("id"));
            return answer;
        });
        gw.serve("milavan.yima.sms.getsendrecord", (p, c) -> {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject r : d.sendRecords) {
                if (!c.cnUserId.equals(r.getString("sender"))) continue;
                JSONObject shown = new JSONObject(true);
                shown.putAll(r);
                shown.remove("messages");
                shown.remove("sender");
                records.add(shown);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("is_end", true);
            answer.put("send_record_list", list("yima_send_record_dto", records));
            return answer;
        });
        gw.serve("milavan.yima.sms.getsmsrecord", (p, c) -> {
            List<Object> messages = new ArrayList<>();
            for (JSONObject r : d.sendRecords) {
                if (c.cnUserId.equals(r.getString("sender"))
                        && (p.get("send_id") == null || r.getString("id").equals(p.get("send_id")))) {
                    messages.addAll(r.getJSONArray("messages"));
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("is_end", true);
            answer.put("list", list("yima_message_record_dto", messages));
            return answer;
        });
        // The notices sent for one order, newest first.
        gw.serve("milavan.yima.sms.record.single.query", (p, c) -> {
            JSONObject order = delivery(d, c, "order_id", p.get("order_id"));
            List<Object> messages = new ArrayList<>();
            for (JSONObject r : d.sendRecords) {
                for (Object m : r.getJSONArray("messages")) {
                    if (order.getString("order_id").equals(((JSONObject) m).getString("order_id"))) messages.add(m);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("is_end", true);
            answer.put("message_record_list", list("yima_message_record_dto", messages));
            return answer;
        });
        // Pickup orders waiting to be collected, in one page.
        gw.serve("milavan.guoguo.graborder.getavailabletasklist", (p, c) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("has_next", false);
            answer.put("task_group_list", list("task_group_dispatch_record_dto", d.pickups));
            return answer;
        });
        gw.serve("milavan.guoguo.graborder.applytask", (p, c) -> {
            d.grab(c, p.get("task_group"));
            return null;
        });
        // The courier's service standing, which the pickup home shows.
        gw.serve("milavan.guoguo.delivery.userinfo", (p, c) -> {
            int took = 0;
            synchronized (d) {
                for (JSONObject g : d.taken) if (c.cnUserId.equals(g.getString("courier_id"))) took++;
            }
            JSONObject u = new JSONObject(true);
            u.put("user_id", c.cnUserId);
            u.put("name", c.name);
            u.put("times_of_take_package", took);
            u.put("status", c.punishStatus);
            u.put("score", c.score);
            return wrap(u);
        });
        // A notice the courier has not confirmed yet, shown once on the pickup home.
        gw.serve("milavan.yima.sdk.announce", (p, c) -> {
            synchronized (d) {
                for (JSONObject a : d.announcements) {
                    if (a.getJSONArray("confirmed").contains(c.cnUserId)) continue;
                    JSONObject shown = new JSONObject(true);
                    shown.putAll(a);
                    shown.remove("confirmed");
                    return wrap(shown);
                }
            }
            return null;
        });
        gw.serve("milavan.yima.announce.confirm", (p, c) -> {
            synchronized (d) {
                for (JSONObject a : d.announcements) {
                    if (a.getString("announcement_id").equals(p.get("announcement_id"))) {
                        a.getJSONArray("confirmed").add(c.cnUserId);
                        return wrap(true);
                    }
                }
            }
            throw new StationServer.BizException("ANNOUNCEMENT_NOT_EXIST", "公告不存在");
        });
        // The SDK's remote settings, asked at its start before any sign-in.
        gw.serveOpen("milavan.yima.configcenter.query", (p, none) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("newconfig", d.config.toJSONString());
            return answer;
        });
        gw.serve("milavan.guoguo.courier.online.query", (p, c) -> {
            JSONObject answer = new JSONObject(true);
            answer.put("online", c.online);
            answer.put("auto_online", false);
            return answer;
        });
        gw.serve("milavan.guoguo.courier.online.update", (p, c) -> {
            if (p.get("online_state") == null) throw new StationServer.BizException("PARAM_ERROR", "参数online_state不能为空");
            c.online = "1".equals(p.get("online_state"));
            return wrap(true);
        });
        gw.serve("milavan.yima.locker.lockergroup.detail", (p, c) -> {
            List<JSONObject> group = d.lockers.get(String.valueOf(p.get("group_id")));
            if (group == null) throw new StationServer.BizException("GROUP_NOT_EXIST", "未找到该片区的自提柜");
            int free = 0;
            for (JSONObject l : group) free += l.getIntValue("free_total");
            JSONObject data = new JSONObject(true);
            data.put("group_id", p.get("group_id"));
            data.put("total_free", free);
            data.put("locker_count", group.size());
            data.put("locker_list", list("ym_locker", group));
            return wrap(data);
        });
        // The face check before delivery: the stand-in has no face engine, so it asks none of its couriers.
        gw.serve("milavan.guoguo.delivery.verify", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("is_face_verification_enabled", false);
            data.put("is_face_verification_forced", false);
            data.put("face_verification_status", 0);
            return wrap(data);
        });
        // The courier's message centre: his messages by group, newest first.
        gw.serve("milavan.yima.msgcenter.allmessage.pull", (p, c) -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            int unread = 0;
            synchronized (d) {
                for (JSONObject m : d.messages) {
                    if (!c.cnUserId.equals(m.getString("cn_user_id"))) continue;
                    JSONObject g = groups.computeIfAbsent(m.getString("group_id"), id -> {
                        JSONObject group = new JSONObject(true);
                        group.put("group_id", id);
                        group.put("group_title", m.getString("group_title"));
                        group.put("message_count", 0);
                        group.put("unread_message_count", 0);
                        group.put("sub_message_dto_list", list("ym_sub_message_dto", new JSONArray()));
                        return group;
                    });
                    JSONObject item = new JSONObject(true);
                    for (String key : new String[]{"messageId", "messageTitle", "messageInfo", "messageDate", "read"}) item.put(key, m.get(key));
                    g.getJSONObject("sub_message_dto_list").getJSONArray("ym_sub_message_dto").add(item);
                    g.put("message_count", g.getIntValue("message_count") + 1);
                    if (!m.getBooleanValue("read")) {
                        g.put("unread_message_count", g.getIntValue("unread_message_count") + 1);
                        unread++;
                    }
                }
            }
            JSONObject box = new JSONObject(true);
            box.put("message_dto_list", list("ym_message_dto", new ArrayList<>(groups.values())));
            box.put("message_type", 0);
            box.put("unread_all_message_count", unread);
            JSONObject response = new JSONObject(true);
            response.put("is_success", true);
            response.put("data", box);
            return wrap(response);
        });
    }

    static JSONObject delivery(CourierData d, Courier c, String key, String value) {
        if (value == null || value.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "参数" + key + "不能为空");
        JSONObject o = d.delivery(c, key, value.trim());
        if (o == null) throw new StationServer.BizException("ORDER_NOT_EXIST", "未找到订单: " + value);
        return o;
    }

    static void setStatus(JSONObject order, String status) {
        if (!"0".equals(status) && !"1".equals(status)) throw new StationServer.BizException("PARAM_ERROR", "订单状态不正确");
        synchronized (order) {
            order.put("status", Integer.parseInt(status));
            order.put("gmt_modified", System.currentTimeMillis());
        }
    }

    /** One page of a list that the SDK reads whole: {is_end, next_start_id, <item name>: [...]}. */
    static JSONObject page(String itemName, Object items) {
        JSONObject page = list(itemName, items);
        page.put("is_end", true);
        page.put("next_start_id", 0);
        return page;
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
        throw new StationServer.BizException("PARAM_ERROR", "参数" + name + "缺失或格式错误");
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
