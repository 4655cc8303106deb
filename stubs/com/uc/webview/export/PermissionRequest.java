/* Stand-in for the UC WebView SDK (com.uc.webview.export), which no registry serves: it runs on the system android.webkit.WebView. */
package com.uc.webview.export;

import android.net.Uri;

/** A page's request for a resource (camera, microphone, ...). */
public class PermissionRequest {
    public static final String RESOURCE_VIDEO_CAPTURE = android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE;
    public static final String RESOURCE_AUDIO_CAPTURE = android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;

    private final android.webkit.PermissionRequest mRequest;

    PermissionRequest(android.webkit.PermissionRequest request) {
        mRequest = request;
    }

    public Uri getOrigin() {
        return mRequest.getOrigin();
    }

    public String[] getResources() {
        return mRequest.getResources();
    }

    public void grant(String[] resources) {
        mRequest.grant(resources);
    }

    public void deny() {
        mRequest.deny();
    }
}
