/*
 * Backs the personal-center list, which has one header row showing a PostMan profile and item rows
 * whose first item shows the wallet balance. Data is shown first from the local cache through
 * displayCacheData, then from the network request described by getRequestParams and
 * getResponseUrl. The parse hook writes the parsed profile to the cache and pushes it into the
 * header and the wallet row, instead of returning list data. The header binding reads mHeaderData,
 * which both the cache path and the network path write.
 */
package com.milavan.sdk.user.profile.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.GroupRecyclerViewAdapter;
import com.milavan.sdk.common.helper.PersonInfoCacheHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.PostMan;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterItem;
import com.milavan.sdk.user.profile.viewmodel.CpPersonCenterViewHolder;
import com.milavan.sdk.user.profile.viewmodel.CpPersonHeaderViewHolder;
import com.taobao.verify.Verifier;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @Description: 个人中心列表Adapter
 */

public class CpPersonCenterListAdapter extends GroupRecyclerViewAdapter<CpPersonCenterItem> {

    /**
     * 用户ID
     */
    private String mUserId;

    /**
     * HeaderView
     */
    private PostMan mHeaderData;

    public CpPersonCenterListAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        // The user id is read once, at construction, so later cache lookups use the account that
        // was logged in when the adapter was created.
        mUserId = CourierSDK.instance().accountService().session().getCnUserID();
    }

    @Override
    protected ResultList<CpPersonCenterItem> parseJSONObject2ResultList(JSONObject jsonObject) {
        try {
            // The response JSON is turned back into a string and mapped onto PostMan by fastjson.
            // If parsing or the cache update fails, the error is only printed and nothing is
            // applied.
            PostMan postman = JSON.parseObject(jsonObject.toString(), PostMan.class);
            PersonInfoCacheHelper.instance().update(postman);
            updateInfoData(postman);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No list data is produced, so the item rows stay the ones the fragment set. Only the
        // header and the wallet text change, through updateInfoData.
        return null;
    }

    /**
     * 请求首显示缓存数据
     */
    public void displayCacheData() {
        // With no cached profile, a new PostMan holding only the account name is shown. With a
        // cached profile, its deposit is replaced by the "--.--" placeholder, so the wallet row
        // shows the placeholder instead of the cached balance.
        PostMan cache = PersonInfoCacheHelper.instance().getData(mUserId);
        //如果缓存数据空
        if (cache == null) {
            cache = new PostMan();
            cache.setName(CourierSDK.instance().accountService().userInfo().getName());
        } else {
            cache.setTotalDeposit("--.--");
        }
        updateInfoData(cache);
    }

    /**
     * 更新个人信息
     *
     * @param result 个人信息
     */
    public void updateInfoData(PostMan result) {
        // A null profile is ignored and the previous header data is kept. With an empty item list,
        // only mHeaderData changes.
        if (result != null) {
            this.mHeaderData = result;
            if (getList() != null && getList().size() > 0) {
                //更新可用余额
                CpPersonCenterItem wallet = getList().get(0);
                wallet.setTxtInfo(result.getTotalDeposit());
                updateItem(wallet, 0);
            }
        }
    }

    @Override
    protected TreeMap<String, String> getRequestParams() {
        TreeMap<String, String> params = new TreeMap<>();
        // The method name is the only request parameter. getResponseUrl returns the response key
        // for this same method.
        params.put("method", "milavan.guoguo.delivery.userinfo");
        return params;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        return new CpPersonCenterViewHolder(context, viewGroup);
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        holder.setObject(getList().get(position));
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        // mHeaderData is null until displayCacheData or a parsed response has set it.
        holder.setObject(mHeaderData);
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        return new CpPersonHeaderViewHolder(parent.getContext(), parent, R.layout.cn_person_center_fragment_header);
    }

    @Override
    protected int getHeaderViewCount() {
        // There is exactly one header row, bound to the profile.
        return 1;
    }

    @Override
    protected String getResponseUrl() {
        return "milavan_guoguo_delivery_userinfo_response";
    }
}
