package app.util;

/**
 * Callbacks of one upload task, from waiting and start through progress (0-100) to success,
 * failure, cancel, pause or resume.
 */
public interface UploadListener {
   void onStart(UploadRequest request);

   void onProgress(UploadRequest request, int progress);

   void onSuccess(UploadRequest request, UploadResponse response);

   void onFailure(UploadRequest request, UploadError error);

   void onWait(UploadRequest request);

   void onCancel(UploadRequest request);

   void onPause(UploadRequest request);

   void onResume(UploadRequest request);
}
