// Stand-in for CCDN's pre-download task callback (not served by any registry): the task asks it to
// check a model, and tells it of an updated model or a finished task.
package com.alipay.mobile.network.ccdn.predl.mgr;

public interface PreDownCb {
    void onUpdate(Object model);

    boolean verifyTask(Object model);

    void onRemove(String taskKey);
}
