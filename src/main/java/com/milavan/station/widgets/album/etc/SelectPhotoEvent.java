/*
 * Event object carrying one selected CustomGallery photo in a public, mutable field.
 */
package com.milavan.station.widgets.album.etc;

import com.milavan.station.widgets.album.ui.CustomGallery;
import com.taobao.verify.Verifier;

public class SelectPhotoEvent {

    public CustomGallery photo;

    public SelectPhotoEvent(CustomGallery photo) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.photo = photo;
    }
}
