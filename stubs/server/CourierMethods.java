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
        registerOrders(gw, d);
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
            d.grabbed(d.grab(c, p.get("task_group")));
            return null;
        });
        // The courier's service standing, which the pickup home and the person centre show: his
        // taken orders, this week's share of the orders offered, and his wallet's balance.
        gw.serve("milavan.guoguo.delivery.userinfo", (p, c) -> {
            int took = 0, offered;
            synchronized (d) {
                for (JSONObject g : d.taken) if (c.cnUserId.equals(g.getString("courier_id"))) took++;
                offered = took + d.pickups.size();
            }
            JSONObject u = new JSONObject(true);
            u.put("user_id", c.cnUserId);
            u.put("name", c.name);
            u.put("times_of_take_package", took);
            u.put("rate_of_take_package_per_weak", offered == 0 ? 0 : (double) took / offered);
            u.put("total_deposit", CourierData.yuan(d.wallet(c).getLongValue("balance_fen")));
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

    /** The pickup orders' detail, lists and steps (take the package, submit its mail number, cancel), and the delivery map, search and notices. */
    static void registerOrders(CourierGateway gw, CourierData d) {
        gw.serve("milavan.guoguo.delivery.functionswitch", (p, c) -> wrap(d.takingSwitches));
        gw.serve("milavan.guoguo.graborder.queryorderdetailinfo", (p, c) -> {
            JSONObject t = d.pickupTask(c, required(p, "order_id"));
            if (t == null) throw new StationServer.BizException("ORDER_NOT_EXIST", "订单不存在: " + p.get("order_id"));
            JSONObject detail = new JSONObject(true);
            synchronized (d) {
                detail.put("order_info", orderInfo(d, t));
                detail.put("predict_got_date", detail.getJSONObject("order_info").getLongValue("carryout_end_time"));
                detail.put("cancel", Boolean.toString(t.getIntValue("status_code") == 4));
                detail.put("wither_evaluate", "false");
                List<JSONObject> punished = new ArrayList<>();
                for (JSONObject pu : d.punishments) {
                    if (!pu.getString("order_id").equals(t.getString("order_id"))) continue;
                    JSONObject a = new JSONObject(true);
                    a.put("id", punished.size() + 1);
                    a.put("action_score", pu.getIntValue("handle_score"));
                    a.put("action_type_info", pu.getString("action_str"));
                    punished.add(a);
                }
                detail.put("punish_list", list("punish_action_dto", punished));
            }
            return wrap(detail);
        });
        gw.serve("milavan.guoguo.graborder.queryuncompletedorders", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("uncompleted_task_group_list", taskGroups(d, d.takenTasks(c, 2, 5)));
            return wrap(data);
        });
        gw.serve("milavan.guoguo.graborder.querycompletedorders", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("completed_task_group_list", taskGroups(d, d.takenTasks(c, 8, 4)));
            data.put("next_task_id", -1);
            return wrap(data);
        });
        gw.serve("milavan.guoguo.task.readtask", (p, c) -> {
            for (String id : required(p, "order_ids").split(",")) own(d, c, id.trim()).put("has_been_read", true);
            JSONObject data = new JSONObject(true);
            data.put("success", true);
            return wrap(data);
        });
        // Taking the package: the pick-up code the sender got when the courier took the order.
        gw.serve("milavan.guoguo.graborder.takepackage", (p, c) -> {
            String code = p.get("code") != null ? p.get("code") : p.get("package_code");
            if (code == null || code.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "请输入取件码");
            JSONObject t = own(d, c, required(p, "order_id"));
            synchronized (d) {
                if (t.getIntValue("status_code") != 2) throw new StationServer.BizException("ORDER_STATUS_ERROR", "订单当前不能取件");
                if (!code.trim().equals(t.getString("package_code"))) throw new StationServer.BizException("PACKAGE_CODE_ERROR", "取件码错误");
                t.put("status_code", 5);
                t.put("take_package_time", System.currentTimeMillis());
                JSONObject data = new JSONObject(true);
                data.put("success", true);
                data.put("order_info", orderInfo(d, t));
                return wrap(data);
            }
        });
        gw.serve("milavan.guoguo.graborder.submitmailnowithcpcode", (p, c) -> {
            String mailNo = required(p, "mail_no").trim();
            if (!mailNo.matches("[A-Za-z0-9]{8,30}")) throw new StationServer.BizException("MAIL_NO_ERROR", "运单号格式不正确");
            JSONObject cp = null;
            for (JSONObject o : d.carriers()) if (o.getString("cp_code").equals(required(p, "cp_code"))) cp = o;
            if (cp == null) throw new StationServer.BizException("CP_NOT_EXIST", "快递公司不存在");
            JSONObject t = own(d, c, required(p, "order_id"));
            synchronized (d) {
                if (t.getIntValue("status_code") != 5) throw new StationServer.BizException("ORDER_STATUS_ERROR", "订单未取件，不能提交运单号");
                t.put("status_code", 8);
                t.put("mail_no", mailNo);
                t.put("package_cp_name", cp.getString("cp_name"));
                t.put("package_cp_code", cp.getString("cp_code"));
                t.put("submit_mailno_time", System.currentTimeMillis());
                JSONObject data = new JSONObject(true);
                data.put("order_info", orderInfo(d, t));
                return wrap(data);
            }
        });
        gw.serve("milavan.guoguo.graborder.getwaybilldata", (p, c) -> {
            JSONObject t = own(d, c, required(p, "order_id"));
            synchronized (d) {
                if (t.getIntValue("status_code") != 5 && t.getIntValue("status_code") != 8) {
                    throw new StationServer.BizException("ORDER_STATUS_ERROR", "订单未取件，不能打印面单");
                }
                JSONObject[] parties = d.pickupParties.get(t.getString("order_id"));
                JSONObject mail = new JSONObject(true);
                mail.put("shipping_user", customer(parties == null ? null : parties[0]));
                mail.put("consignee_user", customer(parties == null ? null : parties[1]));
                mail.put("cp_code", c.cpCode);
                mail.put("waybill_code", d.waybill(t));
                mail.put("first_code", t.getString("receiver_province"));
                return wrap(mail);
            }
        });
        // A cancel: first the reasons (only before the package is taken), then the cancel with the chosen one.
        gw.serve("milavan.yima.order.validatecancel", (p, c) -> {
            cancellable(own(d, c, required(p, "order_id")));
            JSONObject reasons = new JSONObject(true);
            reasons.put("reasons", list("string", d.cancelReasons));
            return wrap(reasons);
        });
        CourierGateway.Method cancel = (p, c) -> {
            String reason = required(p, "reason");
            JSONObject t = own(d, c, required(p, "order_id"));
            synchronized (d) {
                cancellable(t);
                t.put("status_code", 4);
                t.put("cancel_reason", reason);
                t.put("cancel_time", System.currentTimeMillis());
            }
            return wrap(1);
        };
        gw.serve("milavan.yima.order.validateandcancel", cancel);
        gw.serve("milavan.yima.grasp.order.call.cancel", cancel);
        // A free call to the sender of one of the courier's orders (no telephone service: it is recorded).
        gw.serve("milavan.yima.grasp.order.call", (p, c) -> {
            JSONObject t = own(d, c, required(p, "order_id"));
            JSONObject call = new JSONObject(true);
            synchronized (d) {
                call.put("call_id", d.calls.size() + 1);
                call.put("order_id", t.getString("order_id"));
                call.put("courier", c.cnUserId);
                d.calls.add(call);
            }
            return wrap(call);
        });
        gw.serve("milavan.guoguo.graborder.adduserposition", (p, c) -> {
            JSONObject at = new JSONObject(true);
            try {
                at.put("longitude", Double.parseDouble(required(p, "longitude")));
                at.put("latitude", Double.parseDouble(required(p, "latitude")));
            } catch (NumberFormatException e) {
                throw new StationServer.BizException("PARAM_ERROR", "坐标格式不正确");
            }
            at.put("position_precision", p.get("position_precision"));
            at.put("time", System.currentTimeMillis());
            d.positions.put(c.cnUserId, at);
            return wrap(true);
        });
        gw.serve("milavan.yima.postman.handlelog", (p, c) -> {
            int score = 0;
            List<JSONObject> logs = new ArrayList<>();
            synchronized (d) {
                for (JSONObject pu : d.punishments) {
                    if (!c.cnUserId.equals(pu.getString("cn_user_id"))) continue;
                    JSONObject shown = new JSONObject(true);
                    shown.putAll(pu);
                    shown.remove("cn_user_id");
                    logs.add(shown);
                    if (pu.getIntValue("status") == 0) score += pu.getIntValue("handle_score");
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("score", score);
            data.put("handlog_list", list("post_man_handle_order_dto", logs));
            return wrap(data);
        });
        // The delivery map and grouped list: the courier's orders by delivery group, with the group's place.
        gw.serve("milavan.yima.dispatch.grouporderlist.get", (p, c) -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            int undo = 0, done = 0;
            synchronized (d) {
                for (int status = 0; status <= 1; status++) {
                    for (JSONObject o : d.deliveries(c, status)) {
                        JSONObject g = groups.computeIfAbsent(o.getString("group_id"), id -> {
                            JSONObject group = new JSONObject(true);
                            group.put("group_id", id);
                            group.put("group_name", o.getString("group_name"));
                            double[] at = d.groupPlaces.get(id);
                            group.put("longitude", at == null ? "" : Double.toString(at[0]));
                            group.put("latitude", at == null ? "" : Double.toString(at[1]));
                            group.put("distance", o.getIntValue("distance"));
                            group.put("un_complete_count", 0);
                            group.put("complete_count", 0);
                            group.put("no_phone_count", 0);
                            group.put("usr_word_count", 0);
                            group.put("un_complete_list", list("doc_daily_dispatch_item", new JSONArray()));
                            group.put("complete_list", list("doc_daily_dispatch_item", new JSONArray()));
                            return group;
                        });
                        String kind = status == 0 ? "un_complete" : "complete";
                        g.getJSONObject(kind + "_list").getJSONArray("doc_daily_dispatch_item").add(o);
                        g.put(kind + "_count", g.getIntValue(kind + "_count") + 1);
                        if (status == 0 && (o.getString("receiver_phone") == null || o.getString("receiver_phone").isEmpty())) {
                            g.put("no_phone_count", g.getIntValue("no_phone_count") + 1);
                        }
                        if (status == 0) undo++; else done++;
                    }
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("un_complete_count", undo);
            data.put("complete_count", done);
            data.put("service_count", 0);
            data.put("daily_group_list", list("doc_daily_dispatch_group_item", new ArrayList<>(groups.values())));
            return wrap(data);
        });
        gw.serve("milavan.yima.dispatch.activity.urls", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("url_list", list("string", d.activityUrls));
            return wrap(data);
        });
        // The courier's orders whose mail number, receiver, mobile or address holds the keyword.
        gw.serve("milavan.yima.dispatch.search.historyorder", (p, c) -> {
            String keyword = required(p, "keyword").trim();
            List<JSONObject> found = new ArrayList<>();
            synchronized (d) {
                for (int status = 0; status <= 1; status++) {
                    for (JSONObject o : d.deliveries(c, status)) {
                        for (String key : new String[]{"mail_no", "receiver_name", "receiver_phone", "receiver_address"}) {
                            if (o.getString(key) != null && o.getString(key).contains(keyword)) {
                                found.add(o);
                                break;
                            }
                        }
                    }
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("data", list("doc_daily_dispatch_item", found));
            answer.put("doc_dispatch_item_list", list("doc_daily_dispatch_item", found));
            return answer;
        });
        gw.serve("milavan.yima.dispatch.updatereadstatus", (p, c) -> {
            JSONArray reads;
            try {
                reads = JSON.parseArray(required(p, "param_list"));
            } catch (RuntimeException e) {
                throw new StationServer.BizException("PARAM_ERROR", "参数param_list格式错误");
            }
            for (Object r : reads) {
                JSONObject order = delivery(d, c, "order_id", ((JSONObject) r).getString("order_id"));
                synchronized (order) {
                    order.put("order_read", true);
                }
            }
            return wrap(true);
        });
        // A notice sent again to its receiver, by its message id.
        gw.serve("milavan.yima.sms.sendrepeat", (p, c) -> {
            String id = required(p, "repeat_id");
            synchronized (d) {
                for (JSONObject r : d.sendRecords) {
                    if (!c.cnUserId.equals(r.getString("sender"))) continue;
                    for (Object o : r.getJSONArray("messages")) {
                        JSONObject m = (JSONObject) o;
                        if (!id.equals(m.getString("id"))) continue;
                        d.smsOutbox.add(m.getString("phone") + ": " + m.getString("sms_content"));
                        m.put("failed", false);
                        m.put("status", 1);
                        JSONObject order = d.delivery(c, "order_id", m.getString("order_id"));
                        if (order != null) {
                            order.put("notification_count", order.getIntValue("notification_count") + 1);
                            order.put("last_sms_status", 1);
                        }
                        return wrap(true);
                    }
                }
            }
            throw new StationServer.BizException("SMS_NOT_EXIST", "短信记录不存在");
        });
        gw.serve("milavan.yima.mobile.update", (p, c) -> {
            String mobile = required(p, "mobile").trim();
            if (!mobile.matches("1\\d{10}")) throw new StationServer.BizException("MOBILE_ERROR", "手机号格式不正确");
            JSONObject order = delivery(d, c, "order_id", p.get("order_id"));
            synchronized (order) {
                order.put("receiver_phone", mobile);
                order.put("receiver_mobile_phone", mobile);
                order.put("can_send_message", true);
            }
            return wrap(true);
        });
    }

    static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "参数" + name + "不能为空");
        return value;
    }

    /** The courier's own taken pickup order, else the business error. */
    static JSONObject own(CourierData d, Courier c, String orderId) {
        for (JSONObject t : d.takenTasks(c, 2, 4, 5, 8)) if (t.getString("order_id").equals(orderId)) return t;
        throw new StationServer.BizException("ORDER_NOT_EXIST", "订单不存在: " + orderId);
    }

    static void cancellable(JSONObject t) {
        if (t.getIntValue("status_code") != 2) throw new StationServer.BizException("ORDER_CANNOT_CANCEL", "订单已取件或已结束，不能取消");
    }

    /** A pickup task as the SDK's Order reads it (status_code 1 waiting, 2 taken, 5 package taken, 8 mail number in, 4 cancelled). */
    static JSONObject orderInfo(CourierData d, JSONObject t) {
        int code = Math.max(1, t.getIntValue("status_code"));
        JSONObject o = new JSONObject(true);
        o.put("order_id", t.getString("order_id"));
        o.put("order_type", 10);
        o.put("status_code", code);
        o.put("order_status", code == 1 ? 0 : code == 2 ? 20 : code == 5 ? 30 : code == 8 ? 40 : -1);
        o.put("order_status_desc", code == 1 ? "待接单" : code == 2 ? "待取件" : code == 5 ? "待填写运单号" : code == 8 ? "已完成" : "已取消");
        JSONObject[] parties = d.pickupParties.get(t.getString("order_id"));
        if (parties != null) {
            o.put("sender", parties[0]);
            o.put("receiver", parties[1]);
            o.put("sender_id", parties[0].getString("phone"));
            o.put("user_id", parties[0].getString("phone"));
        }
        o.put("source_address", t.getString("sender_address"));
        o.put("receiver_address", t.getString("receiver_address"));
        o.put("package_type", t.getString("package_type"));
        o.put("order_source_name", t.getString("order_source_desc"));
        o.put("package_mail_no", t.getString("mail_no"));
        o.put("package_cp_name", t.getString("package_cp_name"));
        o.put("courier_can_cancel", code == 2);
        long applied = t.getLongValue("apply_order_time");
        if (applied > 0) {
            o.put("apply_order_time", applied);
            o.put("get_order_timestamp", applied);
            o.put("carryout_start_time", applied);
            o.put("carryout_end_time", applied + 2 * 3600000L);
            o.put("timeout_warning_interval", 1800000L);
        }
        long tookAt = t.getLongValue("take_package_time");
        if (tookAt > 0) {
            o.put("take_package_time", tookAt);
            o.put("take_package_timestamp", tookAt);
            o.put("take_package_spend_time", tookAt - applied);
        }
        if (t.getLongValue("submit_mailno_time") > 0) o.put("submit_mailno_time", t.getLongValue("submit_mailno_time"));
        if (t.get("cancel_reason") != null) o.put("reject_reason", t.getString("cancel_reason"));
        return o;
    }

    /** Pickup tasks as the order lists read them: one group (task_list.task_dto) per task. */
    static JSONObject taskGroups(CourierData d, List<JSONObject> tasks) {
        List<JSONObject> groups = new ArrayList<>();
        synchronized (d) {
            for (JSONObject t : tasks) {
                JSONObject o = orderInfo(d, t);
                JSONObject task = new JSONObject(true);
                task.putAll(t);
                task.remove("package_code");
                for (String key : new String[]{"status_code", "carryout_start_time", "carryout_end_time", "timeout_warning_interval",
                        "get_order_timestamp", "take_package_timestamp", "take_package_spend_time"}) {
                    if (o.containsKey(key)) task.put(key, o.get(key));
                }
                task.put("status", o.getIntValue("order_status"));
                task.put("status_desc", o.getString("order_status_desc"));
                if (o.getJSONObject("sender") != null) task.put("sender_ali_phone", o.getJSONObject("sender").getString("ali_phone_no"));
                JSONObject group = new JSONObject(true);
                group.put("task_list", list("task_dto", List.of(task)));
                groups.add(group);
            }
        }
        return list("task_group_dto", groups);
    }

    static JSONObject customer(JSONObject party) {
        JSONObject c = new JSONObject(true);
        if (party == null) return c;
        c.put("name", party.getString("name"));
        c.put("phone", party.getString("phone"));
        c.put("area_name", party.getString("prov_name") + party.getString("city_name") + party.getString("area_name"));
        c.put("address_detail", party.getString("address"));
        return c;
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
