// Stand-in for the UPS player SDK's watermark display window (not served by any registry): length in
// ms (a; 0 = to the end), start in ms (b), width and height (c, d) and x and y offset (e, f).
package com.youku.upsplayer.module;

public class DisplayDTOS {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
}
