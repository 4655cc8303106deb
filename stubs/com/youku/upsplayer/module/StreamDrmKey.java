// Stand-in for the UPS player SDK's stream DRM key model (not served by any registry): the key part
// of the copyright scheme (a), the DRM type (b) and the ciphered key of the commercial scheme (c).
package com.youku.upsplayer.module;

public class StreamDrmKey {
    public String a;
    public int b;
    public String c;
}
