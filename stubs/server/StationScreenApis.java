// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the Mtop APIs of the
// pre-check-in list and its row actions, the warehousing screens' courier list and need-contact
// count, the return form's setting, the cabinet check-in look-up, the WMS pre-order hand-out, the
// search assistant, the free-sample activities with their redeem codes, the ACCS push log and a
// complaint's order, each answered from StationData in the data shape of the app's response classes.
package server;

import static server.StationApis.page;
import static server.StationApis.required;
import static server.StationApis.result;
import static server.StationApis.time;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.StationData.Complaint;
import server.StationData.Courier;
import server.StationData.Parcel;
import server.StationData.PreOrder;
import server.StationData.SampleActivity;

final class StationScreenApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String C = "mtop.milavan.station.community.";
    private static final String SAMPLE = "mtop.milavan.cntec.shopkeeper.sample.";
    private static final String ASSISTANT_URL = "http://station.example/assistant/index.html";

    private StationScreenApis() {
    }

    /** The sample station's couriers, pre-orders, sample activities and assistant suggestions. */
    static void sample(StationData d) {
        courier(d, 501, "1", "Zhang Wei", 1);
        courier(d, 502, "1", "Zhao Lei", 0);
        courier(d, 503, "2", "Liu Yang", 1);
        courier(d, 504, "2", "Chen Jie", 1);
        preOrder(d, "WMS0001", "SF0000000101", "Zhou Min", "13900000021");
        preOrder(d, "WMS0002", "SF0000000102", "Wu Qiang", "13900000022");
        activity(d, "ACT01", "洗发水试用装", "2026-12-01", "2026-12-31", false, 50, 20, 150, "SP01-0001", "SP01-0002", "SP01-0003");
        activity(d, "ACT02", "牙膏试用装", "2026-11-01", "2026-11-30", true, 30, 10, 100, "SP02-0001");
        d.assistantSuggestions.put("COMMON_PROBLEM", new ArrayList<>(Arrays.asList("包裹入库后怎么通知收件人", "取件码忘记了怎么办")));
        d.assistantSuggestions.put("COMMONLY_AI_TOOL", new ArrayList<>(Arrays.asList("查找滞留包裹")));
    }

    static void register(StationServer s, StationData d) {
        // pre-check-in list: the parcels on their way, a page at a time
        s.serve(p -> {
            station(d, p.getString("stationId"));
            return page(d.find(x -> x.status == StationData.ARRIVING), p, "pageIndex", x -> {
                JSONObject o = new JSONObject(true);
                o.put("receiveMobile", x.mobile);
                o.put("companyName", x.companyName);
                o.put("mailNo", x.mailNo);
                o.put("pickUpCode", x.shelfCode);
                o.put("gmtArrived", time(x.arrivedTime));
                o.put("gmtCreate", time(x.arrivedTime));
                return o;
            });
        }, P + "queryPreCheckInOrder");
        // a pre-check-in row's actions on all of its receiver's parcels on their way:
        // count them, check them in, send them back
        s.serve(p -> result(preCheckIn(receiversArriving(d, p).size(), 0)), P + "queryUserNumForPreCheckIn");
        s.serve(p -> {
            synchronized (d) {
                List<Parcel> found = toHandle(d, p);
                for (Parcel x : found) d.checkIn(x.mailNo, x.companyId, x.companyName, x.recName, x.mobile, null);
                return result(preCheckIn(found.size(), found.size()));
            }
        }, P + "batchSaveStorageForPreCheckIn");
        s.serve(p -> {
            synchronized (d) {
                List<Parcel> found = toHandle(d, p);
                for (Parcel x : found) d.returnToCompany(d.reject(x, StationData.STATION_REJECTED, "取消入库"), "取消入库");
                return result(preCheckIn(found.size(), found.size()));
            }
        }, P + "batchSendBackForPreCheckIn");
        // the couriers of an express company
        s.serve(p -> {
            station(d, p.getString("stationId"));
            StationData.Company c = d.company(required(p, "companyId", "请选择快递公司"));
            if (c == null) throw new StationServer.BizException("FAIL_BIZ_COMPANY_NOT_EXIST", "快递公司不存在");
            List<Courier> found = new ArrayList<>();
            for (Courier x : d.couriers) if (x.companyId.equals(c.id)) found.add(x);
            return page(found, p, "pageIndex", x -> {
                JSONObject o = new JSONObject(true);
                o.put("id", x.id);
                o.put("name", x.name);
                o.put("status", x.status);
                return o;
            });
        }, P + "queryCompanyCourierList");
        // parcels on their way whose receivers are to be phoned before check-in
        s.serve(p -> {
            required(p, "sourceFrom", "来源不能为空");
            JSONObject m = new JSONObject(true);
            m.put("count", d.count(x -> x.status == StationData.ARRIVING));
            m.put("show", true);
            m.put("showTips", false);
            return result(m);
        }, C + "collect.countNeedContactNum", P + "collect.countNeedContactNum");
        s.serve(p -> {
            JSONObject m = new JSONObject(true);
            m.put("ifShowDivisionSelection", d.returnDivisionSelection);
            return result(m);
        }, C + "stationReturnConfig");
        // the cabinet check-in look-up: the parcels under the mail number still to check in
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            JSONArray list = new JSONArray();
            for (Parcel x : d.find(x -> x.mailNo.equalsIgnoreCase(mailNo) && x.status == StationData.ARRIVING)) {
                JSONObject o = new JSONObject(true);
                o.put("mailNo", x.mailNo);
                o.put("stationOrderCode", x.stationOrderCode);
                o.put("logisticsCompanyId", x.companyId);
                o.put("logisticsCompanyName", x.companyName);
                StationData.Company c = d.company(x.companyId);
                o.put("cpCode", c == null ? null : c.code);
                JSONObject custom = new JSONObject(true);
                custom.put("name", x.recName);
                custom.put("mobile", x.mobile);
                o.put("customInfoDTO", custom);
                list.add(o);
            }
            return result(list);
        }, P + "collect.query4CheckIn4Locker");
        // WMS pre-orders: the look-up by waybill or order code and the hand-out to the courier
        s.serve(p -> {
            String code = required(p, "lbx", "请输入运单号");
            JSONArray list = new JSONArray();
            for (PreOrder x : d.preOrders) {
                if (!x.shipped && (code.equalsIgnoreCase(x.waybillNo) || code.equalsIgnoreCase(x.sourceOrderCode))) {
                    JSONObject o = new JSONObject(true);
                    o.put("sourceOrderCode", x.sourceOrderCode);
                    o.put("waybillNo", x.waybillNo);
                    o.put("receivingName", x.receivingName);
                    o.put("receivingPhone", x.receivingPhone);
                    list.add(o);
                }
            }
            return result(list);
        }, P + "collect.wms.list");
        s.serve(p -> {
            String code = required(p, "mailNo", "请输入运单号");
            for (PreOrder x : d.preOrders) {
                if (!x.shipped && (code.equalsIgnoreCase(x.waybillNo) || code.equalsIgnoreCase(x.sourceOrderCode))) {
                    x.shipped = true;
                    return result(true);
                }
            }
            throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "无该包裹记录");
        }, P + "collect.wms.CheckOut");
        // the search assistant: its suggestions, and a search that hands a question to the assistant
        s.serve(p -> {
            if (!"ASSISTANT_SERVICE".equals(required(p, "bizName", "业务不能为空"))) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "不支持的业务");
            }
            JSONArray sections = new JSONArray();
            for (Map.Entry<String, List<String>> e : d.assistantSuggestions.entrySet()) {
                JSONArray items = new JSONArray();
                for (String title : e.getValue()) {
                    JSONObject item = new JSONObject(true);
                    item.put("title", title);
                    item.put("value", title);
                    items.add(item);
                }
                JSONObject section = new JSONObject(true);
                section.put("type", e.getKey());
                section.put("sectionName", "COMMON_PROBLEM".equals(e.getKey()) ? "常见问题" : "AI工具");
                section.put("sectionList", items);
                sections.add(section);
            }
            JSONObject m = new JSONObject(true);
            m.put("baseUrl", ASSISTANT_URL);
            m.put("section", sections);
            return result(m);
        }, P + "superSearch.recommend");
        s.serve(p -> {
            String keyword = required(p, "keyWord", "请输入搜索内容");
            List<Parcel> found = d.search(keyword, x -> true);
            JSONArray list = new JSONArray();
            for (Parcel x : found) {
                JSONObject o = new JSONObject(true);
                o.put("mailNo", x.mailNo);
                o.put("stationOrderCode", x.stationOrderCode);
                o.put("status", x.status);
                o.put("companyName", x.companyName);
                o.put("receiverName", x.recName);
                o.put("receiverMobile", x.mobile);
                o.put("authCode", x.shelfCode);
                list.add(o);
            }
            JSONObject m = new JSONObject(true);
            // what matches no parcel and is no mobile, mail number or code is a question for the assistant
            m.put("forwardAI", String.valueOf(found.isEmpty() && !keyword.matches("[A-Za-z0-9-]+")));
            m.put("queryType", StationData.queryType(keyword, found));
            m.put("totalCount", found.size());
            m.put("orderList", list);
            return result(m.toJSONString());
        }, C + "collect.searchOrder.cn");
        // free-sample activities: the station's tasks and the redeeming of a receiver's code
        s.serve(p -> {
            station(d, p.getString("resourceId"));
            JSONArray tasks = new JSONArray();
            for (SampleActivity a : d.sampleActivities) tasks.add(task(a));
            JSONObject m = new JSONObject(true);
            m.put("bizRuleText", "扫描收件人的核销码发放试用装,每发放一份计入活动收益");
            m.put("bizRuleUrl", "http://station.example/sample/rule.html");
            m.put("taskList", tasks);
            return result(m);
        }, SAMPLE + "queryFreeSamplesActivityIncome");
        s.serve(p -> {
            station(d, p.getString("resourceId"));
            String code = required(p, "redeemData", "核销码不能为空");
            for (SampleActivity a : d.sampleActivities) {
                if (!a.codes.contains(code)) continue;
                if (a.ended) throw new StationServer.BizException("FAIL_BIZ_ACTIVITY_ENDED", "活动已结束");
                if (!a.redeemed.add(code)) throw new StationServer.BizException("FAIL_BIZ_CODE_USED", "该核销码已使用");
                JSONObject m = new JSONObject(true);
                m.put("actId", a.actId);
                m.put("consumeDate", time(new Date()));
                m.put("consumeRedeemCode", code);
                m.put("consumeResourceId", d.station.stationId);
                m.put("consumeResult", "SUCCESS");
                m.put("consumeResultText", "核销成功," + a.name + "已发放 " + a.redeemed.size() + "/" + a.quantity);
                m.put("consumeSrcType", p.getString("consumeSrcType"));
                return result(m);
            }
            throw new StationServer.BizException("FAIL_BIZ_CODE_NOT_EXIST", "核销码不存在");
        }, SAMPLE + "redeemDataConsume");
        // every ACCS push the app receives is reported here
        s.serve(p -> {
            StationData.PushLog log = new StationData.PushLog();
            log.serviceId = required(p, "serviceId", "通道不能为空");
            log.dataId = required(p, "dataId", "消息不能为空");
            log.userId = p.getString("userId");
            log.time = new Date();
            synchronized (d) {
                d.pushLogs.add(log);
            }
            return result(true);
        }, P + "accs.log");
        // a complaint's parcel, as the complaint's order screen shows it
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "运单号不能为空");
            Complaint complaint = null;
            for (Complaint c : d.complaints) if (mailNo.equalsIgnoreCase(c.mailNo)) complaint = c;
            Parcel x = complaint == null ? null : d.byMailNo(mailNo);
            if (x == null) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "投诉的包裹不存在");
            boolean trade = p.getLongValue("tradeId") > 0;
            JSONObject m = new JSONObject(true);
            m.put("mailNo", x.mailNo);
            m.put("companyName", x.companyName);
            m.put("gmtArrived", (x.checkInTime != null ? x.checkInTime : x.arrivedTime).getTime());
            m.put("gmtPickup", x.pickupTime == null ? null : x.pickupTime.getTime());
            m.put("orderSource", trade ? 1 : 2);
            m.put("orderSourceName", trade ? "淘宝订单" : "非淘宝订单");
            m.put("stationId", Long.valueOf(d.station.stationId));
            return result(m);
        }, P + "complain.lgorder.query", "mtop.milavan.station.complain.lgorder.query");
    }

    private static void station(StationData d, String stationId) {
        if (!d.station.stationId.equals(stationId)) {
            throw new StationServer.BizException("FAIL_BIZ_STATION_NOT_EXIST", "站点不存在");
        }
    }

    /** The parcels on their way to the station for the receiver's mobile. */
    private static List<Parcel> receiversArriving(StationData d, JSONObject p) {
        station(d, p.getString("stationId"));
        String mobile = required(p, "mobile", "手机号不能为空");
        return d.find(x -> x.status == StationData.ARRIVING && mobile.equals(x.mobile));
    }

    private static List<Parcel> toHandle(StationData d, JSONObject p) {
        List<Parcel> found = receiversArriving(d, p);
        if (found.isEmpty()) throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "该用户没有待入库的包裹");
        return found;
    }

    private static JSONObject preCheckIn(int total, int done) {
        JSONObject m = new JSONObject(true);
        m.put("totalOrderCount", total);
        m.put("successOrderCount", done);
        m.put("sucess", true);
        // parcels on their way belong to no contract area, so no balance falls short
        m.put("balanceInsufficient", false);
        return m;
    }

    private static JSONObject task(SampleActivity a) {
        int sold = a.redeemed.size();
        JSONObject o = new JSONObject(true);
        o.put("actId", a.actId);
        o.put("actName", a.name);
        o.put("actStatusText", a.ended ? "已结束" : "进行中");
        o.put("actBeginDate", a.beginDate);
        o.put("actEndDate", a.endDate);
        o.put("actUpStdText", sold >= a.standard ? "已达标" : "未达标");
        o.put("resourceActInvSold", String.valueOf(sold));
        o.put("resourceActInvQuantity", String.valueOf(a.quantity));
        o.put("resourceActInvSellable", String.valueOf(a.quantity - sold));
        o.put("resourceEstimateIncome", String.format("%.2f", sold * a.income / 100.0));
        return o;
    }

    private static void courier(StationData d, long id, String companyId, String name, int status) {
        Courier c = new Courier();
        c.id = id;
        c.companyId = companyId;
        c.name = name;
        c.status = status;
        d.couriers.add(c);
    }

    private static void preOrder(StationData d, String code, String waybillNo, String name, String phone) {
        PreOrder o = new PreOrder();
        o.sourceOrderCode = code;
        o.waybillNo = waybillNo;
        o.receivingName = name;
        o.receivingPhone = phone;
        d.preOrders.add(o);
    }

    private static void activity(StationData d, String id, String name, String begin, String end, boolean ended,
                                 int quantity, int standard, int income, String... codes) {
        SampleActivity a = new SampleActivity();
        a.actId = id;
        a.name = name;
        a.beginDate = begin;
        a.endDate = end;
        a.ended = ended;
        a.quantity = quantity;
        a.standard = standard;
        a.income = income;
        a.codes.addAll(Arrays.asList(codes));
        d.sampleActivities.add(a);
    }
}
