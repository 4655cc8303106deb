// Stand-in for the UPS player SDK's controller model (not served by any registry): a controller
// type (a), a control flag ("1" = on, b) and the VR scene type (q).
package com.youku.upsplayer.module;

public class Controller {
    public int a;
    public String b;
    public String q;
}
