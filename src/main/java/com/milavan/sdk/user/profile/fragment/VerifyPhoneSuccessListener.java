/*
 * Starts Alipay authorization through the owning fragment's presenter once the phone verification
 * dialog reports success.
 */
package com.milavan.sdk.user.profile.fragment;

import com.milavan.sdk.common.widget.verify.VerifyPhoneDialog;
import com.taobao.verify.Verifier;

class VerifyPhoneSuccessListener implements VerifyPhoneDialog.OnSuccessListener {

    final CpPersonInfoFragment fragment;

    VerifyPhoneSuccessListener(CpPersonInfoFragment fragment)
    {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onSuccess()
    {
        // The presenter is read from the fragment when the callback fires, not captured at
        // construction.
        fragment.presenter.alipayAuth();
    }
}
