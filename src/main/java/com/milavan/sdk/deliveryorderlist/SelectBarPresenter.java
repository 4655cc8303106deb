/*
 * Checks that at least one order id was chosen before asking CanFinishOrderAdapter to finish those
 * orders. An empty list only shows a prompt toast and leaves the adapter untouched; a null list
 * throws at size().
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.widget.Toast;

import com.milavan.sdk.delivery.R;

import java.util.ArrayList;

public class SelectBarPresenter {

    private Context mContext;
    private CanFinishOrderAdapter mAdapter;

    public SelectBarPresenter(Context context,CanFinishOrderAdapter adapter){
        mContext = context;
        mAdapter = adapter;
    }

    public void toCompleteDelivery(ArrayList<String> list) {

        if(list.size() < 1){
            Toast.makeText(mContext, R.string.cn_select_order_tip, Toast.LENGTH_SHORT).show();
            return;
        }else{
            mAdapter.finishOrders(list);
        }

    }
}
