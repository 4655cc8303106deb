/*
 * Verifies a loaded resource against its expected hash, then passes the outcome and the resource
 * to the subclass's onLoaded. A null or empty hash skips the check and counts as passed.
 */
package app.util;

import android.text.TextUtils;

import com.milavan.cnalgorithm.manage.AlgorithmResource;

import java.io.File;

public abstract class ResourceResultHandler<Input> {

    public void handleLoaded(ResourceLoadTask<Input> resourceLoadTask) {
        boolean checkResult = false;
        if (TextUtils.isEmpty(resourceLoadTask.getHash())) {
            checkResult = true;
        } else {
            // The checked path is the task's directory joined with its file name.
            File resourceFile = new File(resourceLoadTask.getDirectory(), resourceLoadTask.getFileName());
            checkResult = FileHashChecker.check(resourceFile.getAbsolutePath(), resourceLoadTask.getHash());
        }
        onLoaded(checkResult, resourceLoadTask.getResource());
    }

    public abstract void onLoaded(boolean checkResult, AlgorithmResource resource);

}
