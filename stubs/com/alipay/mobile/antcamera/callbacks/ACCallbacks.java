// Stand-in for the AntCamera SDK's callback types (not served by any registry): the gesture callback
// a camera view hands to AntGestureHelper, told of a tap point and of zooming (1 in, 2 out).
package com.alipay.mobile.antcamera.callbacks;

import android.graphics.Point;

public class ACCallbacks {

    public interface GestureCallback {
        void onClick(Point point);

        void onZooming(int direction, Object extra);
    }
}
