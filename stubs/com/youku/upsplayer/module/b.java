// Stand-in for the UPS player SDK's video extra model under its scrambled name (not served by any
// registry): the player service only makes one.
package com.youku.upsplayer.module;

public class b {
}
