package app.util;

import android.content.Intent;

/**
 * A hybrid bridge plugin: a class whose methods marked with HBMethod pages can call.
 */
public interface HybridPlugin {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
