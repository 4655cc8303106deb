/*
 * Wraps an image container as a dispatch task whose key is the container's request key; cancelling
 * the task cancels the container's request and always reports success.
 */
package com.taobao.phenix.volley;

import com.taobao.phenix.intf.ITaskDispatcher;
import com.taobao.phenix.toolbox.ImageLoader;
import com.taobao.verify.Verifier;

public class ImageTaskDispatcher extends ITaskDispatcher.DispatchTask {
    ImageLoader.ImageContainer loader;

    public ImageTaskDispatcher(ImageLoader.ImageContainer loader) {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        this.loader = loader;
        this.key = loader.getRequestKey();
    }

    @Override
    public boolean cancelTask() {
        loader.cancelRequest();
        return true;
    }
}
