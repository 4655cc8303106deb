/*
 * Connects a scan engine's frame callback to background quality OCR and produces a final result on
 * request. initialize creates a three-slot QualityOCRThread with this helper as its listener,
 * resets the shared StreamOCRResult and registers a callback that turns each YUV frame into JPEG
 * and offers it to the queue. process runs on that worker and stores a valid QualityOcrEngine
 * result while isBadCase still reports the cached result as unacceptable. getFinalResult reads the
 * cached result under the same lock, and it either reuses that result or runs FocusOcrEngine on
 * the caller's frame. destroy tears all of this down, so initialize must run again before reuse.
 */
package com.milavan.station.ocr.stream.ztld;

import android.content.Context;

import com.milavan.station.ocr.controller.OCRController;
import com.milavan.station.ocr.model.StreamOCRResult;
import com.milavan.station.ocr.multithreading.QualityOCRThread;
import com.milavan.station.ocr.util.ImageUtil;
import com.milavan.station.ocr.util.OCRFrameQueueUtils;
import com.dalsania.cnocr.algorithm.FocusOcrEngine;
import com.dalsania.cnocr.algorithm.QualityOcrEngine;
import com.dalsania.cnocr.model.OCRResult;
import com.ixnevik.ocrdirect.ScanImage;

public class BA1ZltdHelper  implements QualityOCRThread.OnProcessListener{

    public BA1ZltdHelper(){}

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates the instance once.
     */
    private static final class InstanceHolder {
        static final BA1ZltdHelper instance = new BA1ZltdHelper();
    }

    private OCRFrameQueueUtils mOCRFrameQueueUtils;
    /**
     * 质量OCR线程池
     */
    private QualityOCRThread qualityOCRThread;

    public static BA1ZltdHelper getInstance() {
        return BA1ZltdHelper.InstanceHolder.instance;
    }
    private ScanImage mScanImage = null;
    public static final  String TAG = "BA1ZltdHelper";
    private StreamOCRResult streamOCRResult;
    /**
     * Guards streamOCRResult between the worker thread in process and the caller of
     * getFinalResult.
     */
    private final Object lock = new Object();
    public interface GetOcrConfigListener {
        boolean canLocalOcr();
    }
    public GetOcrConfigListener getOcrConfigListener;

    public void setListener(GetOcrConfigListener listener){
        this.getOcrConfigListener = listener;
    }

    /**
     * Local OCR needs all three conditions, so it stays off until a listener is set and the engine
     * reports itself initialized.
     */
    private boolean localOcrEnable(){
        return getOcrConfigListener!=null
                && getOcrConfigListener.canLocalOcr()
                && QualityOcrEngine.getInstance().isInitialized();
    }


    /**
     * Teardown first clears the cached result, then stops the scan engine so no more frames
     * arrive, then releases the frame queue and stops the worker. mOCRFrameQueueUtils goes back to
     * null, so the next initialize rebuilds the queue and the thread.
     */
    public void destroy() {

        reset();
        if(mScanImage != null){
            mScanImage.DeInit();
            mScanImage = null;
        }
        if(mOCRFrameQueueUtils != null){
            mOCRFrameQueueUtils.release();
            mOCRFrameQueueUtils = null;
        }
        qualityOCRThread.quit();
        qualityOCRThread = null;
    }

    /**
     * 最后OCR结果封装
     * @param from      来源 2为PDA连续扫码
     * @param jpegData  jpegData
     * @return StreamOCRResult
     */
    public StreamOCRResult getFinalResult(int from, byte[] jpegData){

        // When local OCR is disabled, this fresh and empty result is returned unchanged.
        StreamOCRResult streamOCRResult = new StreamOCRResult();

        if(localOcrEnable()) {

            int isBadCaseType;
            OCRResult cachedOcrResult;
            boolean cachedQOcr;
            // The check and both reads happen under one lock, so the worker cannot replace the
            // result between deciding and copying.
            synchronized (lock) {
                // The PDA continuous-scan flag passed here is from == 2, as the Javadoc defines
                // source 2.
                isBadCaseType = OCRController.isBadCase(from == 2, 500L, this.streamOCRResult);
                cachedOcrResult = this.streamOCRResult.getOcrResult();
                cachedQOcr = this.streamOCRResult.isQOcr();
            }

            // A nonzero type means the cached result is not acceptable, so the caller's own frame
            // is recognized synchronously with FocusOcrEngine and marked as not quality OCR.
            if (isBadCaseType != 0) {
                streamOCRResult.setResult(FocusOcrEngine.getInstance().recognize(jpegData, jpegData.length)
                        , System.currentTimeMillis(), false, from == 2);

                new StringBuilder().append("Thread Id==> ").append(Thread.currentThread().getId())
                        .append(" from: ").append(from).append(" pda=> do focusOCR,  badCase: ").append(isBadCaseType)
                        .append(" costTime: ").append(streamOCRResult.getOcrResult().costTime)
                        .append(" subCode: ").append(streamOCRResult.getOcrResult().subCode);
            } else {
                // The cached quality result is reused with its original QOcr flag, and the time is
                // stamped now.
                streamOCRResult.setResult(cachedOcrResult
                        , System.currentTimeMillis(), cachedQOcr, false);

                new StringBuilder().append("Thread Id==> ").append(Thread.currentThread().getId())
                        .append(" from: ").append(from).append(" pda=> is not bad case isQOcr: ").append(streamOCRResult.isQOcr())
                        .append(" costTime: ").append(streamOCRResult.getOcrResult().costTime)
                        .append(" subCode: ").append(streamOCRResult.getOcrResult().subCode);
            }
        }



        return streamOCRResult;
    }

