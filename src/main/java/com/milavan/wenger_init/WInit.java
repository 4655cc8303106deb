/*
 * Initialises the channel layer by passing the context to ChannelManager.
 */
package com.milavan.wenger_init;

import android.content.Context;

import com.milavan.wenger_init.channel.ChannelManager;

public class WInit {

    public static void init(Context context) {
        ChannelManager.getInstance().init(context);
    }

}
