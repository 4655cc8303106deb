package com.milavan.hybridenginesdk;

import android.content.Intent;

import app.util.HybridPlugin;

/**
 * The navigation domain of the hybrid bridge. It has no bridge method yet: pages open other pages
 * through the app's own navigator, so registering it adds no api.
 */
public class NavigateHybrid implements HybridPlugin {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