    public void initialize(Context context ) {
        // One-time setup keyed on mOCRFrameQueueUtils; a capacity of 3 means at most three frames
        // wait for recognition.
        if(mOCRFrameQueueUtils == null){
            mOCRFrameQueueUtils = new OCRFrameQueueUtils(context);
            qualityOCRThread = new QualityOCRThread(3, "BA1QualityOCRThread");
            qualityOCRThread.setOnProcessListener(this);
        }

        //初始化扫面线识别成功后的实体对象
        if(streamOCRResult == null){
            streamOCRResult = new StreamOCRResult();
        }else{
            streamOCRResult.reset();
        }

        mScanImage = ScanImage.getInstance();
        // The callback appends chroma data generated from the two frame dimensions to the luma
        // bytes, encodes JPEG and uses offer so the scan callback never blocks. When three frames
        // are already pending, the new frame is dropped.
        mScanImage.setmScanImageCallback((yuv, i, i1, i2) -> {

            byte[] y = yuv;
            byte[] u = ImageUtil.completionUVData(i, i1);
            byte[] yuvData = ImageUtil.mergeArrays(y, u);
            byte[] jpeg = ImageUtil.yuv2jpeg(yuvData,i ,i1);

            qualityOCRThread.offer(jpeg);

            return 0;
        });

        // The scan engine is initialized, opened and then started, after the callback is in place.
        mScanImage.Init();

        mScanImage.subScanOpen();

        mScanImage.subScanStart();

    }


    @Override
    public void process(byte[] bytes) {

        try {
            // The cached result is checked before the costly recognition, so frames arriving after
            // an acceptable result are skipped.
            int isBadCaseType = OCRController.isBadCase(false, 300L, this.streamOCRResult);
            if(isBadCaseType != 0) {

                if(localOcrEnable()) {
                    OCRResult ocrResult = QualityOcrEngine.getInstance().recognize(bytes, bytes.length);
                    if (ocrResult != null && ocrResult.valid()) {
                        // Storing and re-checking under the lock keeps getFinalResult from seeing
                        // a half-updated result.
                        synchronized (lock) {

                            // The third argument true marks this as a quality OCR result, which
                            // getFinalResult later reads back through isQOcr.
                            streamOCRResult.setResult(ocrResult, System.currentTimeMillis(), true, false);
                            int isBadType = OCRController.isBadCase(false, 300L, this.streamOCRResult);
                            if(isBadType == 0){
                                new StringBuilder().append("finish qualityOCR and has result subCode: ")
                                        .append(ocrResult.subCode).append(" Thread id: ")
                                        .append(Thread.currentThread().getId());
                            }
                        }
                    }
                } else {
                    new StringBuilder().append("process 2222 init: ")
                            .append(QualityOcrEngine.getInstance().isInitialized());
                }

            }else{
                new StringBuilder().append("skip qualityOCR, because already has result subCode: ")
                        .append(this.streamOCRResult.getOcrResult().subCode)
                        .append(" Thread Id: ").append(Thread.currentThread().getId())
                        .append(" jpeg.length: ").append(bytes.length);
            }
        }catch (Exception e){
            // Catching here keeps the worker loop running when a single frame fails.
            e.printStackTrace();
        }
    }

    /**
     * Only the cached result is cleared; the threads and scan engine keep running.
     */
    public void reset() {
        if(streamOCRResult != null){
            streamOCRResult.reset();
        }
    }

}
