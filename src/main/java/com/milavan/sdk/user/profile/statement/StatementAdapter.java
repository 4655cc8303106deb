/*
 * Feeds the statement list and its single header from one paged network call. Each request carries
 * two independent cursors, one for settlement and one for withdraw records. Each parsed response
 * overwrites both cursors and the Account that the header binds. reset clears the cursors before
 * delegating, so a refresh starts again at zero. Rows bind from getList() by position, while the
 * header binds whichever Account was parsed last.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.TreeMap;

import org.json.JSONObject;

public class StatementAdapter extends ListRecyclerViewAdapter<AccountStatement> {

    /**
     * Replaced on every parsed response and stays null until the first one; the header rebinds
     * from it.
     */
    private Account account;
    /**
     * Server-supplied cursor for the next settlement page; 0 means start from the beginning, and
     * any non-positive value is sent as "0".
     */
    private long nextStartIdOfSettlement;
    private long nextStartIdOfWithdraw;
    private Activity mActivity;

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new StatementViewHolder(context, parent, R.layout.cn_statement_item);
    }

    @Override protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        AccountStatement accountStatement = getList().get(position);
        if (holder instanceof StatementViewHolder) {
            ((StatementViewHolder) holder).setStatement(accountStatement);
        }
    }

    @Override protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof StatementHeaderViewHolder) {
            ((StatementHeaderViewHolder) holder).setAccount(account);
        }
    }

    /**
     * Each header gets its own BindAlipayPresenter. setPresenter also runs the holder's view
     * setup, so it must come before any binding.
     */
    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        StatementHeaderViewHolder holder =
            new StatementHeaderViewHolder(parent.getContext(), parent, R.layout.cn_statement_header_item);
        BindAlipayPresenter presenter = new BindAlipayPresenter(holder);
        holder.setPresenter(presenter);
        holder.setActivity(mActivity);
        return holder;
    }

    /**
     * Must be called before the header is created, because onCreateHeaderViewHolder reads
     * mActivity at that point.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected int getHeaderViewCount() {
        // Exactly one header row sits above the statement rows.
        return 1;
    }

    @Override
    public void reset(boolean notify) {
        nextStartIdOfSettlement = 0;
        nextStartIdOfWithdraw = 0;
        super.reset(notify);
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        // A new loader is built on each call, but the cursors it reads and writes live in the
        // adapter, so they carry over between loaders.
        return new VolleyLoader() {

            private StatementResultList resultList;

            @Override
            public String getRequestMethod() {
                return "milavan.nbbalance.top.mywallet";
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject response) {
                // The whole response maps to Account, and the statement list is taken from it. The
                // cursors from this page drive the next request.
                account = JSON.parseObject(response.toString(), Account.class);
                resultList = account.getStatementList();
                nextStartIdOfSettlement = resultList.nextStartIdOfSettlement;
                nextStartIdOfWithdraw = resultList.nextStartIdOfWithdraw;
                return resultList;
            }

            @Override
            public TreeMap<String, String> getRequestParams(long nextIndex) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("limit", "10");

                params.put("start_index_settlement", nextStartIdOfSettlement <= 0 ? "0"
                    : String.valueOf(nextStartIdOfSettlement));
                params.put("start_index_withdraw", nextStartIdOfWithdraw <= 0 ? "0"
                    : String.valueOf(nextStartIdOfWithdraw));
                return params;
            }
        };
    }
}
