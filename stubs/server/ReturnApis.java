// Stand-in for the station back end's APIs (stubs/server), beside StationApis: the return and
// consult form's contract areas of an express company (queryCompanyExpressList), a voucher
// uploaded for a parcel and a consult sent to its express company, answered from StationData
// (expressAreas, the parcels, voucherTypes and consultTypes; what is sent is kept in vouchers and
// consults) in the data shape of the app's response classes.
package server;

import static server.StationApis.required;
import static server.StationApis.result;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

final class ReturnApis {
    private static final String P = "mtop.milavan.station.poststation.";
    private static final String C = "mtop.milavan.station.community.";

    private ReturnApis() {
    }

    /** The voucher and consult types the form offers. */
    static void sample(StationData d) {
        d.voucherTypes.put(1, "包裹破损凭证");
        d.voucherTypes.put(2, "拒收凭证");
        d.consultTypes.put("LOST", "包裹丢失");
        d.consultTypes.put("DELAY", "物流延误");
    }

    static void register(StationServer s, StationData d) {
        // the contract areas (网点) of an express company at this station
        s.serve(p -> {
            String companyId = required(p, "logisticsCompanyId", "快递公司不能为空");
            if (d.company(companyId) == null) throw new StationServer.BizException("FAIL_BIZ_COMPANY_NOT_EXIST", "快递公司不存在");
            JSONArray list = new JSONArray();
            synchronized (d) {
                for (StationData.ExpressArea a : d.expressAreas) {
                    if (!a.companyId.equals(companyId)) continue;
                    JSONObject o = new JSONObject(true);
                    o.put("relationId", a.expressId);
                    o.put("expressId", a.expressId);
                    o.put("expressCnuerId", a.expressCnuerId);
                    o.put("expressName", a.name);
                    o.put("logisticsCompanyId", Long.valueOf(a.companyId));
                    o.put("expressLgCompanyName", d.company(a.companyId).name);
                    o.put("expressContactName", a.contactName);
                    o.put("expressContactMobile", a.contactMobile);
                    o.put("stationId", Long.valueOf(d.station.stationId));
                    o.put("status", 1);
                    list.add(o);
                }
            }
            return result(list);
        }, C + "collect.queryCompanyExpressList", P + "collect.queryCompanyExpressList");
        s.serve(p -> {
            String code = p.getString("stationOrderCode");
            if (StationData.blank(code) || d.byOrderCode(code.trim()) == null) {
                throw new StationServer.BizException("FAIL_BIZ_ORDER_NOT_EXIST", "订单不存在，无法上传凭证");
            }
            int type = p.getIntValue("voucherType");
            if (!d.voucherTypes.containsKey(type)) throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "凭证类型不存在");
            String picKeys = p.getString("picKeys");
            if (StationData.blank(picKeys) || JSONArray.parseArray(picKeys).isEmpty()) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "请先上传图片");
            }
            StationData.Voucher v = new StationData.Voucher();
            v.stationOrderCode = code.trim();
            v.voucherType = type;
            v.picKeys = picKeys;
            v.remark = p.getString("remark");
            v.expressId = p.getLongValue("expressId");
            v.date = new Date();
            synchronized (d) {
                d.vouchers.add(v);
            }
            return result(true);
        }, P + "collect.uploadVoucher");
        s.serve(p -> {
            String mailNo = required(p, "mailNo", "请输入运单号");
            StationData.Company c = d.company(p.getString("companyId"));
            if (c == null) throw new StationServer.BizException("FAIL_BIZ_COMPANY_NOT_EXIST", "请选择物流公司");
            String type = p.getString("consultType");
            if (StationData.blank(type) || !d.consultTypes.containsKey(type)) {
                throw new StationServer.BizException("FAIL_BIZ_PARAM_ERROR", "咨询类型不存在");
            }
            StationData.Parcel x = d.require(p.getString("stationOrderCode"), mailNo);
            StationData.Consult consult = new StationData.Consult();
            consult.mailNo = x.mailNo;
            consult.stationOrderCode = x.stationOrderCode;
            consult.companyId = c.id;
            consult.expressId = p.getLongValue("expressId");
            consult.consultType = type;
            consult.picKeys = p.getString("picKeys");
            consult.remark = p.getString("remark");
            consult.date = new Date();
            synchronized (d) {
                d.consults.add(consult);
            }
            return result(true);
        }, P + "collect.createExpressConsult");
    }
}
