// The courier gateway stand-in's (CourierGateway) account, money and service methods: the wallet
// and withdrawals, mobile binding, change and unbinding with their SMS codes, Alipay binding (the
// Alipay side is a plain stand-in: an auth code is the target id of sign data this gateway issued
// to the courier, used once), registration, the person centre's figures and settings, feedback,
// the rookie guide, the message box status and upload credentials. Answered from CourierData in the
// shapes the SDK's response classes read.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import server.CourierData.Courier;

import static server.CourierMethods.json;
import static server.CourierMethods.list;
import static server.CourierMethods.userInfo;
import static server.CourierMethods.wrap;

final class CourierAccountMethods {
    private CourierAccountMethods() {
    }

    static void register(CourierGateway gw, CourierData d) {
        registerMoney(gw, d);
        registerMobile(gw, d);
        registerAlipay(gw, d);
        registerMember(gw, d);
        registerService(gw, d);
    }

    private static void registerMoney(CourierGateway gw, CourierData d) {
        // The wallet: balance figures and one page of statement rows (settlements and withdrawals).
        gw.serve("milavan.nbbalance.top.mywallet", (p, c) -> {
            JSONObject wallet = d.wallet(c);
            long balance = wallet.getLongValue("balance_fen");
            JSONObject statements = new JSONObject(true);
            statements.put("statement", wallet.get("rows"));
            JSONObject page = new JSONObject(true);
            page.put("is_end", true);
            page.put("next_start_id_settlement", 0);
            page.put("next_start_id_withdraw", 0);
            page.put("list", statements);
            JSONObject account = new JSONObject(true);
            account.put("user_id", Long.parseLong(c.cnUserId));
            account.put("total_deposit", CourierData.yuan(balance));
            account.put("total_income", CourierData.yuan(wallet.getLongValue("income_fen")));
            account.put("day_income", CourierData.yuan(wallet.getLongValue("today_fen")));
            account.put("delivery_fee", wallet.getLongValue("income_fen") / 100.0);
            account.put("freeze_income", 0);
            account.put("total_gg_coin", 0);
            account.put("service_fee", 0);
            account.put("could_withdraw", balance >= d.minWithdrawFen);
            account.put("available_withdraw_desc", balance >= d.minWithdrawFen ? "可随时提现" : "余额满" + CourierData.yuan(d.minWithdrawFen) + "元可提现");
            account.put("daily_withdraw_limit", "500");
            account.put("status", "NORMAL");
            account.put("list_result", page);
            return wrap(account);
        });
        // A withdrawal to the bound Alipay account: {result} and, when refused, cash_error_message.
        gw.serve("milavan.guoguo.accout.cash", (p, c) -> {
            String money = p.get("money");
            if (money == null || money.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "请输入提现金额");
            long fen;
            try {
                fen = new java.math.BigDecimal(money.trim()).movePointRight(2).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw new StationServer.BizException("PARAM_ERROR", "请输入一个正确金额");
            }
            String refused = d.withdraw(c, fen);
            JSONObject answer = new JSONObject(true);
            answer.put("result", refused == null);
            if (refused != null) answer.put("cash_error_message", refused);
            return answer;
        });
    }

