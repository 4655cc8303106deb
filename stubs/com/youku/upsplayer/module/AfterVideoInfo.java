// Stand-in for the UPS player SDK's after-video model (not served by any registry): a video to
// play after this one; the player service only asks whether there is one.
package com.youku.upsplayer.module;

public class AfterVideoInfo {
}
