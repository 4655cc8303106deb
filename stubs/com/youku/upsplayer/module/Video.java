// Stand-in for the UPS player SDK's video model (not served by any registry): numeric id, also read
// as the suggested quality (a), vid (b), title (c), length in seconds (f), tags such as "panorama"
// (g), channel id (i), sub-categories (k) and stream protocol such as "rtmp" (p).
package com.youku.upsplayer.module;

public class Video {
    public int a;
    public String b;
    public String c;
    public double f;
    public String[] g;
    public String i;
    public SubCategory[] k;
    public String p;

    @Override
    public String toString() {
        return "Video{" + b + ", " + c + "}";
    }
}
