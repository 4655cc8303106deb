// Stand-in for the UPS player SDK's watermark model (not served by any registry): picture URL (a),
// kind (d; 2 = number text, 3 = license text), drawing (e; 0 = drawn over the window, else by the
// player), display mode (g; 0 all, 1 landscape full screen, 2 portrait full screen, 3 small
// window), type (h; 1 = text, 2 = always shown), corner (j; 0 top left, 1 top right, 2 bottom
// right, 3 bottom left), display windows (k) and text (l).
package com.youku.upsplayer.module;

public class Watermark {
    public String a;
    public int d;
    public int e;
    public int g;
    public int h;
    public int j;
    public DisplayDTOS[] k;
    public String l;
}
