// Stand-in for the UPS player SDK's trial model (not served by any registry): trial type (a),
// start and end time as text (b, c), description (d) and kind (e; 2 = a timed trial).
package com.youku.upsplayer.module;

public class Trial {
    public String a;
    public String b;
    public String c;
    public String d;
    public int e;
}
