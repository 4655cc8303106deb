// Stand-in for the station back end's APIs (stubs/server): the Mtop APIs the app's check-in,
// pick-up, query, inventory, rejection/return, message, settings and station/account screens
// call, each answered from StationData in the data shape of the app's response classes. The
// station info, 我的 and the account's stations answer for the company that the account's latest
// session works for (a sign-in, switch.employee or the account SDK's switch.company).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import server.StationData.Message;
import server.StationData.Parcel;

final class StationApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String C = "mtop.milavan.station.community.";
    private static final long DAY = 24L * 3600 * 1000;

    private StationApis() {
    }

    static void register(StationServer s, StationData d) {
        // station and account
        s.serve(p -> result(station(d)), P + "stationInfo.get", C + "stationInfo.get.cn");
        // the older layer's station info (CnStationInfoData) reads its features as ";key:value;" (FeatureUtil)
        s.serve(p -> {
            JSONObject st = station(d);
            StringBuilder f = new StringBuilder(";");
            CheckInApis.features(d).forEach((k, v) -> f.append(k).append(':').append(v).append(';'));
            st.put("feature", f.toString());
            return result(st);
        }, P + "queryStationInfoByUserId");
        s.serve(p -> result(personal(d)), P + "personal.get");
        s.serve(p -> result(bindStations(d)), C + "account.bindsta.cn");
        s.serve(p -> {
            // the stations of the account's companies, the one its session works for selected
            StationData.AccountCompany current = d.currentCompany();
            JSONArray list = new JSONArray();
            for (StationData.AccountCompany c : companies(d)) {
                JSONObject st = new JSONObject(true);
                st.put("employeeId", c.employeeId);
                st.put("enterpriseName", c.enterpriseName);
                st.put("isSelected", c == current);
                st.put("stationContactName", c.station.contact);
                st.put("stationId", Long.valueOf(c.station.stationId));
                st.put("stationName", c.station.stationName);
                st.put("stationStatus", 1);
                st.put("tbUserId", Long.valueOf(c.account.userId));
                list.add(st);
            }
            return result(list);
        }, P + "cnaccount.blindstation.query");
        s.serve(p -> {
            StationData.Account a = d.currentAccount();
            JSONObject account = new JSONObject(true);
            account.put("name", a.realName);
            account.put("mobile", d.currentStation().mobile);
            account.put("nick", a.realName);
            JSONObject m = new JSONObject(true);
            m.put("tbUserId", a.userId);
            m.put("tbUserNick", a.realName);
            m.put("cnAccountDTO", account);
            return result(m);
        }, P + "cnaccount.personalInfo.query");

        // check-in
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            JSONArray list = new JSONArray();
            for (Parcel x : d.find(x -> x.mailNo.equalsIgnoreCase(mailNo))) list.add(mailQuery(d, x));
            JSONObject r = result(list);
            r.put("ext", ext("bizDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            return r;
        }, C + "collect.query4CheckInByMailNo", P + "collect.query4CheckInByMailNo");
        s.serve(p -> result(checkInResult(d.checkIn(p.getString("stationOrderCode"), p.getString("mailNo"), p.getString("companyId"),
                p.getString("companyName"), p.getString("recName"), p.getString("mobile"), CheckInApis.shelfCode(d, p),
                p.getIntValue("operateType"), p.getBooleanValue("needRequireLabel")))),
                C + "collect.stationCheckIn", P + "collect.stationCheckIn");
        // cupboard screen: a dispatch save checks the parcel in for its receiver
        s.serve(p -> result(d.checkIn(p.getString("mailNo"), p.getString("companyId"), p.getString("companyName"),
                p.getString("recName"), p.getString("mobile"), p.getString("areaId")) != null), P + "dispatch.save");
        s.serve(p -> {
            Parcel x = d.checkIn(p.getString("staOrderCode"), p.getString("mailNo"), p.getString("companyId"), p.getString("companyName"),
                    p.getString("contactName"), p.getString("mobileNo"), p.getString("serialNo"), 0, false);
            JSONObject m = new JSONObject(true);
            m.put("isSuccess", true);
            m.put("isOnlinePackage", false);
            m.put("staOrderCode", x.stationOrderCode);
            m.put("shelfCode", x.shelfCode);
            return result(m);
        }, P + "savestorageinfoextraV2");
        // The older request layers (shelfnum.query, or sourceFrom sent) read the code as a string,
        // the check-in's (common_business) as a shelf sequence object.
        s.serve(p -> result(d.nextShelfCode(p.getString("shelfNum"))), P + "shelfnum.query");
        s.serve(p -> {
            String code = d.nextShelfCode(p.getString("shelfNum"));
            if (p.containsKey("sourceFrom")) return result(code);
            JSONObject m = new JSONObject(true);
            m.put("shelfCode", code);
            m.put("dupShelfCode", false);
            return result(m);
        }, P + "shelfnum.queryShelfSequence", C + "collect.queryShelfSequence");
        s.serve(p -> {
            JSONArray list = new JSONArray();
            int i = 1;
            for (StationData.Company c : d.companies) {
                JSONObject o = new JSONObject(true);
                o.put("companyId", c.id);
                o.put("companyCode", c.code);
                o.put("companyName", c.name);
                o.put("serailNum", String.valueOf(i++));
                o.put("containsExpressList", false);
                list.add(o);
            }
            return result(list);
        }, P + "queryLogisticsCompanyInfoList", P + "queryLogisticsCompanyList", C + "collect.queryLogisticsCompanyList");
        // the recognition service's look-up of a mail number: the station's parcels under it
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            JSONArray list = new JSONArray();
            for (Parcel x : d.find(x -> x.mailNo.equalsIgnoreCase(mailNo))) {
                JSONObject o = mailQuery(d, x);
                ((JSONObject) o.get("customInfoDTO")).remove("encryptLast4Mobile");
                SignForApis.receiverBuilding(d, o, x);
                list.add(o);
            }
            JSONObject m = new JSONObject(true);
            m.put("packageInfoList", list);
            m.put("needPopup", list.size() > 1);
            JSONObject r = result(m);
            r.put("ext", ext("bizDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            return r;
        }, "mtop.milavan.station.tpsdisengine.waybill.decision");
        s.serve(p -> {
            // a receiver who had parcels here before is an old user
            String mobile = required(p, "mobileNo", "手机号不能为空");
            String code = p.getString("staOrderCode");
            boolean old = d.count(x -> mobile.equals(x.mobile) && x.status != StationData.ARRIVING
                    && !x.stationOrderCode.equals(code)) > 0;
            JSONObject m = new JSONObject(true);
            m.put("isOldUser", old);
            if (old) {
                m.put("userTagType", 0);
                m.put("userTagMsg", "老用户");
            }
            return result(m);
        }, P + "judgeUserTag");
        s.serve(p -> result(d.count(x -> x.status == StationData.ARRIVING)), P + "queryPreCheckInOrderNum");
        s.serve(p -> {
            // the parcels still to check in, one row per receiver (only the mobile asked for, if any)
            String mobile = p.getString("mobile");
            java.util.Map<String, JSONObject> rows = new java.util.LinkedHashMap<>();
            for (Parcel x : d.find(x -> x.status == StationData.ARRIVING
                    && (StationData.blank(mobile) || mobile.trim().equals(x.mobile)))) {
                JSONObject row = rows.computeIfAbsent(x.mobile, k -> {
                    JSONObject o = new JSONObject(true);
                    o.put("recMobile", x.mobile);
                    o.put("recName", x.recName);
                    o.put("supportReassign", false);
                    o.put("orderList", new JSONArray());
                    return o;
                });
                row.getJSONArray("orderList").add(ext("staOrderCode", x.stationOrderCode));
            }
            JSONObject m = new JSONObject(true);
            synchronized (d) {
                m.put("supportBatchSmartCall", "true".equals(d.settings.get("supportBatchSmartCall")));
                m.put("mobileBindedToSecretX", d.secretNoBoundMobile);
            }
            JSONObject r = page(new ArrayList<>(rows.values()), p, "pageIndex", x -> x);
            m.put("userOrderList", r.get("model"));
            r.put("model", m);
            return r;
        }, C + "collect.query4CheckInByUser");
        // cupboard screen: what is known of a mail number and where the station would put it
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            JSONArray list = new JSONArray();
            JSONObject m = new JSONObject(true);
            for (Parcel x : d.find(x -> x.mailNo.equalsIgnoreCase(mailNo))) {
                JSONObject o = new JSONObject(true);
                o.put("mailNo", x.mailNo);
                o.put("companyId", x.companyId);
                o.put("companyName", x.companyName);
                StationData.Company c = d.company(x.companyId);
                o.put("companyCode", c == null ? null : c.code);
                o.put("recName", x.recName);
                o.put("mobile", x.mobile);
                list.add(o);
                // the shelf of the receiver's parcels in the station, else the next free one
                List<Parcel> held = d.find(y -> y.status == StationData.IN_STATION && y.mobile != null && y.mobile.equals(x.mobile));
                String area = held.isEmpty() ? d.nextShelfCode(null).replaceAll("-\\d{4}$", "") : held.get(0).shelf();
                JSONObject delivery = new JSONObject(true);
                delivery.put("deliveryService", 1);
                delivery.put("areaId", area);
                delivery.put("areaName", area);
                m.put("delivery", delivery);
            }
            m.put("mailNo", mailNo);
            m.put("stationId", Long.valueOf(d.station.stationId));
            m.put("canModifyDispatch", true);
            m.put("packageInfo", list);
            return result(m);
        }, P + "dispatch.queryByMailNo");
        s.serve(p -> {
            // the station hands out from its own shelves only: each shelf position is an area
            JSONArray areas = new JSONArray();
            for (String shelf : d.station.shelves.split(",")) {
                for (int floor = 1; floor <= d.station.maxFloor; floor++) {
                    JSONObject a = new JSONObject(true);
                    a.put("id", shelf.trim() + "-" + floor);
                    a.put("name", shelf.trim() + "-" + floor);
                    areas.add(a);
                }
            }
            JSONObject type = new JSONObject(true);
            type.put("dispatchType", 1);
            type.put("dispatchName", "自提");
            type.put("areaList", areas);
            JSONArray list = new JSONArray();
            list.add(type);
            return result(list);
        }, P + "collect.listDispatchTypes");

        // queries and searches
        s.serve(p -> orderQuery(d, p.getString("mobileOrMailNoOrAuthCode"), p.getString("status")),
                P + "queryLogisticsOrderByMobileOrMailNoOrAuthCode");
        s.serve(p -> orderQuery(d, p.getString("keyWord"), p.getString("orderStatus")), P + "ordersearch");
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            JSONArray list = new JSONArray();
            for (Parcel x : d.find(x -> x.mailNo.equalsIgnoreCase(mailNo))) list.add(logisticOrder(d, x));
            return result(list);
        }, P + "queryLogisticsOrderByMailNo");
        s.serve(p -> {
            Set<Integer> statuses = statuses(p.getString("status"));
            Predicate<Parcel> f = x -> (statuses.isEmpty() || statuses.contains(x.status))
                    && matches(p.getString("mailNo"), x.mailNo) && matches(p.getString("stationOrderCode"), x.stationOrderCode)
                    && matches(p.getString("recName"), x.recName) && matches(p.getString("authCode"), x.shelfCode)
                    && matches(p.getString("rackNo"), x.shelf()) && matches(p.getString("comapnyId"), x.companyId)
                    && (matches(p.getString("mobile"), x.mobile) && matches(p.getString("phone"), x.mobile));
            return page(d.find(f), p, "pageIndex", x -> searchOrder(x));
        }, P + "searchStationOrder");
        s.serve(p -> {
            int year = p.getIntValue("year");
            int month = p.getIntValue("month");
            String mobile = p.getString("mobile");
            List<Parcel> found = d.find(x -> x.status == StationData.PICKED_UP && inMonth(x.pickupTime, year, month)
                    && (StationData.blank(mobile) || mobile.trim().equals(x.mobile)));
            JSONObject r = page(found, p, "currentPage", x -> searchOrder(x));
            JSONObject m = new JSONObject(true);
            m.put("totalCount", found.size());
            m.put("tradeOrderCount", 0);
            m.put("untradeOrderCount", found.size());
            m.put("data", r.get("model"));
            r.put("model", m);
            return r;
        }, P + "queryStaionPickOrdersByNaturalMonthAndMobile");

        // pick-up
        s.serve(p -> result(checkOutResult(d.pickUp(d.require(p.getString("staOrderCode"), null)))), P + "custRecv");
        s.serve(p -> {
            List<Parcel> all = new ArrayList<>();
            for (String code : required(p, "staOrderCodes", "请选择包裹").split(",")) {
                Parcel x = d.require(code.trim(), null);
                if (x.status != StationData.IN_STATION) {
                    throw new StationServer.BizException("FAIL_BIZ_ORDER_STATUS_ERROR", "包裹 " + x.mailNo + " 不在库");
                }
                all.add(x);
            }
            for (Parcel x : all) d.pickUp(x);
            return result(true);
        }, P + "custRecvBatchs");
        s.serve(p -> {
            List<Parcel> all = parcels(d, p.getString("stationOrderCodes"), p.getString("mailNo"));
            if (all.isEmpty()) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "请选择包裹");
            String code = p.getString("pickupCode");
            for (Parcel x : all) {
                if (x.status != StationData.IN_STATION) {
                    throw new StationServer.BizException("FAIL_BIZ_ORDER_STATUS_ERROR", "包裹 " + x.mailNo + " 不在库");
                }
                if (!StationData.blank(code) && !code.trim().equalsIgnoreCase(x.shelfCode)) {
                    throw new StationServer.BizException("FAIL_BIZ_PICKUP_CODE_ERROR", "取件码有误");
                }
            }
            for (Parcel x : all) d.pickUp(x);
            return result(stationCheckOutResult(d, all));
        }, C + "collect.stationCheckOut", P + "collect.stationcheckout");
        s.serve(p -> {
            // the receiver's parcels still in the station: by one of their station orders, else by a search key
            String code = p.getString("staOrderCode");
            List<Parcel> found;
            if (!StationData.blank(code)) {
                Parcel x = d.require(code.trim(), null);
                found = d.find(y -> y.status == StationData.IN_STATION && y.mobile != null && y.mobile.equals(x.mobile));
            } else {
                found = d.search(required(p, "searchKey", "请输入手机号、运单号或取件码"), y -> y.status == StationData.IN_STATION);
            }
            JSONArray self = new JSONArray();
            JSONArray home = new JSONArray();
            for (Parcel y : found) {
                JSONObject o = mailQuery(d, y);
                // a home-delivery receiver's parcel: selectable until it is handed over for delivery
                boolean sendHome = d.sendHomeReceivers.contains(y.mobile);
                o.put("canSelect", !sendHome || StationOpsApis.delivery(d, y) == null);
                (sendHome ? home : self).add(o);
            }
            JSONObject m = new JSONObject(true);
            m.put("selfPkgList", self);
            m.put("homePkgList", home);
            return result(m);
        }, C + "collect.querymultipkgorderlist", P + "querymultipkgorderlist");
        s.serve(p -> {
            // the parcels still in the station under one mail number, to check out
            String mailNo = required(p, "mailNo", "运单号不能为空").trim();
            JSONArray list = new JSONArray();
            for (Parcel x : d.find(y -> y.status == StationData.IN_STATION && y.mailNo.equalsIgnoreCase(mailNo))) {
                JSONObject o = mailQuery(d, x);
                o.put("canSelect", true);
                list.add(o);
            }
            return result(list);
        }, C + "queryOrders4CheckoutByMailNo", P + "query4recieveordersbymailno");

        s.serve(p -> result(ext("expandSiteDetail", new JSONArray())), P + "setting.queryExpandSiteSettings");
        s.serve(p -> {
            // the numbers called and not yet served, with their parcels in the station
            JSONArray list = new JSONArray();
            synchronized (d) {
                for (StationData.QueueTicket t : d.queue) if (t.called) list.add(queueTicket(d, t));
            }
            return result(queueModel(d, list));
        }, P + "queue.station.called.query");
        s.serve(p -> {
            StationData.QueueTicket t = d.callNext();
            JSONArray list = new JSONArray();
            if (t != null) list.add(queueTicket(d, t));
            return result(queueModel(d, list));
        }, P + "queue.station.call.next");

        // searches by mail number, mobile (or its last four digits) or pick-up code, and status
        s.serve(p -> {
            Set<Integer> statuses = statuses(String.valueOf(p.getString("statusType")).replaceAll("#.*|null", ""));
            Predicate<Parcel> f = x -> statuses.isEmpty() || statuses.contains(x.status);
            String keyword = p.getString("keyWord");
            List<Parcel> found = StationData.blank(keyword) ? d.find(f) : d.search(keyword, f);
            JSONObject r = page(found, p, "pageIndex", x -> multiPackageItem(d, x));
            JSONObject m = new JSONObject(true);
            m.put("canBatchCheckout", found.stream().anyMatch(x -> x.status == StationData.IN_STATION));
            m.put("orderList", r.get("model"));
            r.put("model", m);
            return r;
        }, P + "searchOrderV2", C + "collect.searchOrder");
        s.serve(p -> {
            // receivers with more than one parcel in the station
            java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (Parcel x : d.find(x -> x.status == StationData.IN_STATION && x.mobile != null)) counts.merge(x.mobile, 1, Integer::sum);
            List<JSONObject> rows = new ArrayList<>();
            counts.forEach((mobile, n) -> {
                if (n > 1) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", mobile);
                    o.put("mobile", mobile);
                    o.put("needNc", false);
                    rows.add(o);
                }
            });
            return page(rows, p, "pageIndex", x -> x);
        }, P + "collect.multiPackageList");

        // face verification protocol: the users (by user id or account id) who agreed to it
        Set<String> faceAgreed = java.util.concurrent.ConcurrentHashMap.newKeySet();
        s.serve(p -> ext("status", faceAgreed.contains(String.valueOf(p.getString("userIndex"))) ? 1 : 0),
                "mtop.milavan.near.auth.center.queryFaceUseStatus");
        s.serve(p -> {
            String user = required(p, "userIndex", "用户不能为空");
            if (p.getIntValue("useStatus") == 1) faceAgreed.add(user);
            else faceAgreed.remove(user);
            return ext("success", true);
        }, "mtop.milavan.near.auth.center.updateFaceUseStatus");

        // rejection and return
        s.serve(p -> {
            Parcel x = d.changeStatus(d.require(p.getString("stationOrderCode"), null), p.getIntValue("status"), null);
            return result(String.valueOf(x.status));
        }, P + "modifyStationOrderStatusByStationOrderCode");
        s.serve(p -> {
            Parcel x = d.require(p.getString("stationOrderCode"), p.getString("mailNo"));
            int status = p.getIntValue("status");
            if (status != 0 && status != x.status) {
                String reason = status == StationData.RECEIVER_REJECTED ? p.getString("cusRejectReason") : p.getString("staRejectReason");
                d.changeStatus(x, status, reason);
            }
            synchronized (d) {
                if (!StationData.blank(p.getString("contactName"))) x.recName = p.getString("contactName").trim();
                if (!StationData.blank(p.getString("mobileNo"))) x.mobile = p.getString("mobileNo").trim();
                StationData.Company c = d.company(p.getString("lcCompanyId"));
                if (c != null) {
                    x.companyId = c.id;
                    x.companyName = c.name;
                }
                if (p.getBooleanValue("movePackageOperate")) {
                    if (x.status != StationData.IN_STATION) {
                        throw new StationServer.BizException("FAIL_BIZ_ORDER_STATUS_ERROR", "包裹不在库,不能移库");
                    }
                    String shelf = p.getString("serialNo");
                    x.shelfCode = null; // so its own old code does not count on the new shelf
                    x.shelfCode = d.nextShelfCode(StationData.blank(shelf) ? null : shelf.replaceAll("-\\d{4}$", ""));
                }
            }
            return result(true);
        }, P + "modifyStationOrder");
        s.serve(p -> {
            d.returnToCompany(d.require(p.getString("stationOrderCode"), null), p.getString("reason"));
            return result(true);
        }, C + "collect.returnToLgCompany");
        s.serve(p -> {
            // returned: back to the express company; else rejected by the station
            boolean returned = p.getBooleanValue("isReturned");
            String reason = p.getString("returnReason");
            List<Parcel> all = parcels(d, p.getString("stationOrderCodes"), p.getString("mailNo"));
            if (all.isEmpty()) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "包裹不存在");
            JSONArray finished = new JSONArray();
            JSONArray failed = new JSONArray();
            for (Parcel x : all) {
                try {
                    if (returned) d.returnToCompany(x, reason);
                    else d.reject(x, StationData.STATION_REJECTED, reason);
                    finished.add(ext("stationOrderCode", x.stationOrderCode));
                } catch (StationServer.BizException e) {
                    failed.add(ext("stationOrderCode", x.stationOrderCode));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("success", failed.isEmpty());
            o.put("mailNo", all.get(0).mailNo);
            o.put("mobile", all.get(0).mobile);
            o.put("shelfCode", all.get(0).shelfCode);
            o.put("finishList", finished);
            o.put("failList", failed);
            return result(o);
        }, C + "collect.returnByStation");
        s.serve(p -> {
            String code = p.getString("stationOrderCode");
            String mailNo = p.getString("mailNo");
            if (StationData.blank(code) && StationData.blank(mailNo)) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "请输入运单号");
            }
            List<Parcel> found = d.find(x -> (StationData.blank(code) || code.trim().equals(x.stationOrderCode))
                    && (StationData.blank(mailNo) || mailNo.trim().equalsIgnoreCase(x.mailNo)) && !returnOperations(x).isEmpty());
            if (found.isEmpty()) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "没有可退回的包裹");
            JSONArray list = new JSONArray();
            for (Parcel x : found) {
                JSONObject o = mailQuery(d, x);
                // the parcel's contract area: its company's first area, none for a company without
                synchronized (d) {
                    for (StationData.ExpressArea a : d.expressAreas) {
                        if (!a.companyId.equals(x.companyId)) continue;
                        o.put("expressId", a.expressId);
                        o.put("expressName", a.name);
                        break;
                    }
                }
                o.put("operation", returnOperations(x));
                o.put("needConfirmBeforeSubmit", false);
                list.add(o);
            }
            return result(list);
        }, C + "collect.query4ReturnByMailNo", C + "collect.query4ReturnByOrderCode");
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "请输入运单号");
            Parcel x = d.require(null, mailNo);
            return result(returnOperations(x));
        }, C + "collect.getreturnoperation");
        s.serve(p -> {
            JSONObject m = new JSONObject(true);
            JSONArray operations = new JSONArray();
            operations.add(ext("name", OP_RETURN));
            operations.add(ext("name", OP_REJECT));
            m.put("operation", operations);
            synchronized (d) {
                m.put("returnReasonType", new JSONArray(new ArrayList<Object>(d.returnReasons)));
                m.put("consultType", new JSONObject(new java.util.LinkedHashMap<String, Object>(d.consultTypes)));
                JSONObject vouchers = new JSONObject(true);
                for (java.util.Map.Entry<Integer, String> e : d.voucherTypes.entrySet()) vouchers.put(String.valueOf(e.getKey()), e.getValue());
                m.put("voucherType", vouchers);
            }
            return result(m);
        }, C + "collect.queryExceptionType");

        // home
        s.serve(p -> {
            JSONArray messages = new JSONArray();
            synchronized (d) {
                for (Message x : d.messages.subList(0, Math.min(2, d.messages.size()))) {
                    JSONObject o = new JSONObject(true);
                    o.put("title", x.title);
                    o.put("messageContent", x.content);
                    messages.add(o);
                }
            }
            JSONObject m = new JSONObject(true);
            m.put("banner", new JSONArray());
            m.put("report", todayReport(d));
            m.put("messages", messages);
            return result(m);
        }, P + "business.get");
        s.serve(p -> {
            // the products asked for (a JSON array of codes) that the station subscribed to
            String codes = p.getString("productCodes");
            JSONObject m = new JSONObject(true);
            synchronized (d) {
                for (Object code : StationData.blank(codes) ? new JSONArray() : JSONArray.parseArray(codes)) {
                    if (d.products.contains(String.valueOf(code))) m.put(String.valueOf(code), new JSONObject());
                }
            }
            return result(m.toJSONString());
        }, C + "product.getProductSubscribed.unit");
        s.serve(p -> {
            synchronized (d) {
                return result(d.products.contains(String.valueOf(p.getString("productCode"))));
            }
        }, P + "product.checkProductSubscribe");
        s.serve(p -> {
            synchronized (d) {
                return result("1".equals(d.settings.get("transformRight")) ? "1" : "0");
            }
        }, P + "digtransform.getTransformRight");
        s.serve(p -> {
            throw new StationServer.BizException("FAIL_BIZ_NO_PERMISSION", "站点未开通智能语音服务");
        }, C + "collect.getIntellVoiceAuth");

        // counts and data center
        s.serve(p -> {
            StringBuilder sb = new StringBuilder();
            for (int status : statuses(p.getString("status"))) {
                if (sb.length() > 0) sb.append(',');
                // -8086 (the app's STATUS_MONTH_PICK_COUNT) asks for the parcels picked up this month
                Calendar now = Calendar.getInstance();
                sb.append(status).append(':').append(status == -8086
                        ? d.count(x -> x.status == StationData.PICKED_UP && inMonth(x.pickupTime, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1))
                        : d.count(x -> x.status == status));
            }
            return result(sb.toString());
        }, P + "queryMultiStationOrderCountByStatus");
        s.serve(p -> {
            JSONObject m = new JSONObject(true);
            m.put("arrived", String.valueOf(d.count(x -> x.status == StationData.IN_STATION)));
            m.put("arriving", String.valueOf(d.count(x -> x.status == StationData.ARRIVING)));
            m.put("pickup", String.valueOf(d.count(x -> x.status == StationData.PICKED_UP && StationData.sameDay(x.pickupTime, new Date()))));
            return result(m);
        }, P + "getStationOrderCount");
        s.serve(p -> {
            JSONArray items = todayReport(d);
            items.add(item("拒收包裹", d.count(x -> x.status == StationData.STATION_REJECTED || x.status == StationData.RECEIVER_REJECTED)));
            JSONObject group = new JSONObject(true);
            group.put("title", "今日数据");
            group.put("icon", "");
            group.put("reportDTO", items);
            JSONArray list = new JSONArray();
            list.add(group);
            return result(list);
        }, P + "datacenter.get");
        s.serve(p -> result(d.count(x -> x.status == StationData.IN_STATION && !x.noticeSent)), P + "getUnsendMessageTotalCount");
        s.serve(p -> {
            int count = d.count(x -> x.status == StationData.IN_STATION && !x.noticeSent);
            JSONObject m = new JSONObject(true);
            m.put("count", count);
            m.put("show", count > 0);
            m.put("showTips", false);
            m.put("smsAvailableCapacity", 1000);
            return result(m);
        }, C + "collect.countWaitSendCheckInMsg", P + "collect.countWaitSendCheckInMsg");
        s.serve(p -> result(sendNotices(d)), P + "batchSendMessage");
        s.serve(p -> {
            Parcel x = d.require(required(p, "stationOrderCode", "请选择包裹"), null);
            if (x.status != StationData.IN_STATION) {
                throw new StationServer.BizException("FAIL_BIZ_ORDER_STATUS_ERROR", "包裹 " + x.mailNo + " 不在库,不能发送通知");
            }
            x.noticeSent = true;
            return result(x.stationOrderCode);
        }, P + "reSendMessage");
        s.serve(p -> {
            List<Parcel> found = d.find(onShelf(p.getString("shelfCode")));
            for (Parcel x : found) x.noticeSent = true;
            return result("已向 " + found.size() + " 个包裹的收件人发送通知");
        }, C + "collect.sendMsg");
        s.serve(p -> result(sendNotices(d) >= 0), C + "collect.batchSendCheckInMessage", P + "collect.batchSendCheckInMsg");

        // inventory
        s.serve(p -> {
            Set<String> shelves = new LinkedHashSet<>();
            for (Parcel x : d.find(x -> x.status == StationData.IN_STATION)) shelves.add(x.shelf());
            JSONArray list = new JSONArray();
            list.add(nameValue("货架", shelves.size()));
            list.add(nameValue("在库包裹", d.count(x -> x.status == StationData.IN_STATION)));
            return result(list);
        }, C + "inventory.getShelfCount");
        s.serve(p -> {
            Predicate<Parcel> onShelf = onShelf(p.getString("shelfCode"));
            JSONObject m = new JSONObject(true);
            m.put("pkgCount", d.count(onShelf));
            m.put("stayCount", d.count(x -> onShelf.test(x) && stayDays(x) >= 3));
            m.put("freshCount", 0);
            m.put("preSellTmpStoreCount", 0);
            return result(m);
        }, C + "inventory.orderCount");
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            List<Parcel> found = d.find(x -> x.mailNo.equalsIgnoreCase(mailNo));
            if (found.isEmpty()) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "运单 " + mailNo + " 不在本站");
            JSONArray list = new JSONArray();
            for (Parcel x : found) {
                if (x.status == StationData.IN_STATION) x.inventoryTime = new Date();
                list.add(inventory(x));
            }
            return result(list);
        }, C + "inventory.order");
        s.serve(p -> {
            Date now = new Date();
            List<Parcel> found = d.find(onShelf(p.getString("shelfCode")));
            for (Parcel x : found) x.inventoryTime = now;
            return result(String.valueOf(found.size()));
        }, C + "inventory.orderBatch");

        // messages
        s.serve(p -> {
            boolean onlyNotRead = p.getBooleanValue("onlyNotRead");
            List<Message> found = new ArrayList<>();
            synchronized (d) {
                for (Message m : d.messages) if (!onlyNotRead || m.isRead == 0) found.add(m);
            }
            return page(found, p, "pageIndex", StationApis::message);
        }, P + "querymessages", P + "messagecenter.message.query");
        s.serve(p -> result(message(d.message(p.getLongValue("messageId")))),
                P + "querysinglemessage", P + "messagecenter.detail.query");
        s.serve(p -> {
            Message m = d.message(p.getLongValue("messageId"));
            m.isRead = 1;
            if (p.getIntValue("type") == 2) m.processed = 1;
            return result(true);
        }, P + "markreadmessage", P + "messagecenter.message.mark");

        // settings
        s.serve(p -> {
            String key = required(p, "featureKey", "配置项不能为空");
            synchronized (d) {
                return result(d.settings.get(key));
            }
        }, P + "getStationConfigByKey");
        s.serve(p -> {
            String key = required(p, "featureKey", "配置项不能为空");
            synchronized (d) {
                d.settings.put(key, p.getString("newValue"));
            }
            return result(true);
        }, P + "updateStationConfigByKey");
        s.serve(p -> {
            // the switch for one platform ("android"), kept as the setting platformMigrate.<key>
            String key = required(p, "key", "平台不能为空");
            synchronized (d) {
                return result("1".equals(d.settings.get("platformMigrate." + key)));
            }
        }, C + "platformMigrateSwitch");
        s.serve(p -> {
            // the current value of each setting named in the JSON array "settingCodes" that is set
            JSONArray list = new JSONArray();
            String codes = p.getString("settingCodes");
            JSONArray asked = StationData.blank(codes) ? new JSONArray() : JSONArray.parseArray(codes);
            synchronized (d) {
                for (int i = 0; i < asked.size(); i++) {
                    String code = asked.getString(i);
                    if (code != null && d.settings.containsKey(code)) {
                        JSONObject o = new JSONObject(true);
                        o.put("settingCode", code);
                        o.put("description", d.settings.get(code));
                        list.add(o);
                    }
                }
            }
            return result(list);
        }, C + "setting.queryStationSettingValue");

        // check-in screen: the station's unread messages as its announcement in every scene, and its counts by code
        s.serve(p -> {
            JSONArray list = new JSONArray();
            synchronized (d) {
                for (Message m : d.messages) {
                    if (m.isRead != 0) continue;
                    for (int scene = 0; scene <= 3; scene++) {
                        JSONObject o = new JSONObject(true);
                        o.put("type", scene);
                        o.put("text", m.title + ": " + m.content);
                        o.put("link", m.linkAddrType == 2 ? m.linkAddr : null);
                        list.add(o);
                    }
                    break;
                }
            }
            return result(list);
        }, "mtop.milavan.station.announcement");
        s.serve(p -> {
            JSONObject counts = new JSONObject(true);
            JSONArray keys = com.alibaba.fastjson.JSON.parseArray(required(p, "keys", "请选择统计项"));
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getString(i);
                int count;
                if ("countWaitSendCheckInMsg".equals(key)) count = d.count(x -> x.status == StationData.IN_STATION && !x.noticeSent);
                else if ("countNeedContactNum".equals(key)) count = d.count(x -> x.status == StationData.ARRIVING);
                else continue;
                JSONObject o = new JSONObject(true);
                o.put("count", count);
                o.put("show", true);
                o.put("showTips", false);
                counts.put(key, o);
            }
            return result(counts.toJSONString());
        }, C + "collect.countOrderBizNum");
        // the cloud recognition of waybills is not offered: every company's switch is off
        s.serve(p -> {
            JSONObject m = new JSONObject(true);
            m.put("openJDEasGray", false);
            m.put("openSfEasGray", false);
            m.put("openCpEasGray", false);
            m.put("openPhoneEasGray", false);
            return result(m);
        }, "mtop.milavan.station.tpsdisengine.waybill.waybillrecgonizegray");
        // pre-check-in list: checks in a receiver's expected parcels (action 1 to the shelf, 2 for delivery at home)
        s.serve(p -> {
            String mobile = p.getString("receiverMobile");
            List<Parcel> all = parcels(d, required(p, "stationOrderCodes", "请选择包裹"), null);
            synchronized (d) {
                for (Parcel x : all) {
                    if (x.status != StationData.ARRIVING) {
                        JSONObject r = result(false);
                        r.put("msgInfo", "包裹 " + x.mailNo + " 已入库或不在预入库中");
                        return r;
                    }
                }
                for (Parcel x : all) {
                    d.checkIn(x.mailNo, x.companyId, x.companyName, x.recName, StationData.blank(mobile) ? x.mobile : mobile, null);
                }
            }
            return result(true);
        }, C + "collect.stationCheckInByUser");
        // queue pick-up: hands out the picked parcels of the numbers called, and skips a number
        s.serve(p -> {
            JSONArray asked = com.alibaba.fastjson.JSON.parseArray(required(p, "queueOrder", "请选择要出库的包裹"));
            JSONArray failed = new JSONArray();
            synchronized (d) {
                for (int i = 0; i < asked.size(); i++) {
                    JSONObject ticket = asked.getJSONObject(i);
                    JSONArray left = new JSONArray();
                    JSONArray orders = ticket.getJSONArray("userCollectOrderInfoList");
                    for (int j = 0; orders != null && j < orders.size(); j++) {
                        JSONObject order = orders.getJSONObject(j);
                        Parcel x = d.byOrderCode(String.valueOf(order.getString("stationOrderCode")));
                        if (x != null && x.status == StationData.IN_STATION) d.pickUp(x);
                        else left.add(order);
                    }
                    if (left.isEmpty()) {
                        d.queue.removeIf(t -> String.valueOf(t.queueId).equals(ticket.getString("queueId")));
                    } else {
                        ticket.put("userCollectOrderInfoList", left);
                        failed.add(ticket);
                    }
                }
            }
            return result(queueModel(d, failed));
        }, P + "queue.station.batch.recv");
        s.serve(p -> {
            JSONObject m = new JSONObject(true);
            synchronized (d) {
                boolean found = d.queue.removeIf(t -> t.queueId == p.getLongValue("queueId"));
                m.put("bizSuccess", found);
                if (!found) m.put("bizErrMsg", "排队号不存在");
                m.put("remainedQueueNum", (int) d.queue.stream().filter(t -> !t.called).count());
            }
            return result(m);
        }, P + "queue.station.lost.queue");
        // multi-package list: a receiver's group (its id is the mobile); a parcel's full receiver mobile
        // (also the pick-up screen's look-up before it opens package management or the parcel's edit page,
        // and poststation.queryOrderSensitiveInfo of the delivery list's eye icon and super search's keys)
        s.serve(p -> {
            String mobile = required(p, "groupId", "请选择收件人");
            if (d.count(x -> x.status == StationData.IN_STATION && mobile.equals(x.mobile)) == 0) {
                throw new StationServer.BizException("FAIL_BIZ_GROUP_NOT_EXIST", "该收件人没有在库包裹");
            }
            JSONObject o = new JSONObject(true);
            o.put("id", mobile);
            o.put("mobile", mobile);
            o.put("needNc", false);
            return result(o);
        }, P + "collect.getCustomerByGroupId");
        s.serve(p -> {
            Parcel x = d.require(required(p, "stationOrderCode", "请选择包裹"), null);
            JSONObject o = new JSONObject(true);
            o.put("needNc", false);
            o.put("receiverMobile", x.mobile);
            o.put("mailNo", x.mailNo);
            o.put("receiverName", x.recName);
            return result(o);
        }, C + "collect.queryordersensitiveinfo", C + "collect.queryorderinfo", P + "queryordersensitiveinfo");

        // member sessions of the login SDK (com.milavan.cnloginsdk.customer): the Havana sign-in
        // stand-in hands a one-time token "<userId>.<nonce>" that is exchanged for a session here
        registerMember(s, d);
        StationOpsApis.register(s, d);
        PrintApis.register(s, d);
        AccountApis.register(s, d);
        DeviceApis.register(s, d);
        StationScreenApis.register(s, d);
        CheckInApis.register(s, d);
        ReturnApis.register(s, d);
        HomeApis.register(s, d);
        DeliveryApis.register(s, d);
        SignForApis.register(s, d);
        PickUpApis.register(s, d);
        FastballApis.register(s, d);
    }

    private static final String M = "mtop.milavan.cnmember.";
    /** refresh token -> session, of the sessions handed out since the server started. */
    private static final java.util.Map<String, JSONObject> MEMBER_SESSIONS = new java.util.concurrent.ConcurrentHashMap<>();

    private static void registerMember(StationServer s, StationData d) {
        s.serve(p -> {
            JSONObject req = com.alibaba.fastjson.JSON.parseObject(required(p, "loginRequest", "登录参数不能为空"));
            String token = req == null ? null : req.getString("havanaSsoToken");
            if (StationData.blank(token) || token.indexOf('.') <= 0) {
                throw new StationServer.BizException("FAIL_BIZ_LOGIN_TOKEN_INVALID", "登录凭证无效");
            }
            // the signed-in Taobao user's member account is the station's staff account
            return member(newSession(d, Long.valueOf(d.account.userId), Long.valueOf(d.account.userId)));
        }, M + "login", M + "customer.login");
        s.serve(p -> {
            JSONObject req = com.alibaba.fastjson.JSON.parseObject(required(p, "autoLoginRequest", "登录参数不能为空"));
            JSONObject old = req == null ? null : MEMBER_SESSIONS.remove(String.valueOf(req.getString("refreshToken")));
            if (old == null) {
                throw new StationServer.BizException("FAIL_BIZ_401_SESSION_INVALID", "登录已失效");
            }
            return member(newSession(d, old.getLong("cnAccountId"), old.getLong("employeeId")));
        }, M + "autologin", M + "customer.autologin");
        s.serve(p -> {
            String sid = required(p, "sessionId", "会话不能为空");
            MEMBER_SESSIONS.values().removeIf(x -> sid.equals(x.getString("sessionId")));
            return member("true");
        }, M + "session.invalid", M + "customer.session.invalid");
        s.serve(p -> {
            // a new session as one of the account's employees
            String employeeId = required(p, "employeeId", "员工不能为空");
            if (d.accountCompany(employeeId) == null) {
                throw new StationServer.BizException("FAIL_BIZ_EMPLOYEE_NOT_EXIST", "该企业下没有您的员工账号");
            }
            JSONObject current = null;
            for (JSONObject x : MEMBER_SESSIONS.values()) current = x;
            Long accountId = current == null ? Long.valueOf(d.account.userId) : current.getLong("cnAccountId");
            return member(newSession(d, accountId, Long.valueOf(employeeId)));
        }, M + "switch.employee");
        s.serve(p -> {
            JSONObject e = new JSONObject(true);
            e.put("employeeId", Long.valueOf(d.account.userId));
            e.put("employeeName", d.account.realName);
            e.put("enterpriseName", d.station.stationName);
            JSONArray list = new JSONArray();
            list.add(e);
            return member(list);
        }, M + "list.employees");
        s.serve(p -> {
            // the signed-in staff account as the member center shows it
            JSONObject a = new JSONObject(true);
            a.put("accountId", Long.valueOf(d.account.userId));
            a.put("cnAccountId", Long.valueOf(d.account.userId));
            a.put("name", d.account.realName);
            a.put("nick", d.account.realName);
            a.put("displayNick", d.account.realName);
            a.put("auth", false);
            a.put("rpAuth", false);
            return member(a);
        }, M + "base.info.query");
    }

    private static JSONObject newSession(StationData d, Long accountId, Long employeeId) {
        JSONObject session = new JSONObject(true);
        session.put("sessionId", java.util.UUID.randomUUID().toString().replace("-", ""));
        session.put("refreshToken", java.util.UUID.randomUUID().toString());
        session.put("cnAccountId", accountId);
        session.put("employeeId", employeeId);
        JSONObject ext = new JSONObject(true);
        ext.put("sessionIdExpired", String.valueOf(System.currentTimeMillis() + 7 * DAY));
        session.put("ext", ext);
        MEMBER_SESSIONS.put(session.getString("refreshToken"), session);
        // the station and account screens answer for the company of the latest session
        d.useCompany(String.valueOf(employeeId));
        return session;
    }

    /** The member services' answer: the result under "data" with the client action. */
    private static JSONObject member(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("data", data);
        r.put("action", "NONE");
        return r;
    }

    // ---- answers ----

    static JSONObject result(Object model) {
        JSONObject r = new JSONObject(true);
        r.put("success", true);
        r.put("msgCode", "SUCCESS");
        r.put("model", model);
        return r;
    }

    static <T> JSONObject page(List<T> all, JSONObject p, String indexKey, java.util.function.Function<T, Object> view) {
        int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 20;
        int index = Math.max(1, p.getIntValue(indexKey));
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) list.add(view.apply(all.get(i)));
        JSONObject r = result(list);
        r.put("totalCount", all.size());
        r.put("pageIndex", index);
        return r;
    }

    private static JSONObject orderQuery(StationData d, String keyword, String status) {
        if (StationData.blank(keyword)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "请输入手机号、运单号或取件码");
        Set<Integer> statuses = statuses(status);
        List<Parcel> found = d.search(keyword, x -> statuses.isEmpty() || statuses.contains(x.status));
        JSONArray list = new JSONArray();
        for (Parcel x : found) list.add(logisticOrder(d, x));
        JSONObject r = result(list);
        r.put("ext", ext("queryType", StationData.queryType(keyword, found)));
        return r;
    }

    private static int sendNotices(StationData d) {
        List<Parcel> pending = d.find(x -> x.status == StationData.IN_STATION && !x.noticeSent);
        for (Parcel x : pending) x.noticeSent = true;
        return pending.size();
    }

    // ---- views in the shape of the app's data models ----

    /** The station info of the station that the account's session works for. */
    private static JSONObject station(StationData d) {
        StationData.Station st = d.currentStation();
        JSONObject info = new JSONObject(true);
        info.put("stationId", st.stationId);
        info.put("stationName", st.stationName);
        info.put("userId", d.currentAccount().userId);
        info.put("contact", st.contact);
        info.put("mobile", st.mobile);
        info.put("telephone", st.telephone);
        info.put("cityName", st.cityName);
        info.put("officeTime", st.officeTime);
        info.put("status", 1);
        info.put("isDeleted", 0);
        info.put("serviceType", "0");
        info.put("shelfMode", st.shelfMode);
        info.put("partnerVersionClient", st.partnerVersionClient);
        info.put("performService", st.performService);
        info.put("shelfSet", st.maxShelf + "-" + st.maxFloor);
        info.put("maxShelf", st.maxShelf);
        info.put("maxFloor", st.maxFloor);
        info.put("inventory", true);
        info.put("supportExpressCharge", st.supportExpressCharge);
        info.put("supportCourierBill", st.supportCourierBill);
        info.put("featureMap", CheckInApis.features(d));
        info.put("feature", CheckInApis.features(d).toJSONString());
        JSONObject model = new JSONObject(true);
        model.putAll(info);
        model.put("loginTbUserId", d.currentAccount().userId);
        model.put("stationInfoMtopDTO", info);
        return model;
    }

    private static JSONObject personal(StationData d) {
        StationData.AccountCompany c = d.currentCompany();
        JSONObject brief = new JSONObject(true);
        brief.put("name", c.station.stationName);
        brief.put("stationCode", c.station.stationCode);
        brief.put("manager", c.station.contact);
        brief.put("currentAccountRealName", c.account.realName);
        brief.put("roles", c.account.roles);
        brief.put("logo", "");
        brief.put("showLeaveOffice", false);
        JSONObject m = new JSONObject(true);
        m.put("stationBriefness", brief);
        m.put("personaOperation", new JSONArray());
        return m;
    }

    /** The stations of the account's companies, each with the employee id that a switch to it takes. */
    private static JSONObject bindStations(StationData d) {
        JSONArray list = new JSONArray();
        for (StationData.AccountCompany c : companies(d)) {
            JSONObject st = new JSONObject(true);
            st.put("stationId", c.station.stationId);
            st.put("stationName", c.station.stationName);
            st.put("stationCode", c.station.stationCode);
            st.put("cnEmployeeId", String.valueOf(c.employeeId));
            st.put("tags", new JSONArray());
            st.put("stationFeatureMap", ext("shelfMode", "0"));
            st.put("authUserFeatureMap", ext("roles", c.account.roles));
            list.add(st);
        }
        JSONObject m = new JSONObject(true);
        m.put("bindStationList", list);
        m.put("canSwitchStation", list.size() > 1);
        return m;
    }

    /** The account's companies, as they are now. */
    private static List<StationData.AccountCompany> companies(StationData d) {
        synchronized (d) {
            return new ArrayList<>(d.accountCompanies);
        }
    }

    private static JSONObject logisticOrder(StationData d, Parcel x) {
        JSONObject o = new JSONObject(true);
        o.put("staOrderCode", x.stationOrderCode);
        o.put("mailNo", x.mailNo);
        o.put("status", String.valueOf(x.status));
        o.put("companyId", x.companyId);
        o.put("companyName", x.companyName);
        o.put("recName", x.recName);
        o.put("mobile", x.mobile);
        o.put("fullMobile", x.mobile);
        o.put("phone", x.mobile);
        o.put("authCode", x.shelfCode);
        o.put("rackNo", x.shelf());
        o.put("orderSeq", x.shelfCode);
        o.put("stationId", d.station.stationId);
        o.put("pkgStaName", d.station.stationName);
        o.put("arrivedTime", time(x.checkInTime != null ? x.checkInTime : x.arrivedTime));
        o.put("pikceUpTime", time(x.pickupTime));
        o.put("gmtReturnTime", time(x.returnTime));
        o.put("msgRemainCount", x.noticeSent ? 0 : 1);
        return o;
    }

    private static JSONObject mailQuery(StationData d, Parcel x) {
        JSONObject o = new JSONObject(true);
        o.put("mailNo", x.mailNo);
        o.put("stationOrderCode", x.stationOrderCode);
        o.put("status", x.status);
        o.put("statusDesc", statusName(x.status));
        o.put("shelfCode", x.shelfCode);
        o.put("authCode", x.shelfCode);
        o.put("logisticsCompanyId", x.companyId);
        o.put("logisticsCompanyName", x.companyName);
        StationData.Company c = d.company(x.companyId);
        o.put("cpCode", c == null ? null : c.code);
        o.put("stationId", d.station.stationId);
        o.put("arrivedTime", time(x.arrivedTime));
        JSONObject custom = new JSONObject(true);
        custom.put("name", x.recName);
        custom.put("mobile", x.mobile);
        custom.put("encryptLast4Mobile", x.mobile != null && x.mobile.length() >= 4 ? x.mobile.substring(x.mobile.length() - 4) : x.mobile);
        o.put("customInfoDTO", custom);
        return o;
    }

    private static JSONObject searchOrder(Parcel x) {
        JSONObject o = new JSONObject(true);
        o.put("staOrderCode", x.stationOrderCode);
        o.put("mailNo", x.mailNo);
        o.put("cpName", x.companyName);
        o.put("recName", x.recName);
        o.put("mobile", x.mobile);
        o.put("orderSeq", x.shelfCode);
        o.put("arrivedTime", time(x.checkInTime != null ? x.checkInTime : x.arrivedTime));
        o.put("pickupTime", time(x.pickupTime));
        if (x.status == StationData.RECEIVER_REJECTED) {
            o.put("buyerRejectReason", x.rejectReason);
            o.put("buyerRejectTime", time(x.rejectTime));
        } else if (x.status == StationData.STATION_REJECTED) {
            o.put("staRejectReason", x.rejectReason);
            o.put("staRejectTime", time(x.rejectTime));
        }
        o.put("msgRemainCount", x.noticeSent ? 0 : 1);
        return o;
    }

    private static JSONObject multiPackageItem(StationData d, Parcel x) {
        JSONObject o = new JSONObject(true);
        o.put("stationOrderCode", x.stationOrderCode);
        o.put("mailNo", x.mailNo);
        o.put("authCode", x.shelfCode);
        o.put("companyId", x.companyId);
        o.put("companyName", x.companyName);
        o.put("gmtArrived", time(x.checkInTime != null ? x.checkInTime : x.arrivedTime));
        JSONObject status = new JSONObject(true);
        status.put("status", x.status);
        status.put("statusDesc", statusName(x.status));
        status.put("statusDate", time(x.status == StationData.PICKED_UP ? x.pickupTime : x.checkInTime != null ? x.checkInTime : x.arrivedTime));
        o.put("packageStatus", status);
        JSONObject receiver = new JSONObject(true);
        receiver.put("name", x.recName);
        receiver.put("mobile", x.mobile);
        receiver.put("multiPack", x.mobile != null && d.count(y -> y.status == StationData.IN_STATION && x.mobile.equals(y.mobile)) > 1);
        o.put("receiver", receiver);
        JSONArray operations = new JSONArray();
        if (x.status == StationData.IN_STATION) {
            operations.add(operation("pick", "出库"));
            operations.add(operation("reject", "退回"));
        }
        PickUpApis.superSearchKeys(d, x, operations);
        o.put("operation", operations);
        return o;
    }

    static JSONObject operation(String code, String name) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("name", name);
        return o;
    }

    private static JSONObject queueTicket(StationData d, StationData.QueueTicket t) {
        JSONArray parcels = new JSONArray();
        for (Parcel x : d.find(x -> x.status == StationData.IN_STATION && t.mobile.equals(x.mobile))) {
            JSONObject o = new JSONObject(true);
            o.put("lgCompanyName", x.companyName);
            o.put("mailNo", x.mailNo);
            o.put("rackNo", x.shelfCode);
            o.put("stationOrderCode", x.stationOrderCode);
            parcels.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("queueId", String.valueOf(t.queueId));
        o.put("queueNum", t.queueNum);
        o.put("mobile", t.mobile);
        o.put("userCollectOrderInfoList", parcels);
        return o;
    }

    private static JSONObject queueModel(StationData d, JSONArray tickets) {
        JSONObject m = new JSONObject(true);
        m.put("bizSuccess", true);
        synchronized (d) {
            m.put("remainedQueueNum", (int) d.queue.stream().filter(t -> !t.called).count());
        }
        m.put("userQueueInfoList", tickets);
        return m;
    }

    /** Today's check-ins and hand-outs, the parcels in the station and those staying 3 days or more. */
    private static JSONArray todayReport(StationData d) {
        Date now = new Date();
        JSONArray items = new JSONArray();
        items.add(item("今日入库", d.count(x -> StationData.sameDay(x.checkInTime, now))));
        items.add(item("今日出库", d.count(x -> x.status == StationData.PICKED_UP && StationData.sameDay(x.pickupTime, now))));
        items.add(item("在库包裹", d.count(x -> x.status == StationData.IN_STATION)));
        items.add(item("滞留包裹", d.count(x -> stayDays(x) >= 3)));
        return items;
    }

    private static JSONObject checkInResult(Parcel x) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("mailNo", x.mailNo);
        o.put("mobile", x.mobile);
        o.put("shelfCode", x.shelfCode);
        JSONArray finished = new JSONArray();
        finished.add(ext("stationOrderCode", x.stationOrderCode));
        o.put("finishList", finished);
        o.put("failList", new JSONArray());
        return o;
    }

    private static JSONObject checkOutResult(Parcel x) {
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("stationOrderCode", x.stationOrderCode);
        o.put("mailNo", x.mailNo);
        o.put("shelfCode", x.shelfCode);
        o.put("mobile", x.mobile);
        o.put("status", String.valueOf(x.status));
        o.put("totalCount", 1);
        return o;
    }

    private static final String OP_RETURN = "快递员已取回";
    private static final String OP_REJECT = "站点拒收";

    /** What the station may still do with a parcel: reject one it holds, return one held or rejected. */
    private static JSONArray returnOperations(Parcel x) {
        JSONArray list = new JSONArray();
        if (x.status == StationData.IN_STATION || x.status == StationData.STATION_REJECTED || x.status == StationData.RECEIVER_REJECTED) {
            list.add(ext("name", OP_RETURN));
        }
        if (x.status == StationData.IN_STATION || x.status == StationData.ARRIVING) {
            list.add(ext("name", OP_REJECT));
        }
        return list;
    }

    /** The parcels handed out, and in multiPkgInfoDTO their receivers' parcels still in the station. */
    private static JSONObject stationCheckOutResult(StationData d, List<Parcel> all) {
        JSONArray signed = new JSONArray();
        Set<String> mobiles = new LinkedHashSet<>();
        for (Parcel x : all) {
            JSONObject s = new JSONObject(true);
            s.put("mailNo", x.mailNo);
            s.put("stationOrderCode", x.stationOrderCode);
            signed.add(s);
            if (x.mobile != null) mobiles.add(x.mobile);
        }
        List<Parcel> remaining = d.find(x -> x.status == StationData.IN_STATION && mobiles.contains(x.mobile));
        JSONArray infos = new JSONArray();
        for (Parcel x : remaining) {
            JSONObject i = new JSONObject(true);
            i.put("userInfo", ext("mobile", x.mobile));
            i.put("shelfCode", x.shelfCode);
            i.put("mailNo", x.mailNo);
            i.put("stationOrderCode", x.stationOrderCode);
            i.put("status", String.valueOf(x.status));
            infos.add(i);
        }
        JSONObject multi = new JSONObject(true);
        multi.put("totalCount", remaining.size());
        multi.put("pkgInfoDTOList", infos);
        JSONObject o = new JSONObject(true);
        o.put("success", true);
        o.put("canSign", true);
        o.put("canSignList", signed);
        o.put("stationOrderCode", all.get(0).stationOrderCode);
        o.put("multiPkgInfoDTO", multi);
        o.put("checkOutTipInfoDTO", ext("needShowTip", false));
        return o;
    }

    private static JSONObject inventory(Parcel x) {
        JSONObject o = new JSONObject(true);
        o.put("mailNo", x.mailNo);
        o.put("stationOrderCode", x.stationOrderCode);
        o.put("companyId", x.companyId);
        o.put("companyName", x.companyName);
        o.put("name", x.recName);
        o.put("mobile", x.mobile);
        o.put("shelfCode", x.shelfCode);
        o.put("status", x.status);
        o.put("statusName", statusName(x.status));
        o.put("stayDays", stayDays(x));
        o.put("freshItem", false);
        o.put("multiPack", false);
        return o;
    }

    private static JSONObject message(Message m) {
        JSONObject o = new JSONObject(true);
        o.put("messageId", m.messageId);
        o.put("type", m.type);
        o.put("title", m.title);
        o.put("messageContent", m.content);
        o.put("gmtCreate", m.gmtCreate.getTime());
        o.put("isRead", m.isRead);
        o.put("processed", m.processed);
        o.put("linkAddrType", m.linkAddrType);
        o.put("linkAddr", m.linkAddr);
        o.put("linkTitle", m.linkTitle);
        o.put("feature", m.feature);
        return o;
    }

    // ---- helpers ----

    static String required(JSONObject p, String key, String message) {
        String v = p.getString(key);
        if (StationData.blank(v)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", message);
        return v.trim();
    }

    /** The parcels a call names: station order codes as a JSON array or a plain list ("[a,b]", "a,b"), else a mail number. */
    private static List<Parcel> parcels(StationData d, String codes, String mailNo) {
        List<Parcel> all = new ArrayList<>();
        String list = codes == null ? "" : codes.replaceAll("[\\[\\]\"\\s]", "");
        for (String code : list.split(",")) {
            if (!code.isEmpty()) all.add(d.require(code, null));
        }
        if (all.isEmpty() && !StationData.blank(mailNo)) all.add(d.require(null, mailNo.trim()));
        return all;
    }

    private static Set<Integer> statuses(String csv) {
        Set<Integer> set = new LinkedHashSet<>();
        if (csv == null) return set;
        for (String s : csv.split(",")) {
            try {
                if (!s.trim().isEmpty()) set.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "状态参数错误: " + s);
            }
        }
        return set;
    }

    private static boolean matches(String wanted, String value) {
        return StationData.blank(wanted) || "0".equals(wanted.trim()) || wanted.trim().equalsIgnoreCase(value);
    }

    private static Predicate<Parcel> onShelf(String shelfCode) {
        String shelf = shelfCode == null ? "" : shelfCode.trim();
        return x -> x.status == StationData.IN_STATION && (shelf.isEmpty() || x.shelf().equalsIgnoreCase(shelf)
                || x.shelfCode.toUpperCase().startsWith(shelf.toUpperCase() + "-"));
    }

    private static long stayDays(Parcel x) {
        return x.status == StationData.IN_STATION && x.checkInTime != null ? (System.currentTimeMillis() - x.checkInTime.getTime()) / DAY : 0;
    }

    private static boolean inMonth(Date date, int year, int month) {
        if (date == null) return false;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return (year <= 0 || c.get(Calendar.YEAR) == year) && (month <= 0 || c.get(Calendar.MONTH) + 1 == month);
    }

    private static String statusName(int status) {
        switch (status) {
            case StationData.ARRIVING: return "待入库";
            case StationData.IN_STATION: return "已到站";
            case StationData.PICKED_UP: return "已提货";
            case StationData.STATION_REJECTED: return "站点拒签";
            case StationData.RECEIVER_REJECTED: return "用户拒签";
            case StationData.RETURNED: return "退回给快递公司";
            default: return String.valueOf(status);
        }
    }

    static String time(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    static JSONObject ext(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static JSONObject item(String name, int value) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("value", String.valueOf(value));
        o.put("rule", "");
        return o;
    }

    private static JSONObject nameValue(String name, int value) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("value", value);
        return o;
    }
}
