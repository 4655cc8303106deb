/*
 * Binds a HeaderCard into the header row, showing the name and address and making the phone view
 * tap-to-dial. A tap opens the dialer with the card's phone number, or shows a short toast when
 * that number is empty.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class HeaderCardViewProvider extends ItemViewProvider<HeaderCard, HeaderCardViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_locker_detail_header_card, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final HeaderCard headerCard) {

        // The phone view's text is not set here, only its click handler.
        holder.address.setText(headerCard.address);
        holder.title.setText(headerCard.name);
        // A new listener is set on every bind and replaces the previous one, so a recycled holder
        // always dials the card it currently shows; headerCard is final so the listener can
        // capture it.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                // An empty string counts as no phone number, and a null one would throw at
                // isEmpty().
                if(!headerCard.phone.isEmpty()){
                    PhoneCallUtils.requestDial(view.getContext(), headerCard.phone);
                } else {
                    Toasts.showShort("客服电话为空");
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final TextView title, address, phone;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            address = (TextView) view.findViewById(R.id.address);
            phone = (TextView) view.findViewById(R.id.phone);
        }

    }

}
