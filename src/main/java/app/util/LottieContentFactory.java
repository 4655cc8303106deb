/*
 * Creates the content for one layer of a Lottie drawable; the result may be null.
 */
package app.util;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public interface LottieContentFactory {
    @Nullable
    Content createContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.a layer);
}
