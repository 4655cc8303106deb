/*
 * Click handler for one row of the week list; it keeps the adapter and the row index so that a
 * click can read that row's first value from the popup's shared week list.
 */
package com.milavan.station.widgets.weekchoose;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

        ItemClickListener(WeekListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int firstDay = this.adapter.window.weekList.get(this.position)[0];
            throw null;
        }

        private final WeekListAdapter adapter;
        private final int position;
    }
