/*
 * Renders a label image on the device and prints it over classic Bluetooth, as one job queued by
 * STBluetoothModule.printLocalRender. run picks a renderer by business tag and turns either the
 * single-content JSON or the content-array JSON into a Bitmap. It then hands the Bitmap to
 * module.printBitmap with a PrintLocalRenderCallback, which reports the final result. Any
 * Throwable in these steps is caught in one place, answered to the JS callback as a failure, and
 * closes the render-print trace with FAILED.
 */
package com.milavan.station.phone.weex.module;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.milavan.print.core.processor.bean.PrintPaperTemplateEnum;
import com.milavan.station.cloudprint.IPrintRenderer;
import com.milavan.station.cloudprint.PrintContent;
import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.station.utils.printlocalrender.BusinessTag;
import com.milavan.station.utils.printlocalrender.PrintLocalRenderUtils;
import com.milavan.wenger_apm.XoneBLM;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PrintLocalRenderTask implements Runnable {

    final STBluetoothModule module;
    final JSCallback callback;
    final BusinessTag tag;
    /**
     * Raw JSON texts as received. When contentArr is non-empty it wins; singleContent is used only
     * when contentArr is empty.
     */
    final String contentArr;
    final String singleContent;
    final String documentId;
    /**
     * Paper template derived from pageWidth by PrintLocalRenderUtils.getPageSize; the raw width
     * and height are still passed to printBitmap separately.
     */
    final PrintPaperTemplateEnum pageSize;
    final int pageWidth;
    final int pageHeight;

    PrintLocalRenderTask(STBluetoothModule pModule, JSCallback pCallback, BusinessTag pTag, String pContentArr, String pSingleContent, String pDocumentId,
                         PrintPaperTemplateEnum pPageSize, int pPageWidth, int pPageHeight) {
        module = pModule;
        callback = pCallback;
        tag = pTag;
        contentArr = pContentArr;
        singleContent = pSingleContent;
        documentId = pDocumentId;
        pageSize = pPageSize;
        pageWidth = pPageWidth;
        pageHeight = pPageHeight;
    }

    @Override
    public void run() {
        try {
            // Rejects BLE printers before any rendering work is done. connect() updates this flag
            // through setLastConnectIsBle.
            if(BluetoothPrinterHelper.isLastConnectIsBle()) {
                TLogWrapper.logd(STBluetoothModule.TAG, "printLocalRender", "unsurpport printer:ble打印机暂不支持直接打印面单图片");
                throw new RuntimeException("ble打印机暂不支持直接打印面单图片");
            }
            long startTime = System.currentTimeMillis();
            // Sets the worker thread's context class loader to the module's loader, so class
            // lookups made through the context loader during rendering resolve against it.
            Thread.currentThread().setContextClassLoader(STBluetoothModule.class.getClassLoader());
            TLogWrapper.logd(STBluetoothModule.TAG, "printLocalRender", "端生图开始:" + System.currentTimeMillis());
            IPrintRenderer printRender = PrintLocalRenderUtils.getPrintRender(tag);
            long renderStartTime = System.currentTimeMillis();
            Bitmap bitmap = null;
            // Single-content case: it is parsed into one PrintContent. A null parse result is
            // turned into an exception, so the catch block reports it with the offending JSON.
            if (TextUtils.isEmpty(contentArr) && !TextUtils.isEmpty(singleContent)) {
                PrintContent singlePrintContent = PrintContent.fromJson(singleContent);
                if (singlePrintContent != null) {
                    bitmap = PrintLocalRenderUtils.layeredImage(printRender, documentId, singlePrintContent, pageSize);
                } else {
                    throw new RuntimeException("singleContent数据解析异常：" + singleContent);
                }
            } else if (!TextUtils.isEmpty(contentArr)) {
                List<PrintContent> printContentList = PrintContent.fromJsonArr(contentArr);
                if (printContentList != null) {
                    bitmap = PrintLocalRenderUtils.layeredImage(printRender, documentId, printContentList, pageSize);
                } else {
                    throw new RuntimeException("contentArr数据解析异常：" + contentArr);
                }
            }
            // Catches a renderer that returns null. Both inputs being empty also ends here, but
            // printLocalRender already rejects that before queuing.
            if (bitmap == null) {
                throw new RuntimeException("端生图渲染失败");
            }
            TLogWrapper.logd(STBluetoothModule.TAG, "printLocalRender", "端生图成功:" + System.currentTimeMillis());
            long printStartTime = System.currentTimeMillis();
            // Rechecked after rendering, which can take time, so a switch to a BLE printer made
            // meanwhile still stops the job before printBitmap.
            if(BluetoothPrinterHelper.isLastConnectIsBle()) {
                TLogWrapper.logd(STBluetoothModule.TAG, "printLocalRender", "unsurpport printer:ble打印机暂不支持直接打印面单图片");
                throw new RuntimeException("ble打印机暂不支持直接打印面单图片");
            }
            TLogWrapper.logd(STBluetoothModule.TAG, "printLocalRender", "开始打印Bitmap:" + System.currentTimeMillis());
            // From here the result arrives later through PrintLocalRenderCallback; run returns
            // without replying.
            module.printBitmap(bitmap, pageWidth, pageHeight, new PrintLocalRenderCallback(this, startTime, renderStartTime, printStartTime));

        } catch (Throwable e) {
            TLogWrapper.loge(STBluetoothModule.TAG, "printLocalRender", e.getMessage(), e);
            callback.invoke(module.newSimpleResult(false, e.getMessage()));
            Map<String, Object> customParams = new HashMap<>();
            customParams.put("error", e.getMessage());
            XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_WITH_BRIDGE", documentId, "", "FAILED", customParams);
        }
    }
}
