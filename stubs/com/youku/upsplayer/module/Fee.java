// Stand-in for the UPS player SDK's fee model (not served by any registry): the fee types (a).
package com.youku.upsplayer.module;

public class Fee {
    public String[] a;
}
