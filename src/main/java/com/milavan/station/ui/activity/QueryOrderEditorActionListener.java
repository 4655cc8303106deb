package com.milavan.station.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taobao.verify.Verifier;

/**
 * Search or enter on the keyboard queries with the current text through queryOrder, which also
 * hides the soft keyboard.
 */
class QueryOrderEditorActionListener implements TextView.OnEditorActionListener {
    final QueryOrderActivity activity;

    QueryOrderEditorActionListener(QueryOrderActivity context) {
        activity = context;
        // Never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.queryOrder(v.getText().toString());
        }
        return true;// consume the action so the default handling does not run
    }
}
