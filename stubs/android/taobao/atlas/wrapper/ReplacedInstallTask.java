// Stand-in for the Atlas install task run when the app is replaced (host framework, served by no
// registry): it installs the new apk's auto-start bundles in the background; this app has none.
package android.taobao.atlas.wrapper;

import android.os.AsyncTask;
import android.taobao.atlas.framework.BundleFramework;

class ReplacedInstallTask extends AsyncTask<Void, Void, Void> {

    private final ReplacedReceiver receiver;

    ReplacedInstallTask(ReplacedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (String location : BundleUtils.autoStartBundles) {
            BundleFramework.getInstance().installBundle(location);
        }
        return null;
    }
}
