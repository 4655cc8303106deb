/*
 * Builds one row of the punishment list. The constructor inflates a key/value row with no parent,
 * bindData fills it from one PunishHistory, and getView hands the root to the caller, which adds
 * it to its own layout.
 */
package com.milavan.sdk.taking.orderdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.taking.R;

public class PunishHistoryViewHolder {

    @NonNull
    private final View root;
    @NonNull
    private final TextView key, value;

    @SuppressLint("InflateParams")
    public PunishHistoryViewHolder(@NonNull Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.cn_item_punish_history, null);
        key = (TextView) root.findViewById(R.id.key);
        value = (TextView) root.findViewById(R.id.value);
    }

    public void bindData(@NonNull OrderDetail.PunishListWrapper.PunishHistory history) {
        key.setText(history.action);
        // %d needs an integral score; a score of 2 reads "扣 2 分".
        value.setText(String.format("扣 %d 分", history.score));
    }

    @NonNull
    public View getView() {
        return root;
    }
}
