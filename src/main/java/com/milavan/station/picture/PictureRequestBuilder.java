/*
 * Fills one Request through chained setters and hands it out with build(). Its fields are
 * package-private, so PhotoTransferee reads them directly.
 */
package com.milavan.station.picture;

import com.milavan.station.foundation.toolkit.image.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the request a {@link PhotoTransferee} shows: the pictures, the one to start at, the
 * loader that draws them and the caller's scene and request id.
 */
public class PictureRequestBuilder {

    private final Request request = new Request();

    public static PictureRequestBuilder create() {
        return new PictureRequestBuilder();
    }

    public PictureRequestBuilder setLoader(ImageLoaderHelper loader) {
        request.loader = loader;
        return this;
    }

    public PictureRequestBuilder setImageUrls(List<String> imageUrls) {
        // Copies the list, so later changes by the caller do not reach the request. Null becomes
        // an empty list, like the default, so show() can loop without a null check.
        request.imageUrls = imageUrls == null ? new ArrayList<String>() : new ArrayList<>(imageUrls);
        return this;
    }

    public PictureRequestBuilder setCurrentIndex(int currentIndex) {
        request.currentIndex = currentIndex;
        return this;
    }

    public PictureRequestBuilder setRequestId(String requestId) {
        request.requestId = requestId;
        return this;
    }

    public PictureRequestBuilder setScene(String scene) {
        request.scene = scene;
        return this;
    }

    /**
     * Returns the same object each time, so setters called after build() change a request already
     * handed out.
     */
    public Request build() {
        return request;
    }

    public static class Request {
        ImageLoaderHelper loader;
        List<String> imageUrls = new ArrayList<>();
        int currentIndex;
        String requestId;
        String scene;
    }
}
