/*
 * Deprecated item-only adapter for person-info rows whose network hooks are all empty. getData
 * returns false, parse returns null, and there are no request params or response key, so rows come
 * only from data set from outside. Each new PersonInfoViewHolder receives the click listener
 * stored by setOnActionClickListener.
 */
package com.milavan.sdk.user.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.GroupRecyclerViewAdapter;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.profile.viewmodel.CpPersonInfoItem;
import com.milavan.sdk.user.profile.viewmodel.PersonInfoViewHolder;
import com.taobao.verify.Verifier;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * @Description: 个人资料编辑列表Adapter
 * 此类不再使用
 */
@Deprecated
public class CpPersonInfoListAdapter extends GroupRecyclerViewAdapter<CpPersonInfoItem> {

    private View.OnClickListener actionListener;

    public CpPersonInfoListAdapter() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    protected ResultList<CpPersonInfoItem> parseJSONObject2ResultList(JSONObject jsonObject) {
        return null;
    }

    @Override
    protected TreeMap<String, String> getRequestParams() {
        return null;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        PersonInfoViewHolder holder = new PersonInfoViewHolder(context, viewGroup);
        // The listener is handed over when a holder is created. Holders made before
        // setOnActionClickListener is called keep the old value, which may be null.
        holder.setOnActionClickListener(actionListener);
        return holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Each row binds the list element at the same position; this adapter has no header offset.
        holder.setObject(getList().get(position));
    }

    @Override
    protected String getResponseUrl() {
        return "";
    }

    @Override
    public boolean getData() {
        return false;
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnActionClickListener(View.OnClickListener listener) {
        actionListener = listener;
    }
}
