// Stand-in for the UPS player SDK's user model (not served by any registry): the user's state (b).
package com.youku.upsplayer.module;

public class User {
    public int b;
}
