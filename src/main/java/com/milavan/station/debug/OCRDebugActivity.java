/*
 * Measures the CN barcode engine against image folders on external storage. Two buttons start
 * background threads. Each thread locks the activity, resets the shared counters and walks a
 * folder. Every image is decoded to a Bitmap, re-encoded as JPEG at quality 100 and passed to
 * decodeJpeg, and the outcome is added to the counters. runWrongImagesTest filters results through
 * mergeBarcodes and the waybill rules and matches them against the file path. runBatchTest
 * compares raw engine results with the barcode parsed from each file name and also times each
 * decode. Both write their totals to a text file at the end.
 */
package com.milavan.station.debug;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;
import com.milavan.station.checkin.model.BarcodeItemModel;
import com.milavan.station.core.R;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.dalsania.cnbarcode.algorithm.CNBarcodeEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.Logger2;
import app.util.PdaBarcodeDecodeHelper;
import app.util.WaybillRules;

public class OCRDebugActivity extends Activity {

    private PdaBarcodeDecodeHelper recognizer = new PdaBarcodeDecodeHelper(true);
    private HashMap<String, String> cache = new HashMap<>();
    /**
     * These counters are shared by whichever run holds the activity lock. Each run resets them
     * first, so they only ever describe the latest run. extractResultCnt counts every file
     * attempted, including files whose bitmap fails to decode.
     */
    int emptyResultCnt = 0;
    /**
     * Only runBatchTest increments this. It counts images where at least one result's confidence
     * is above 8870.
     */
    int confidence8888Cnt = 0;
    int certainMatchResultCnt = 0;
    int certainNotMatchResultCnt = 0;
    int uncertainMatchResultCnt = 0;
    int uncertainNotMatchResultCnt = 0;
    int bitmapNullCnt = 0;
    int extractResultCnt = 0;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocr_debug);

    }

    /**
     * The listeners are set again on every resume. setOnClickListener replaces the previous
     * listener, so repeated resumes do not stack handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.btn_mail_test).setOnClickListener(this::runWrongImagesTest);
        findViewById(R.id.btn_mail_test_20000).setOnClickListener(this::runBatch20000Test);
        findViewById(R.id.btn_empty_bitmap_test).setOnClickListener(OCRDebugActivity::onEmptyBitmapTestClick);
    }

    /**
     * Runs on a background thread, one run at a time. An image counts as a match when its path
     * contains the recognised barcode. The summary overwrites wrongResult.txt on each run.
     */
    private void runWrongImagesTest(View btnId) {
        // Inside the lambda, this is the activity. That is the same lock startBatchThread uses, so
        // the two kinds of run execute one after another and never interleave counter updates.
        new Thread(() -> { synchronized (this) {
        resetCounters();
        File folder = new File("/sdcard/wrong_images");
        // If the folder is missing, the run ends quietly with zeroed counters and no summary file.
        if (folder.exists()) {
            File[] files = folder.listFiles();
            for (File file : files) {
                recognizeMailNo(file.getAbsolutePath(), false);
            }
            try {
                File txtFile = new File("/sdcard/wrongResult.txt");
                // FileWriter is opened without append, so each run truncates the file. The batch
                // run opens its file in append mode.
                FileWriter writer = new FileWriter(txtFile);
                writer.write("ocr wrong mailNo extractResultCnt : " + extractResultCnt + "\n");
                writer.write("ocr wrong mailNo bitmapNullCnt : " + bitmapNullCnt + "\n");
                writer.write("ocr wrong mailNo emptyResultCnt : " + emptyResultCnt + "\n");
                writer.write("ocr wrong mailNo certainMatchResultCnt : " + certainMatchResultCnt + "\n");
                writer.write("ocr wrong mailNo certainNotMatchResultCnt : " + certainNotMatchResultCnt + "\n");
                writer.write("ocr wrong mailNo uncertainMatchResultCnt : " + uncertainMatchResultCnt + "\n");
                writer.write("ocr wrong mailNo uncertainNotMatchResultCnt : " + uncertainNotMatchResultCnt + "\n");
                writer.close();

                Logger2.debug("CNOCRDebug", "结果已写入到 /sdcard/mailResult.txt");

                Logger2.debug("CNOCRDebug", "ocr wrong mailNo extractResultCnt : " + extractResultCnt);
                Logger2.debug("CNOCRDebug", "ocr wrong mailNo bitmapNullCnt : " + bitmapNullCnt);
                Logger2.debug("CNOCRDebug", "ocr wrong mailNo emptyResultCnt : " + emptyResultCnt);
                Logger2.debug("CNOCRDebug", "ocr wrong mailNo certainNotMatchResultCnt : " + certainNotMatchResultCnt);
                Logger2.debug("CNOCRDebug", "ocr wrong mailNo certainMatchResultCnt : " + certainMatchResultCnt);
                Logger2.debug("CNOCRDebug", "ocr wrong mailNo uncertainMatchResultCnt : " + uncertainMatchResultCnt);
                Logger2.debug("CNOCRDebug", "ocr wrong mailNo uncertainNotMatchResultCnt : " + uncertainNotMatchResultCnt);

            } catch (IOException e) {
                Logger2.debug("CNOCRDebug", "写入文件失败: " + e.getMessage());
            }
        }
        } }).start();
    }

    /**
     * Counters are reset on the batch thread, then the batch runs there. Each click starts a
     * separate thread; runs take turns over the same counters.
     */
    private void runBatch20000Test(View btnId) {
        startBatchThread();
    }

    /**
     * Besides extractResultCnt, each image increments exactly one outcome counter: bitmapNullCnt,
     * emptyResultCnt, or one of the four match counters. needCache is passed to mergeBarcodes as
     * its pdaScan flag.
     */
    private void recognizeMailNo(String filePath, boolean needCache) {
        extractResultCnt++;
        Logger2.debug("CNOCRDebug", "cnRecognizeMailNo Start: " + filePath);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            bitmapNullCnt++;
            return;
        }
        File file = new File(filePath);
        // Removes the last four characters as the extension: "12345.jpg" becomes "12345", but
        // "a.jpeg" becomes "a.". A name shorter than four characters makes substring throw.
        String fileName = file.getName().substring(0, file.getName().length() - 4);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // decodeJpeg takes a JPEG byte buffer and its length, so the decoded bitmap is compressed
        // again rather than passing the file's own bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageBuffer = stream.toByteArray();
        CNAlgorithmResult process = CNBarcodeEngine.getInstance().decodeJpeg(imageBuffer, imageBuffer.length);
        Logger2.debug("CNOCRDebug", "cnRecognizeMailNo process complete");
        Logger2.debug("CNOCRDebug", "cnRecognizeMailNo: " + filePath + " sourceResult = " + process.sourceResult);

        Logger2.debug("CNOCRDebug", "process.code: " + process.code);
        Logger2.debug("CNOCRDebug", "process.list.size: " + process.results.size());
        if (process.results.size() >= 1) {
            Logger2.debug("CNOCRDebug", "process.list[0].txt: " + process.results.get(0).text);
        }

        // Only a valid result is merged. mergeBarcodes drops texts that fail isMailNo, so a valid
        // decode can still end up counted as empty.
        if (process.valid()) {
            Logger2.debug("CNOCRDebug", "cnRecognizeMailNo: " + filePath + " process success");
            List<BarcodeItemModel> mergeResult = mergeBarcodes(fileName, process, needCache);
            if (mergeResult == null || mergeResult.size() == 0) {
                Logger2.debug("CNOCRDebug", "cnRecognizeMailNo: " + filePath + " mergeResult is null");
                emptyResultCnt++;
            } else if (mergeResult.size() == 1) {
                Logger2.debug("CNOCRDebug", "cnRecognizeMailNo: " + filePath + " " + mergeResult.get(0).getBarcode());
                // A match only requires the barcode to appear somewhere in the path. For example,
                // /sdcard/wrong_images/ABC123.jpg matches the barcode ABC123.
                if (filePath.contains(mergeResult.get(0).getBarcode())) {
                    certainMatchResultCnt++;
                } else {
                    certainNotMatchResultCnt++;
                }
            } else {
                // With two or more merged results, only the first two are checked, and a hit on
                // either one counts as an uncertain match.
                String result = mergeResult.get(0).getBarcode() + "\t" + mergeResult.get(1).getBarcode();
                Logger2.debug("CNOCRDebug", "cnRecognizeMultipleMailNo: " + filePath + " " + result);
                if (filePath.contains(mergeResult.get(0).getBarcode()) || filePath.contains(mergeResult.get(1).getBarcode())) {
                    uncertainMatchResultCnt++;
                } else {
                    uncertainNotMatchResultCnt++;
                }
            }
        } else {
            Logger2.debug("CNOCRDebug", "cnRecognizeMailNo: " + filePath + " process failed");
            emptyResultCnt++;
        }

        Logger2.debug("CNOCRDebug", "cnRecognizeMailNo End");
    }

    /**
     * Unlike recognizeMailNo, this uses the engine's raw results without mergeBarcodes. It
     * compares them with the expected barcode taken from the file name and records the time of
     * each decode.
     */
    private void runBatchTest() {
        long startTime = System.currentTimeMillis();
        File folder = new File("/sdcard/origin_images");
        if (!folder.exists()) {
            return;
        }
        File failedResult = new File("/sdcard/yz_ba1_barcode_recog_20250820_2w_barcode_rect_mailno_with_url_result.txt");
        // The file is deleted first and then appended to at the end, so it holds only this run's
        // summary.
        if (failedResult.exists()) {
            failedResult.delete();
        }
        File[] files = folder.listFiles();

        long totalCostTime = 0;
        for (File file : files) {
            extractResultCnt++;
            String fileName = file.getName();
            // Only the part before the first underscore is compared later. For example,
            // "ABC123_x.jpg" expects "ABC123".
            Pair<String, String> expectedResult = parseFileName(fileName);

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes fileBitmap is null");
                bitmapNullCnt++;
                continue;
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] imageBuffer = stream.toByteArray();
            // The timer starts after the bitmap has been loaded and re-encoded, so costTime covers
            // decodeJpeg and the tallying, not image loading.
            long cost = System.currentTimeMillis();
            CNAlgorithmResult process = CNBarcodeEngine.getInstance().decodeJpeg(imageBuffer, imageBuffer.length);
            if (process.valid()) {
                List<AlgoResult> results = process.results;
                // A valid decode with zero or more than two results changes no outcome counter,
                // but its time is still added to the total.
                if (results.size() == 1) {
                    AlgoResult algoResult = results.get(0);
                    if (algoResult.text.equals(expectedResult.first)) {
                        Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes certainMatchResultCnt");
                        certainMatchResultCnt++;
                    } else {
                        Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes certainNotMatchResultCnt");
                        certainNotMatchResultCnt++;
                    }
                    // This is counted separately from the match outcome, so one image can add to
                    // both a match counter and confidence8888Cnt.
                    if (algoResult.confidence > 8870) {
                        Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes confidence8888Cnt");
                        confidence8888Cnt++;
                    }
                } else if (results.size() == 2) {
                    AlgoResult algoResult1 = results.get(0);
                    AlgoResult algoResult2 = results.get(1);
                    if (algoResult1.text.equals(expectedResult.first) || algoResult2.text.equals(expectedResult.first)) {
                        Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes uncertainMatchResultCnt");
                        uncertainMatchResultCnt++;
                    } else {
                        Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes uncertainNotMatchResultCnt");
                        uncertainNotMatchResultCnt++;
                    }
                    if (algoResult1.confidence > 8870 || algoResult2.confidence > 8870) {
                        Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes confidence8888Cnt");
                        confidence8888Cnt++;
                    }
                }
            } else {
                Logger2.debug("CNOCRDebug", "loop20000ImagesOriginRes process failed");
                emptyResultCnt++;
            }

            // A bitmap that fails to decode skips this step through continue, so totalCostTime
            // only sums images that reached the engine.
            long costTime = System.currentTimeMillis() - cost;
            Logger2.debug("CNOCRDebug", "OneImage cost time: " + costTime);
            totalCostTime += costTime;
            Logger2.debug("CNOCRDebug", "extractResult = " + extractResultCnt + " totalCostTime = " + totalCostTime);
        }

        try {
            FileWriter writer = new FileWriter("/sdcard/yz_ba1_barcode_recog_20250820_2w_barcode_rect_mailno_with_url_result.txt", true);
            writer.write("total cost time = " + totalCostTime + "\r\n");
            writer.write("extractResultCnt = " + extractResultCnt + "\r\n");
            writer.write("bitmapNullCnt = " + bitmapNullCnt + "\r\n");
            writer.write("emptyResultCnt = " + emptyResultCnt + "\r\n");
            writer.write("certainMatchResultCnt = " + certainMatchResultCnt + "\r\n");
            writer.write("certainNotMatchResultCnt = " + certainNotMatchResultCnt + "\r\n");
            writer.write("uncertainMatchResultCnt = " + uncertainMatchResultCnt + "\r\n");
            writer.write("uncertainNotMatchResultCnt = " + uncertainNotMatchResultCnt + "\r\n");
            writer.write("confidence8888Cnt = " + confidence8888Cnt + "\r\n");
            writer.close();
        } catch (IOException e) {
            Logger2.debug("CNOCRDebug", "写入文件失败: " + e.getMessage());
        }
    }

    private static void onEmptyBitmapTestClick(View btnId) {
    }

    private void startBatchThread() {
        new Thread(()->{
            synchronized (this) {
                resetCounters();
                runBatchTest();
            }
        }).start();
    }


    /**
     * Both run types call this under the lock before starting, so all counters, including
     * confidence8888Cnt, start at zero.
     */
    private void resetCounters() {
        emptyResultCnt = 0;
        certainMatchResultCnt = 0;
        confidence8888Cnt = 0;
        certainNotMatchResultCnt = 0;
        uncertainMatchResultCnt = 0;
        uncertainNotMatchResultCnt = 0;
        bitmapNullCnt = 0;
        extractResultCnt = 0;
    }

    /**
     * Splits at the first underscore and cuts at the last dot. For example, "ABC_12_x.jpg" gives
     * ("ABC", "12_x"). With no underscore, or one at position 0, both parts stay empty. A name
     * with an underscore but no dot makes lastIndexOf return -1, and substring then throws.
     */
    private Pair<String, String> parseFileName(String fileName) {
        int index = fileName.indexOf("_");
        String firstPart = "";
        String secondPart = "";
        if (index > 0) {
            firstPart = fileName.substring(0, index);
        }
        if (index > 0) {
            secondPart = fileName.substring(index + 1, fileName.lastIndexOf("."));
        }
        return new Pair<>(firstPart, secondPart);
    }

    /**
     * Accepts a barcode only when WaybillRules recognises it as a waybill number and it is not
     * blacklisted. Both checks are logged for each call.
     */
    private boolean isMailNo(String barcode) {
        boolean barcodeType = WaybillRules.isWaybillNo(barcode);
        boolean blacklisted = WaybillRules.isBlacklistedWaybill(barcode);
        TLogWrapper.logd("CNOCRDebug", "handlePdaResult", barcode + "，是否单号:" + barcodeType + "，是否商品码:" + blacklisted);
        return barcodeType && !blacklisted;
    }




    /**
     * Builds a list of distinct waybill numbers from the engine results, in result order and typed
     * CN. originalText is a fallback: when pdaScan is true, originalText passes isMailNo and no
     * engine text equalled it, it is added last and typed PDA. recognizeMailNo passes the file
     * name without its extension. The method never returns null; empty results give an empty list
     * unless the fallback applies.
     */
    private List<BarcodeItemModel> mergeBarcodes(String originalText, CNAlgorithmResult value, boolean pdaScan) {
        List<BarcodeItemModel> finalBarcodeList = new ArrayList<>();
        boolean isProcessPda = false;
        if (value != null && value.results != null && !value.results.isEmpty()) {
            List<AlgoResult> list = value.results;
            // 用一个 Set 来防止重复条码的重复处理
            Set<String> processedTexts = new HashSet<>();
            for (AlgoResult result : list) {
                if (result == null || TextUtils.isEmpty(result.text)) {
                    Logger2.debug("CNOCRDebug", "handleCNDecodeResult: barcodeItem is null or text is empty");
                    continue;
                }

                final String text = result.text;

                // 使用 Set 避免处理重复的条码
                if (processedTexts.contains(text)) {
                    continue;
                }

                // Only accepted texts go into the set. A repeated text that was rejected is
                // therefore checked by isMailNo again.
                if (this.isMailNo(text)) {
                    BarcodeItemModel item = new BarcodeItemModel();
                    item.setBarcode(text);
                    item.setType("CN");
                    finalBarcodeList.add(item);
                    processedTexts.add(text);
                }

                // This runs even when the text failed isMailNo, so a rejected engine text that
                // equals originalText still blocks the PDA fallback.
                if (TextUtils.equals(text, originalText)) {
                    isProcessPda = true;
                }
            }
        }

        if (this.isMailNo(originalText) && !isProcessPda && pdaScan) {
            BarcodeItemModel item = new BarcodeItemModel();
            item.setBarcode(originalText);
            item.setType("PDA");
            finalBarcodeList.add(item);
        }

        return finalBarcodeList;
    }
}
