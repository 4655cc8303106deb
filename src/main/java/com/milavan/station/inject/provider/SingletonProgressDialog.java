/*
 * Keeps one progress indicator for each context, built once in the injected constructor and then
 * shown, hidden or queried through guarded calls. Each method checks the held instance for null
 * and for whether it is showing, so repeated show or dismiss calls change nothing. After destroy()
 * drops the reference, every method does nothing and isShowing() returns false.
 */
package com.milavan.station.inject.provider;

import android.content.Context;

import com.milavan.wireless.uikit.view.component.l;
import com.taobao.verify.Verifier;

import javax.inject.Inject;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class SingletonProgressDialog {

    private l mProgressDialog;

    private Context mContext;

    @Inject
    public SingletonProgressDialog(Context context) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        mContext = context;
        mProgressDialog = new l(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void showDialog(String msg) {
        // An instance that is already on screen is left as it is, so its message is not replaced
        // while it shows.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        }
    }

    public void showDialog() {
        showDialog("");
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mProgressDialog == null ? false : mProgressDialog.isShowing();
    }

    public void destroy() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }
}
