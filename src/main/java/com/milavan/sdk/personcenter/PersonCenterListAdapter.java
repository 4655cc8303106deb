/*
 * Supplies the personal-center list: the fixed menu from the fragment plus one header with the
 * courier's profile and dispatch statistics. The base CpPersonCenterListAdapter is configured
 * through hooks. getRequestParams and getResponseUrl describe the request, and
 * parseJSONObject2ResultList turns the response into mHeaderData. The header hooks render that
 * value with PersonHeaderViewHolder, while menu rows use PersonCenterViewHolder. mHeaderData is
 * shared between parsing and header binding, so the header shows whatever the last successful
 * parse stored.
 */
package com.milavan.sdk.personcenter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.PersonInfo;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.adapter.CpPersonCenterListAdapter;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;

import java.util.TreeMap;

import org.json.JSONObject;

public class PersonCenterListAdapter extends CpPersonCenterListAdapter {
    private String delivererId;
    private PersonInfo mHeaderData;

    public PersonCenterListAdapter() {
        super();
        // A session must exist when the adapter is constructed, because session() is dereferenced
        // directly. The id is captured only once here.
        delivererId = CourierSDK.instance().accountService().session().getCnUserID();
    }

    @Override
    protected ResultList<CpPersonCenterItem> parseJSONObject2ResultList(JSONObject resultDoc) {
        try {
            PersonInfo data = JSON.parseObject(resultDoc.toString(), PersonInfo.class);
            User user = CourierSDK.instance().accountService().userInfo();
            if (user != null) {
                data.setAvatarUrl(user.getAvatarUrl());
                data.setDeliverName(user.getName());
            }
            mHeaderData = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected TreeMap<String, String> getRequestParams() {
        // A TreeMap keeps its keys sorted, so method comes before user_id when the map is
        // iterated.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.order.courier.dispatchcount");
        params.put("user_id", delivererId);
        return params;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new PersonCenterViewHolder(context, parent);
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        // mHeaderData can still be null before the first response.
        // PersonHeaderViewHolder.setObject returns early on null and leaves the views as inflated.
        holder.setObject(mHeaderData);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new PersonHeaderViewHolder(parent.getContext(), parent, R.layout.cn_delivery_header_person_center);
    }

    @Override
    protected String getResponseUrl() {
        // Matches the method name from getRequestParams with its dots replaced by underscores and
        // _response appended.
        return "milavan_yima_order_courier_dispatchcount_response";
    }


    @Override
    protected int getHeaderViewCount() {
        // Exactly one header row, the profile block created by onCreateHeaderViewHolder.
        return 1;
    }

}
