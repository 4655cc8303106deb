// Stand-in for Beehive's photo service (not served by any registry): only the app id of its latest
// caller, which the photo screens pass on to the player.
package com.alipay.mobile.beehive.service.impl;

public class PhotoServiceImpl {
    public static String sCallerAPPId;
}
