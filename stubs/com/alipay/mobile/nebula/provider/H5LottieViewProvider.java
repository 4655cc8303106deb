// Stand-in for the Nebula H5 container's Lottie view provider interface (not served by any
// registry): a host that supports Lottie embed views sets one in the provider manager.
package com.alipay.mobile.nebula.provider;

public interface H5LottieViewProvider {
}
