/*
 * Binds Empty items to the shared EmptyViewHolder from BaseRecyclerViewAdapter, building the
 * holder from the inflater's context and the parent, and setting its message from Empty.text on
 * each bind.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.adapter.BaseRecyclerViewAdapter;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.ItemViewProvider;

public class EmptyViewProvider extends ItemViewProvider<Empty, BaseRecyclerViewAdapter.EmptyViewHolder> {

    public EmptyViewProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected BaseRecyclerViewAdapter.EmptyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return new BaseRecyclerViewAdapter.EmptyViewHolder(inflater.getContext(), viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseRecyclerViewAdapter.EmptyViewHolder emptyViewHolder, @NonNull Empty empty) {
        // A null text from an Empty made with the no-arg constructor is passed through as is.
        emptyViewHolder.setEmptyText(empty.text);
    }
}
