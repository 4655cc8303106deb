/*
 * Maps the statement page response: two paging cursors and a nested object holding the statement
 * entries. getListData copies the entries into an array and returns an empty array when the list
 * is null or empty. setListData replaces the nested list with the given array. getNextIndex
 * reports only the settlement cursor.
 */
package com.milavan.sdk.user.profile.statement;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.entity.AccountStatement;

import java.util.Arrays;
import java.util.List;

public class StatementResultList extends ResultList<AccountStatement> {
    private static final String TAG = StatementResultList.class.getSimpleName();

    /**
     * StatementAdapter reads this after each parse and sends it back as start_index_settlement.
     * The withdraw cursor below works the same way with start_index_withdraw.
     */
    @JSONField(name = "next_start_id_settlement")
    public long nextStartIdOfSettlement;

    @JSONField(name = "next_start_id_withdraw")
    public long nextStartIdOfWithdraw;

    @JSONField(name = "list")
    public transient ListEntity list;

    @Deprecated
    @Override
    public final long getNextIndex() {
        return nextStartIdOfSettlement;
    }

    // this method will not work.
    @Deprecated
    @Override public final void setNextIndex(long nextINdex) {
        super.setNextIndex(nextINdex);
    }

    @Override
    public AccountStatement[] getListData() {
        AccountStatement[] statements;
        if (list.statement != null && list.statement.size() > 0) {
            statements = new AccountStatement[list.statement.size()];
            statements = list.statement.toArray(statements);
        } else {
            statements = new AccountStatement[0];
        }
        return statements;
    }

    @Override
    public void setListData(AccountStatement[] data) {
        list.statement = Arrays.asList(data);
    }

    public static class ListEntity {
        @JSONField(name = "statement")
        public List<AccountStatement> statement;
    }
}
