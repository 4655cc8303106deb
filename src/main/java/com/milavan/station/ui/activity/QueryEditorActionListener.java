/*
 * Runs an order lookup from a QueryActivity text field: on the search action or an Enter key-down
 * it hides the soft keyboard, then passes the typed text to the activity's presenter.
 */
package com.milavan.station.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taobao.verify.Verifier;

class QueryEditorActionListener implements TextView.OnEditorActionListener {
    final QueryActivity activity;

    QueryEditorActionListener(QueryActivity context) {
        activity = context;
        // Never runs; only keeps a reference to Verifier
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter is matched only on key down, so one key press triggers one lookup rather than a
        // second one on key up.
        if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.mStationUtils.hideSoftKeyboard(activity);
            activity.mQueryBagInfoPresenter.getOrderInfoByNumber(v.getText().toString());
        }
        return true;// consume the action so the default handling does not run
    }
}