    private static void registerMobile(CourierGateway gw, CourierData d) {
        // Binding a mobile: a code to the new number, then the check that binds it.
        CourierGateway.Method sendBind = (p, c) -> {
            String mobile = mobile(p.get("cp_mobile") != null ? p.get("cp_mobile") : p.get("mobile"));
            return wrap(securityCode(d.sendAccountCode(c, "bind", mobile)));
        };
        CourierGateway.Method checkBind = (p, c) -> bindMobile(d, c, p.get("security_code"), p.get("check_code"), "true".equals(p.get("is_overwrite")));
        gw.serve("milavan.member.wireless.courier.sendbindingcpmobilecode", sendBind);
        gw.serve("milavan.member.wireless.courier.checkcpmobilecode", checkBind);
        gw.serve("milavan.member.wireless.courier.sendbindingmobilecode", sendBind);
        gw.serve("milavan.member.wireless.courier.checkbindingmobilecode", checkBind);
        // Changing it: the old number is first checked (by its SMS code, or by Alipay), then the new one as above.
        gw.serve("milavan.member.wireless.courier.sendunbindingmobilecode", (p, c) -> {
            if (c.mobile == null || c.mobile.isEmpty()) throw new StationServer.BizException("MOBILE_NOT_BOUND", "尚未绑定手机号");
            JSONObject data = securityCode(d.sendAccountCode(c, "unbind", c.mobile));
            data.put("mobile", c.mobile.substring(0, 3) + "****" + c.mobile.substring(7));
            return wrap(data);
        });
        gw.serve("milavan.member.wireless.courier.checkunbindingmobilecode", (p, c) -> {
            if (d.checkAccountCode(c, "unbind", p.get("security_code"), p.get("check_code")) == null) {
                throw new StationServer.BizException("CHECK_CODE_ERROR", "验证码错误");
            }
            synchronized (d) {
                if (!d.mobileUnbound.contains(c.cnUserId)) d.mobileUnbound.add(c.cnUserId);
            }
            return wrap(true);
        });
        gw.serve("milavan.member.wireless.courier.changecpmobilecheck", (p, c) -> {
            useSign(d, c, p.get("alipay_auth_code"));
            String key = UUID.randomUUID().toString().replace("-", "");
            d.mobileChangeKeys.put(key, c.cnUserId);
            return wrap(key);
        });
        gw.serve("milavan.member.wireless.courier.sendchangecpmobilecode", (p, c) ->
                wrap(securityCode(d.sendAccountCode(c, "bind", mobile(p.get("mobile"))))));
        gw.serve("milavan.member.wireless.courier.checkchangecpmobilecode", (p, c) -> {
            String key = p.get("change_cp_mobile_security_key");
            boolean allowed;
            synchronized (d) {
                allowed = (key != null && c.cnUserId.equals(d.mobileChangeKeys.get(key))) || d.mobileUnbound.contains(c.cnUserId);
            }
            if (!allowed) throw new StationServer.BizException("CHANGE_NOT_ALLOWED", "请先验证原手机号");
            JSONObject answer = bindMobile(d, c, p.get("security_code"), p.get("check_code"), "true".equals(p.get("is_overwrite")));
            if (answer.getJSONObject("data").getBooleanValue("biz_success")) {
                synchronized (d) {
                    if (key != null) d.mobileChangeKeys.remove(key);
                    d.mobileUnbound.remove(c.cnUserId);
                }
            }
            return answer;
        });
        // A code to any mobile and its check (the verify-phone dialog): the courier's latest code counts.
        gw.serve("milavan.yima.common.code.send", (p, c) -> {
            d.sendAccountCode(c, "common", mobile(p.get("mobile")));
            return wrap(true);
        });
        gw.serve("milavan.yima.common.code.verify", (p, c) -> {
            String code = p.get("codes");
            if (code == null || code.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "请输入验证码");
            synchronized (d) {
                for (Map.Entry<String, JSONObject> e : d.accountCodes.entrySet()) {
                    JSONObject check = e.getValue();
                    if ("common".equals(check.getString("purpose")) && c.cnUserId.equals(check.getString("cn_user_id"))
                            && check.getString("code").equals(code.trim())) {
                        d.accountCodes.remove(e.getKey());
                        JSONObject answer = new JSONObject(true);
                        answer.put("msg", "验证码正确");
                        return answer;
                    }
                }
            }
            throw new StationServer.BizException("CHECK_CODE_ERROR", "验证码错误");
        });
    }

