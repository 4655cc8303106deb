/*
 * Click handler for a radio button on one row of the company list. It makes the adapter's states
 * map work as a single choice: every row is cleared, then this row is set, and the list is
 * redrawn.
 */
package com.milavan.station.customview.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.taobao.verify.Verifier;

class CompanyRadioClickListener implements View.OnClickListener {
    final int position;
    final MyCompanyListAdapter adapter;
    final RadioButton button;

    CompanyRadioClickListener(final MyCompanyListAdapter adapter, final int position, final RadioButton button) {
        this.adapter = adapter;
        this.position = position;
        this.button = button;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public void onClick(final View v) {
        for (final String key : adapter.states.keySet()) {
            adapter.states.put(key, false);
        }
        // The key is the row position as a decimal string. The value is the button's checked state
        // after the click, so if it is unchecked, no row stays selected.
        adapter.states.put(String.valueOf(position), button.isChecked());
        adapter.notifyDataSetChanged();
    }
}
