// Stand-in for the mPaaS Lottie view wrapper (not served by any registry): the served Lottie view
// (com.airbnb.android:lottie) under the wrapper's name.
package com.alipay.android.phone.lottie;

import android.content.Context;

public class LottieAnimationView extends com.airbnb.lottie.LottieAnimationView {

    public LottieAnimationView(Context context) {
        super(context);
    }
}