    private static void registerAlipay(CourierGateway gw, CourierData d) {
        // Sign data for the Alipay client's authorisation; its target id comes back as the auth code.
        gw.serve("milavan.member.wireless.courier.getalipaysigndata", (p, c) -> wrap(sign(d, c, p.get("target_id"), "auth")));
        gw.serve("milavan.yima.alipay.auth.sign", (p, c) -> wrap(sign(d, c, p.get("target_id"), "auth")));
        gw.serve("milavan.yima.alipay.unbind.auth", (p, c) -> wrap(sign(d, c, p.get("target_id"), "unbind")));
        gw.serve("milavan.yima.alipay.unbind.auth.new", (p, c) -> wrap(sign(d, c, p.get("target_id"), "unbind")));
        gw.serve("milavan.member.wireless.courier.bindalipaybyauthcode", (p, c) -> {
            useSign(d, c, p.get("alipay_auth_code"));
            JSONObject result = new JSONObject(true);
            synchronized (d) {
                String alipayId = "2088" + String.format("%012d", Long.parseLong(c.cnUserId));
                for (Courier other : d.couriers) {
                    if (other != c && alipayId.equals(other.alipayId)) {
                        JSONObject error = new JSONObject(true);
                        error.put("err_code", 320);
                        error.put("err_msg", "该支付宝账号已绑定其他账号");
                        result.put("biz_success", false);
                        result.put("courier_error", error);
                        return wrap(result);
                    }
                }
                c.alipayId = alipayId;
                c.alipayAccount = c.mobile;
            }
            result.put("biz_success", true);
            result.put("biz_data", userInfo(c));
            return wrap(result);
        });
        CourierGateway.Method unbind = (p, c) -> {
            useSign(d, c, p.get("alipay_auth_code") != null ? p.get("alipay_auth_code") : p.get("auth_code"));
            if (c.alipayId == null || c.alipayId.isEmpty()) throw new StationServer.BizException("ALIPAY_NOT_BOUND", "尚未绑定支付宝");
            synchronized (d) {
                c.alipayId = null;
                c.alipayAccount = null;
                c.identityCard = null;
            }
            return wrap(true);
        };
        gw.serve("milavan.member.wireless.courier.unbindingalipay", unbind);
        gw.serve("milavan.yima.alipay.unbind", unbind);
        gw.serve("milavan.member.wireless.courier.isalipaycertified", (p, c) -> {
            if (c.alipayId == null || c.alipayId.isEmpty()) throw new StationServer.BizException("ALIPAY_NOT_BOUND", "尚未绑定支付宝");
            if (c.identityCard == null || c.identityCard.isEmpty()) throw new StationServer.BizException("ALIPAY_NOT_CERTIFIED", "支付宝账号尚未实名认证");
            return wrap(userInfo(c));
        });
        gw.serve("milavan.yima.alipay.certify", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("certified", c.identityCard != null && !c.identityCard.isEmpty());
            return wrap(data);
        });
        gw.serve("milavan.yima.alipay.bind.status.get", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("bind_status", c.alipayId != null && !c.alipayId.isEmpty());
            data.put("alipay_account", c.alipayAccount);
            return wrap(data);
        });
        gw.serve("milavan.member.wireless.courier.getuserinfolistbyalipay", (p, c) -> {
            if (c.alipayId == null || c.alipayId.isEmpty()) throw new StationServer.BizException("ALIPAY_NOT_BOUND", "尚未绑定支付宝");
            List<JSONObject> users = new ArrayList<>();
            synchronized (d) {
                for (Courier other : d.couriers) if (c.alipayId.equals(other.alipayId)) users.add(userInfo(other));
            }
            return wrap(users);
        });
    }

    private static void registerMember(CourierGateway gw, CourierData d) {
        // Registration with the mobile's SMS code, before any session.
        gw.serveOpen("milavan.member.wireless.courier.getregistercheckinfo", (p, none) -> {
            String mobile = mobile(p.get("mobile"));
            JSONObject data = new JSONObject(true);
            data.put("mobile", mobile);
            data.put("registered", d.byMobile(mobile) != null);
            return wrap(data);
        });
        gw.serveOpen("milavan.member.wireless.courier.sendregistercheckcode", (p, none) -> {
            String mobile = mobile(p.get("mobile"));
            if (d.byMobile(mobile) != null) throw new StationServer.BizException("MOBILE_REGISTERED", "该手机号已注册");
            return wrap(securityCode(d.sendAccountCode(null, "register", mobile)));
        });
        gw.serveOpen("milavan.member.wireless.courier.register", (p, none) -> {
            JSONObject info = p.get("user_info") != null ? json(p, "user_info") : new JSONObject();
            for (String key : new String[]{"cp_code", "cp_user_id", "login_id", "name", "company", "city"}) {
                if (p.get(key) != null) info.put(key, p.get(key));
            }
            for (String key : new String[]{"cp_code", "cp_user_id", "name"}) {
                if (info.getString(key) == null || info.getString(key).trim().isEmpty()) {
                    throw new StationServer.BizException("PARAM_ERROR", "参数" + key + "不能为空");
                }
            }
            Courier c;
            synchronized (d) {
                if (d.byCpUser(info.getString("cp_code"), info.getString("cp_user_id")) != null) {
                    throw new StationServer.BizException("USER_EXIST", "该账号已注册");
                }
                JSONObject check = d.checkAccountCode(null, "register", p.get("security_code"), p.get("check_code"));
                if (check == null) throw new StationServer.BizException("CHECK_CODE_ERROR", "验证码错误");
                c = d.registerOrFind(info);
                c.mobile = check.getString("mobile");
            }
            return wrap(userInfo(c));
        });
        // The carriers in which the signed-in person (by mobile) has a courier account.
        gw.serve("milavan.member.wireless.courier.getcouriercps", (p, c) -> {
            List<JSONObject> cps = new ArrayList<>();
            synchronized (d) {
                for (Courier other : d.couriers) {
                    if (other == c || (c.mobile != null && c.mobile.equals(other.mobile))) {
                        for (JSONObject cp : d.carriers()) {
                            if (cp.getString("cp_code").equals(other.cpCode)) {
                                cp.put("cp_user_id", other.cpUserId);
                                cps.add(cp);
                            }
                        }
                    }
                }
            }
            return wrap(cps);
        });
        gw.serve("milavan.member.wireless.courier.getuserverifytoken", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("verify_token", UUID.randomUUID().toString().replace("-", ""));
            return wrap(data);
        });
        // The older member sign-in and profile calls (LoginResponse and SessionModel read data.data).
        gw.serveOpen("milavan.member.user.loginregister", (p, none) -> {
            JSONObject info = json(p, "user_info");
            Courier c = d.registerOrFind(info);
            if (c.deviceId != null && !c.deviceId.equals(info.getString("device_id"))) {
                throw new StationServer.BizException("203", "登录设备已变更，请验证手机号");
            }
            c.deviceId = info.getString("device_id");
            return wrap(wrap(sessionData(d, c, p)));
        });
        gw.serve("milavan.member.login.check", (p, c) -> {
            if (p.get("cp_code") != null && !(p.get("cp_code").equals(c.cpCode) && String.valueOf(p.get("cp_user_id")).equals(c.cpUserId))) {
                throw new StationServer.BizException("USER_NOT_MATCH", "登录账号不一致，请重新登录");
            }
            return wrap(wrap(sessionData(d, c, p)));
        });
        gw.serve("milavan.member.user.updateuserinfo", (p, c) -> {
            d.update(c, json(p, "user_info_do"));
            return wrap(true);
        });
        gw.serve("milavan.member.regiser.userinfo.add", (p, c) -> {
            JSONObject info = new JSONObject();
            for (String key : new String[]{"name", "company", "city", "duty", "employee_no", "work_station"}) {
                if (p.get(key) != null) info.put(key, p.get(key));
            }
            if (info.isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "没有要保存的资料");
            d.update(c, info);
            return wrap(userInfo(c));
        });
    }

    private static void registerService(CourierGateway gw, CourierData d) {
        gw.serve("milavan.guoguo.courier.autoonline.update", (p, c) -> {
            String auto = p.get("auto_online");
            if (!"0".equals(auto) && !"1".equals(auto)) throw new StationServer.BizException("PARAM_ERROR", "参数auto_online不正确");
            d.autoOnline.put(c.cnUserId, "1".equals(auto));
            return wrap(true);
        });
        // The person centre's delivery figures (PersonInfo): delivered orders and the people served.
        gw.serve("milavan.yima.order.courier.dispatchcount", (p, c) -> {
            List<JSONObject> done = d.deliveries(c, 1);
            Set<String> people = new HashSet<>();
            for (JSONObject o : done) people.add(o.getString("receiver_phone"));
            JSONObject data = new JSONObject(true);
            data.put("dispatch_count", done.size());
            data.put("serv_people_count", people.size());
            data.put("good_remark_count", 0);
            data.put("bad_remark_count", 0);
            return wrap(data);
        });
        // This week's grab record: orders taken against the orders offered (taken + still waiting).
        gw.serve("milavan.guoguo.courier.queryweekgrasprecord", (p, c) -> {
            int took = 0, offered;
            synchronized (d) {
                for (JSONObject g : d.taken) if (c.cnUserId.equals(g.getString("courier_id"))) took++;
                offered = took + d.pickups.size();
            }
            java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
            JSONObject week = new JSONObject(true);
            week.put("week_period", monday + "~" + monday.plusDays(6));
            week.put("grasp_count", Integer.toString(took));
            week.put("grasp_rate", offered == 0 ? "0%" : (took * 100 / offered) + "%");
            week.put("is_reached", offered > 0 && took * 100 / offered >= 80);
            week.put("is_current_week", true);
            JSONObject answer = new JSONObject(true);
            answer.put("is_end", true);
            answer.put("next_start_id", 0);
            answer.put("list", list("grasp_info", List.of(week)));
            return answer;
        });
        // A tip over the grab list while pickup orders wait.
        gw.serve("milavan.guoguo.courier.getrewardtip", (p, c) -> {
            JSONObject data = new JSONObject(true);
            int waiting;
            synchronized (d) {
                waiting = d.pickups.size();
            }
            data.put("reward_tip", waiting == 0 ? "" : "附近有" + waiting + "个揽收任务待抢");
            return wrap(data);
        });
        gw.serve("milavan.guoguo.operatorappconfig.getconfig", (p, c) -> {
            JSONObject data = new JSONObject(true);
            data.put("config", d.locationConfig.toJSONString());
            return wrap(data);
        });
        gw.serve("milavan.yima.rookie.content.get", (p, c) -> wrap(d.rookieTip));
        gw.serve("milavan.yima.feedback.save", (p, c) -> {
            String desc = p.get("feedback_desc");
            if (desc == null || desc.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "请填写反馈内容");
            JSONObject f = new JSONObject(true);
            f.put("cn_user_id", c.cnUserId);
            f.put("feedback_type", p.get("feedback_type"));
            f.put("feedback_desc", desc.trim());
            f.put("gmt_create", System.currentTimeMillis());
            synchronized (d) {
                d.feedbacks.add(f);
            }
            return wrap(true);
        });
        // Marks a message group of the message box read.
        gw.serve("milavan.yima.msgcenter.msgstatus.update", (p, c) -> {
            String group = p.get("group_id");
            int found = 0;
            synchronized (d) {
                for (JSONObject m : d.messages) {
                    if (c.cnUserId.equals(m.getString("cn_user_id")) && m.getString("group_id").equals(group)) {
                        m.put("read", true);
                        found++;
                    }
                }
            }
            if (found == 0) throw new StationServer.BizException("GROUP_NOT_EXIST", "消息分组不存在");
            JSONObject data = new JSONObject(true);
            data.put("is_success", true);
            return wrap(data);
        });
        // Short-lived credentials for the log and photo uploads (the storage service itself is outside).
        gw.serve("milavan.yima.sdklog.getossstsinfo", (p, c) -> {
            JSONObject token = new JSONObject(true);
            token.put("access_key_id", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            token.put("access_key_secret", UUID.randomUUID().toString().replace("-", ""));
            token.put("security_token", UUID.randomUUID().toString().replace("-", ""));
            token.put("expiration", java.time.Instant.now().plusSeconds(900).toString());
            JSONObject kept = new JSONObject(true);
            kept.put("access_key_id", token.get("access_key_id"));
            kept.put("expiration", token.get("expiration"));
            kept.put("cn_user_id", c.cnUserId);
            synchronized (d) {
                d.uploadTokens.add(kept);
            }
            return wrap(token);
        });
        // The code that reopens the cabinet door of a pickup order the courier took.
        gw.serve("milavan.guoguo.gui.applyauthcode", (p, c) -> {
            String orderId = p.get("order_id");
            if (orderId == null || orderId.isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "参数order_id不能为空");
            synchronized (d) {
                for (JSONObject g : d.taken) {
                    if (!c.cnUserId.equals(g.getString("courier_id"))) continue;
                    for (Object t : g.getJSONObject("task_list").getJSONArray("task_dto")) {
                        if (orderId.equals(((JSONObject) t).getString("order_id"))) {
                            JSONObject data = new JSONObject(true);
                            data.put("statusCode", 3);
                            data.put("statusDesc", "请使用开箱码打开柜门");
                            data.put("cabinetCode", String.format("%06d", Math.floorMod((orderId + c.cnUserId).hashCode(), 1000000)));
                            return wrap(data);
                        }
                    }
                }
            }
            throw new StationServer.BizException("ORDER_NOT_EXIST", "未找到订单: " + orderId);
        });
    }

    /** An 11-digit mobile, else the caller's fault. */
    private static String mobile(String mobile) {
        if (mobile == null || !mobile.trim().matches("1[0-9]{10}")) throw new StationServer.BizException("PARAM_ERROR", "请输入正确的手机号");
        return mobile.trim();
    }

    private static JSONObject securityCode(String securityCode) {
        JSONObject data = new JSONObject(true);
        data.put("security_code", securityCode);
        return data;
    }

    /** Binds the checked mobile to the courier; one held by another courier is bound only when he asks to take it over. */
    private static JSONObject bindMobile(CourierData d, Courier c, String securityCode, String code, boolean overwrite) {
        JSONObject check = d.checkAccountCode(c, "bind", securityCode, code);
        if (check == null) throw new StationServer.BizException("CHECK_CODE_ERROR", "验证码错误");
        String mobile = check.getString("mobile");
        JSONObject result = new JSONObject(true);
        synchronized (d) {
            Courier holder = d.byMobile(mobile);
            if (holder != null && holder != c) {
                if (!overwrite) {
                    // The code stays good for the take-over the screen offers next.
                    d.accountCodes.put(securityCode, check);
                    JSONObject error = new JSONObject(true);
                    error.put("err_code", 322);
                    error.put("err_msg", "手机号" + mobile + "已绑定其他账号");
                    result.put("biz_success", false);
                    result.put("courier_error", error);
                    result.put("rst", "MOBILE_HAS_BOUND");
                    return wrap(result);
                }
                holder.mobile = null;
            }
            c.mobile = mobile;
        }
        result.put("biz_success", true);
        result.put("biz_data", true);
        result.put("rst", "success");
        return wrap(result);
    }

    /** Sign data for the Alipay client; its target id is what Alipay hands back as the auth code. */
    private static String sign(CourierData d, Courier c, String targetId, String purpose) {
        if (targetId == null || targetId.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "参数target_id不能为空");
        JSONObject s = new JSONObject(true);
        s.put("cn_user_id", c.cnUserId);
        s.put("purpose", purpose);
        d.alipaySigns.put(targetId.trim(), s);
        String body = "apiname=com.alipay.account.auth&app_name=courier&biz_type=openservice&scope=kuaijie&target_id=" + targetId.trim();
        return body + "&sign_type=MD5&sign=" + CourierGateway.sign(Map.of("body", body), c.cnUserId);
    }

    /** An auth code must be the target id of sign data issued to this courier; each is used once. */
    private static void useSign(CourierData d, Courier c, String authCode) {
        if (authCode == null || authCode.trim().isEmpty()) throw new StationServer.BizException("PARAM_ERROR", "支付宝授权码不能为空");
        JSONObject s = d.alipaySigns.get(authCode.trim());
        if (s == null || !c.cnUserId.equals(s.getString("cn_user_id"))) throw new StationServer.BizException("AUTH_CODE_INVALID", "支付宝授权无效，请重新授权");
        d.alipaySigns.remove(authCode.trim());
    }

    private static JSONObject sessionData(CourierData d, Courier c, Map<String, String> p) {
        JSONObject session = new JSONObject(true);
        session.put("cn_user_id", c.cnUserId);
        session.put("session_id", d.newSession(c));
        JSONObject signature = new JSONObject(true);
        signature.put("app_token", p.get("app_key"));
        signature.put("domain", "courier");
        signature.put("nonce", Long.toString(System.nanoTime()));
        signature.put("timestamp", System.currentTimeMillis());
        JSONObject user = userInfo(c);
        user.put("account_id", c.cnUserId);
        user.put("mobile", c.mobile);
        JSONObject data = new JSONObject(true);
        data.put("cp_session", session);
        data.put("signature_do", signature);
        data.put("user_info_do", user);
        return data;
    }
}
