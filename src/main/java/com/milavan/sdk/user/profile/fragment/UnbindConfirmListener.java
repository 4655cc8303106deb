/*
 * Handles a dialog button click by asking the owning fragment's presenter to unbind Alipay, then
 * dismissing the dialog.
 */
package com.milavan.sdk.user.profile.fragment;

import android.content.DialogInterface;

import com.taobao.verify.Verifier;

class UnbindConfirmListener
implements DialogInterface.OnClickListener {

    final CpPersonInfoFragment fragment;

    UnbindConfirmListener(CpPersonInfoFragment fragment)
    {
        this.fragment = fragment;
        // Boolean.FALSE unboxes to false, so this block never executes.
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        fragment.presenter.unbindAlipay();
        dialog.dismiss();
    }
}
