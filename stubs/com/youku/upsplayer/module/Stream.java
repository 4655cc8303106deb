// Stand-in for the UPS player SDK's stream model (not served by any registry): one bit stream of a
// play-info answer: id (a), stream type (b), audio language or "audio" (c), playlist URL (d),
// audio and video length in ms (e, f), size in bytes (g), language code (l), extra (m), segments
// (n), DRM key part (o), DRM scheme ("copyrightDRM" or "chinaDRM", p) and DRM key (q).
package com.youku.upsplayer.module;

public class Stream {
    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
    public int f;
    public long g;
    public String l;
    public String m;
    public Segs[] n;
    public String o;
    public String p;
    public StreamDrmKey q;
}
