// Stand-in for the UPS player SDK's sub-category model (not served by any registry): its name (a).
package com.youku.upsplayer.module;

public class SubCategory {
    public String a;
}
