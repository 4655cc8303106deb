/*
 * Failure listener installed by loadIntoView that shows the request's error resource in its
 * ImageView when one is set.
 */
package com.taobao.phenix.intf;

import android.widget.ImageView;

import com.taobao.phenix.intf.event.CatalogEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

class ViewFailureListener implements IPhenixListener {
    final PhenixRequest request;
    final ImageView imageView;
    ViewFailureListener(PhenixRequest request, ImageView imageView) {
        this.request = request;
        this.imageView = imageView;
    }

    @Override
    public boolean onHappen(PhenixEvent event) {
        return applyErrorResource((CatalogEvent)event);
    }

    public boolean applyErrorResource(CatalogEvent event) {
        // An errorResId of 0 means no resource, so the view is left as it is; true is returned
        // either way.
        if (request.errorResId != 0) {
            imageView.setImageResource(request.errorResId);
        }

        return true;
    }
}
