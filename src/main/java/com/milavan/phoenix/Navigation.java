package com.milavan.phoenix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

/**
 * Navigator describes a set of flows for create Android Intent.
 * The Result {@link Intent#ACTION_VIEW}, so must config the activity with filter:
 * <intent-filter>
 *     <action android:name="android.intent.action.VIEW" />
 *     <category android:name="android.intent.category.DEFAULT" />
 * </intent-filter>
 */
public interface Navigation {

    /**
     * Extra methods.
     *
     */
    interface Extra {
        @NonNull
        Extra putParcelable(@NonNull String key, @NonNull Parcelable value);

        @NonNull
        Extra putSerializable(@NonNull String key, @NonNull Serializable value);

        /**
         * Copies every entry into the pending extras; a key that is already present takes the new
         * value.
         */
        @NonNull
        Extra putExtras(@NonNull Bundle extras);

        /**
         * Null when an interceptor aborted or no target is bound to the source.
         */
        @Nullable
        Intent getIntent();

        void start();
    }

    /**
     * Encode.
     *
     */
    interface Encode {
        @NonNull
        Extra thenExtra();

        /**
         * Stored until getIntent. Repeating a key keeps only the last value.
         */
        @NonNull
        Encode appendQueryParameter(@NonNull String key, @NonNull String value);

        /**
         * Looks only at the bound targets. It runs no interceptors and no observers, so true does
         * not promise a non-null Intent.
         */
        boolean hasTarget();

        @Nullable
        Intent getIntent();

        void start();
    }

    /**
     * Set context and source.
     *
     * @param context {@link Context}.
     * @param source Source string.
     *
     * @return Navigation.Encode, for the next logic.
     */
    @NonNull
    Encode navigate(@NonNull Context context, @NonNull String source);

    /**
     * Start with intent flag.
     *
     * @param context {@link Context}.
     * @param source Source string.
     * @param flag int, see {@link Intent#setFlags(int)}
     *
     * @return Navigation.Encode, for the next logic.
     */
    @NonNull
    Encode navigateWithFlag(@NonNull Context context, @NonNull String source, int flag);

    /**
     * Starts nothing and only logs a warning when getIntent returns null.
     */
    void start();

    @Nullable
    Intent getIntent();
}
