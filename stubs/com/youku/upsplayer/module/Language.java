// Stand-in for the UPS player SDK's language model (not served by any registry): its code such as
// "chs" (a) and language (b).
package com.youku.upsplayer.module;

public class Language {
    public String a;
    public String b;
}
