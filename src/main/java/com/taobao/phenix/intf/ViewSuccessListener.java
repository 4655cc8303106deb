/*
 * Success listener installed by loadIntoView that puts the delivered drawable into its ImageView.
 */
package com.taobao.phenix.intf;

import android.widget.ImageView;

import com.taobao.phenix.intf.event.DrawableEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

class ViewSuccessListener implements IPhenixListener {
    final PhenixRequest request;
    final ImageView imageView;
    ViewSuccessListener(PhenixRequest request, ImageView imageView) {
        this.request = request;
        this.imageView = imageView;
    }

    @Override
    public boolean onHappen(PhenixEvent event) {
        return applyDrawable((DrawableEvent)event);
    }

    public boolean applyDrawable(DrawableEvent event) {
        // TransformingListener runs first, so this is the transformed drawable; when it is null
        // the placeholder resource is shown if one is set, otherwise the view is left as it is.
        if (event.getDrawable() != null) {
            imageView.setImageDrawable(event.getDrawable());
        } else if (request.placeholderResId != 0) {
            imageView.setImageResource(request.placeholderResId);
        }

        return true;
    }
}
