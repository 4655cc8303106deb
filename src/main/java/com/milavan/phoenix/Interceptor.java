package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * 拦截器
 *
 */
public interface Interceptor {
    /**
     * Interceptor Chain.
     */
    interface Chain {
        /**
         * @return request {@link Uri}.
         */
        @NonNull
        Uri request();

        /**
         * Modify request {@link Uri}, retain intercept chain.
         *
         * @param uri target.
         * @return {@link Chain}.
         */
        @NonNull
        Chain proceed(Uri uri);

        /**
         * Break and release all intercept.
         *
         * @return {@link Chain}.
         */
        @NonNull
        Chain abort();

        /**
         * False once abort was called. Phoenix then returns no Intent, but the remaining
         * interceptors in the list still run.
         */
        boolean isProceed();
    }

    /**
     * Implementation of interceptor.
     *
     * @param chain {@link Chain}
     * @return {@link Chain}
     */
    @NonNull
    Chain intercept(@NonNull Chain chain);
}
