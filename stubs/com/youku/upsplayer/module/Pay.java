// Stand-in for the UPS player SDK's pay model (not served by any registry): pay type (a), state
// (b) and code (c).
package com.youku.upsplayer.module;

public class Pay {
    public String a;
    public int b;
    public int c;
}
