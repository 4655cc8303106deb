// Stand-in for the Mtop gateway SDK's file upload service. The station server stand-in serves no
// upload, so each task ends at once with the gateway's "not served" error.
package mtopsdk.mtop.upload;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.upload.domain.UploadFileInfo;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class FileUploadMgr {
    private static final FileUploadMgr INSTANCE = new FileUploadMgr();
    private final Set<UploadFileInfo> tasks = ConcurrentHashMap.newKeySet();

    public static FileUploadMgr getInstance() { return INSTANCE; }

    public void addTask(final UploadFileInfo info, final FileUploadBaseListener listener, boolean useHttps) {
        if (info == null) return;
        tasks.add(info);
        MtopSDKThreadPoolExecutorFactory.submit(() -> {
            if (tasks.remove(info) && listener != null) {
                listener.onError("FAIL_SYS_SERVICE_NOT_EXIST", "upload of " + info.getBizCode() + " is not served");
            }
        });
    }

    public void removeTask(UploadFileInfo info) {
        if (info != null) tasks.remove(info);
    }
}
