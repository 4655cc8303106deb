/*
 * Toggles one row's check mark in the query result list. It stores the new state in the adapter's
 * states map under the row position, then tells an optional listener whether the list is now fully
 * checked or fully unchecked.
 */
package com.milavan.station.customview.adapter;

import android.view.View;

import com.taobao.verify.Verifier;

class QueryResultCheckClickListener implements View.OnClickListener {
    final int position;
    final MyQueryResultListAdapter adapter;

    QueryResultCheckClickListener(final MyQueryResultListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void onClick(final View v) {
        // The new state is the opposite of the view's selected flag before this click.
        final boolean isSelect = !v.isSelected();
        if (adapter.isSingleChioceMode) {
            for (final String key : adapter.states.keySet()) {
                adapter.states.put(key, false);
            }
            // In single-choice mode this row is always set to true, so clicking a row that is
            // already checked does not clear it.
            adapter.states.put(String.valueOf(position), true);
        } else {
            adapter.states.put(String.valueOf(position), isSelect);
        }
        adapter.notifyDataSetChanged();
        if (adapter.mCheckAllItemListener != null) {
            // The first flag is true only if this click checked the row and every row is checked.
            // The second is true only if this click unchecked the row and none are checked.
            adapter.mCheckAllItemListener.onItemCheckChanged(isSelect && adapter.isAllItemChecked(), !isSelect && adapter.isAllItemUnChecked());
        }
    }
}
