// Stand-in for the UPS player SDK's show (album) model (not served by any registry): title (a),
// code (b), pay state (c), subtitle (d), episode count (e), category (f), tag (g), completed flag
// (j) and sub-categories (k).
package com.youku.upsplayer.module;

public class Show {
    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
    public String f;
    public String g;
    public boolean j;
    public String[] k;
}
