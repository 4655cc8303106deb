// Stand-in for the UPS player SDK's stream segment model (not served by any registry): size in
// bytes (a), key (b), length in seconds (c), file id (d), CDN URL (f), extra (g), RTMP URL (h) and
// private data (i).
package com.youku.upsplayer.module;

public class Segs {
    public long a;
    public String b;
    public int c;
    public String d;
    public String f;
    public String g;
    public String h;
    public String i;
}
