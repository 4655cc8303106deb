// Stand-in for the FloatWindow library's (com.yhao.floatwindow) window registry, under the class
// name the app's code uses: c() is the global float window shown over other apps, a() takes it off
// the screen. There is no window engine here, so no global window is ever shown and c() is null.
package com.yhao.floatwindow;

public class d {
    private static d sGlobal;

    public static d c() {
        return sGlobal;
    }

    public void a() {
        if (sGlobal == this) {
            sGlobal = null;
        }
    }
}
