// Stand-in for the UPS player SDK's audio language model (not served by any registry): the vid
// that plays it (a) and its language code (b).
package com.youku.upsplayer.module;

public class AudioLang {
    public String a;
    public String b;
}
