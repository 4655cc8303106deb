package com.milavan.station.bussiness.companyExpress;

import android.content.Context;

import com.milavan.station.common_business.utils.StationAndDeviceInfoUtils;
import com.milavan.station.foundation.toast.ToastUtil;
import com.milavan.station.foundation.toolkit.text.StringUtil;
import com.milavan.station.jsbridge.DataCallback;
import com.milavan.station.mtop.business.datamodel.SpayBalanceCheckResultDTO;
import com.milavan.station.mtop.business.datamodel.SpayStaExpressRelationDTO;
import com.milavan.station.mtop.business.datamodel.StationCompanyExpressInfoDTO;
import com.milavan.station.mtop.standard.request.QueryCompanyExpressList;
import com.milavan.station.mtop.standard.request.QueryExpressInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ExpressCallback;
import app.util.ExpressInfoHelper;

/**
 * Companies of the station and, per company, its express branches, for the company keyboard of
 * the check-in screen. An express list fetched once is kept on its company and answered from
 * memory afterwards.
 */
public class CompanyExpressDataSource {

    /**
     * Name of the placeholder branch offered when a company has none; choosing it means no branch.
     */
    public static final String EMPTY_EXPRESS_NAME = "无承包区";

    public static final String emptyText = EMPTY_EXPRESS_NAME;

    private final Context context;

    /**
     * Replaced, not filled in place, when a load finishes: holders of the old reference re-read it.
     */
    public List<StationCompanyExpressInfoDTO> companyList = new ArrayList<>();

    public CompanyExpressDataSource(Context context) {
        this.context = context;
    }

    public void init() {
        loadCompanies();
    }

    /**
     * Loads the company list; a failure keeps the previous list and shows the message.
     */
    public void loadCompanies() {
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", getSourceFrom());
        new QueryCompanyExpressList().request(params, (success, data, extra, message) -> {
            if (!success) {
                ToastUtil.show(context, StringUtil.isNotBlank(message) ? message : "服务出错了，请稍后重试");
            } else if (data != null) {
                companyList = data;
            }
        });
    }

    /**
     * One placeholder branch named EMPTY_EXPRESS_NAME, new on each call.
     */
    public List<SpayStaExpressRelationDTO> getDefaultExpressList() {
        List<SpayStaExpressRelationDTO> list = new ArrayList<>();
        SpayStaExpressRelationDTO express = new SpayStaExpressRelationDTO();
        express.setExpressName(EMPTY_EXPRESS_NAME);
        list.add(express);
        return list;
    }

    /**
     * First company with the given id, or null.
     */
    public StationCompanyExpressInfoDTO getCompanyExpressInfo(String companyId) {
        if (companyId == null || companyList == null) {
            return null;
        }
        for (StationCompanyExpressInfoDTO company : companyList) {
            if (company != null && companyId.equals(company.getCompanyId())) {
                return company;
            }
        }
        return null;
    }

    /**
     * Answers from the company's kept list when it has one, else asks the server and keeps the
     * answer on every company with this id. A blank id fails with "-2".
     */
    public void queryExpressList(final String companyId, final DataCallback<List<SpayStaExpressRelationDTO>> callback) {
        if (StringUtil.isBlank(companyId)) {
            callback.onFail("-2", "快递公司为空");
            return;
        }
        StationCompanyExpressInfoDTO company = getCompanyExpressInfo(companyId);
        if (company != null && company.isContainsExpressList()) {
            callback.onSuccess(company.getExpressList());
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sourceFrom", getSourceFrom());
        params.put("logisticsCompanyId", companyId);
        new QueryExpressInfo().request(params, (success, data, extra, message) -> {
            if (!success) {
                callback.onFail("", message);
                return;
            }
            if (data != null && companyList != null) {
                for (StationCompanyExpressInfoDTO item : companyList) {
                    if (item != null && companyId.equals(item.getCompanyId())) {
                        item.setContainsExpressList(true);
                        item.setExpressList(data);
                    }
                }
            }
            callback.onSuccess(data);
        });
    }

    /**
     * Balance check of an express branch; its relation id is taken from the kept express lists.
     */
    public void checkBalance(long expressId, final DataCallback<SpayBalanceCheckResultDTO> callback) {
        ExpressInfoHelper.getInstance().checkExpress(expressId, findRelationId(expressId), getSourceFrom(),
                new ExpressCallback<SpayBalanceCheckResultDTO>() {
                    @Override
                    public void onSuccess(SpayBalanceCheckResultDTO data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }

    private long findRelationId(long expressId) {
        if (companyList == null) {
            return 0;
        }
        for (StationCompanyExpressInfoDTO company : companyList) {
            if (company == null || company.getExpressList() == null) {
                continue;
            }
            for (SpayStaExpressRelationDTO express : company.getExpressList()) {
                if (express != null && express.getExpressId() != null && express.getExpressId() == expressId
                        && express.getRelationId() != null) {
                    return express.getRelationId();
                }
            }
        }
        return 0;
    }

    private String getSourceFrom() {
        return StationAndDeviceInfoUtils.getInstance().getSourceFrom();
    }
}
