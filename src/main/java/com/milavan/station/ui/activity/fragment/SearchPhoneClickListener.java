/*
 * Click handler for rows of the phone search list: it hides the list and copies the chosen row's
 * receiver mobile and name into the fragment's phone and receiver fields.
 */
package com.milavan.station.ui.activity.fragment;

import android.view.View;

import com.milavan.station.mtop.business.datamodel.SearchPhoneDTO;
import com.taobao.verify.Verifier;

class SearchPhoneClickListener implements View.OnClickListener {

    final OrderInfoEditableFragment fragment;

    SearchPhoneClickListener(OrderInfoEditableFragment orderInfoEditableFragment) {
        this.fragment = orderInfoEditableFragment;
        // Never runs; only references Verifier.
        if (Boolean.FALSE.booleanValue()) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onClick(View view) {
        this.fragment.searchPhoneListView.setVisibility(8);
        // The clicked view's tag must hold a SearchPhoneDTO; any other type makes this cast throw,
        // and a null tag fails on the next line.
        SearchPhoneDTO dto = (SearchPhoneDTO) view.getTag();
        this.fragment.etPhoneNumber.setText(dto.getReceiverMobile());
        this.fragment.etReceiver.setText(dto.getReceiverName());
    }
}
