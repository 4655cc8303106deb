// Stand-in for the UPS player SDK's request statistics under its scrambled name (not served by any
// registry): the player service's request error only holds one.
package com.youku.upsplayer.a;

public class a {
}
