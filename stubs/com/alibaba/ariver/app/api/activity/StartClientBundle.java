// Stand-in for the Ariver framework's start bundle of a mini-app activity (not served by any
// registry): the parameters the activity starts the app with.
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;

public class StartClientBundle {
    public Bundle startParams = new Bundle();
}
