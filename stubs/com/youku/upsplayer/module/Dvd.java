// Stand-in for the UPS player SDK's DVD info model (not served by any registry): the first and
// second DVD index (a, b) and the audio languages with the vid of each (c).
package com.youku.upsplayer.module;

public class Dvd {
    public String a;
    public String b;
    public AudioLang[] c;
}
