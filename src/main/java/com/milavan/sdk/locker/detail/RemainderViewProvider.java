/*
 * Binds a Remainder item to a list row for the multitype RecyclerView adapter. onCreateViewHolder
 * inflates the row layout and the ViewHolder looks up its three RemainderInfoView children once.
 * onBindViewHolder then copies the large, medium and small counts of each Remainder into those
 * views. Row views are reused, so every bind sets all six values rather than only the ones that
 * changed.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.delivery.R;
import com.milavan.sdk.locker.detail.widget.RemainderInfoView;
import com.taobao.verify.Verifier;

import me.drakeet.multitype.ItemViewProvider;

public class RemainderViewProvider extends ItemViewProvider<Remainder, RemainderViewProvider.ViewHolder> {
    public RemainderViewProvider() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // attachToRoot is false so the RecyclerView attaches the row itself; the layout must hold
        // RemainderInfoView views with ids big, medium and small, which ViewHolder casts and
        // binding dereferences.
        View view = inflater.inflate(R.layout.cn_item_locker_detail_remainder, root, false);
        return new ViewHolder(view);

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Remainder remainder) {
        // Each setter stores its value and invalidates that view; the large counts go to the view
        // with id big.
        holder.big.setActivated(remainder.largeActivated);
        holder.medium.setActivated(remainder.mediumActivated);
        holder.small.setActivated(remainder.smallActivated);

        holder.big.setHint(remainder.largeHint);
        holder.medium.setHint(remainder.mediumHint);
        holder.small.setHint(remainder.smallHint);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RemainderInfoView big;
        private RemainderInfoView medium;
        private RemainderInfoView small;

        ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                String.valueOf(Verifier.class);
            }
            // Looking the children up once per holder keeps findViewById out of every bind.
            big = (RemainderInfoView) itemView.findViewById(R.id.big);
            medium = (RemainderInfoView) itemView.findViewById(R.id.medium);
            small = (RemainderInfoView) itemView.findViewById(R.id.small);
        }
    }
}
