/*
 * Renders a label image on a high-priority background queue and sends it to a classic-Bluetooth
 * printer. printLocalRender builds it with parameters it has already checked. The task picks a
 * renderer for the business tag and draws either the single content or the content list. It then
 * hands the bitmap to module.printBitmap with a PrintBitmapCallback carrying this task and the
 * timing data. Any throwable on the way becomes a failure reply with its message and closes the
 * monitoring span as FAILED.
 */
package com.milavan.station.phone.weex.MUSModule;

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
import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are fixed at construction; PrintBitmapCallback reads module, callback and documentId from
 * the task.
 */
class PrintLocalRenderTask implements Runnable {
    final MUSBluetoothModule module;
    final MUSCallback callback;
    final BusinessTag tag;
    /**
     * JSON array of print contents; when it is non-empty it is rendered instead of singleContent.
     */
    final String contentArr;
    final String singleContent;
    final String documentId;
    /**
     * Paper size chosen from pageWidth by PrintLocalRenderUtils.getPageSize in the module.
     */
    final PrintPaperTemplateEnum pageSize;
    final int pageWidth;
    final int pageHeight;

    PrintLocalRenderTask(MUSBluetoothModule module, MUSCallback callback, BusinessTag tag,
                                String contentArr, String singleContent, String documentId,
                                PrintPaperTemplateEnum pageSize, int pageWidth, int pageHeight) {
        this.module = module;
        this.callback = callback;
        this.tag = tag;
        this.contentArr = contentArr;
        this.singleContent = singleContent;
        this.documentId = documentId;
        this.pageSize = pageSize;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // BLE printers are refused before any rendering, so no render time is spent on a
            // printer this path will not print to.
            if (BluetoothPrinterHelper.isLastConnectIsBle()) {
                TLogWrapper.logd(MUSBluetoothModule.TAG, "printLocalRender", "unsurpport printer:ble打印机暂不支持直接打印面单图片");
                throw new RuntimeException("ble打印机暂不支持直接打印面单图片");
            }

            long startTime = System.currentTimeMillis();

            // Gives the worker thread the module's class loader before the renderer is fetched, so
            // code on this pooled thread that loads classes through the context loader finds the
            // module's classes.
            Thread.currentThread().setContextClassLoader(MUSBluetoothModule.class.getClassLoader());
            TLogWrapper.logd(MUSBluetoothModule.TAG, "printLocalRender", "端生图开始:" + System.currentTimeMillis());
            IPrintRenderer printRender = PrintLocalRenderUtils.getPrintRender(tag);
            long renderStartTime = System.currentTimeMillis();
            // singleContent is used only when contentArr is empty. If both are empty, bitmap stays
            // null and the render failure below is thrown, though printLocalRender already rejects
            // that case.
            if(TextUtils.isEmpty(contentArr) && !TextUtils.isEmpty(singleContent)){
                PrintContent printContent = PrintContent.fromJson(singleContent);
                // A null parse result becomes an exception, so the catch block reports it with the
                // raw input.
                if(printContent == null){
                    throw new RuntimeException("singleContent数据解析异常：" + singleContent);
                }
                bitmap = PrintLocalRenderUtils.layeredImage(printRender, documentId,
                        printContent, pageSize);

            }else if (!TextUtils.isEmpty(contentArr)) {
                List<PrintContent> printContentList = PrintContent.fromJsonArr(contentArr);
                if (printContentList == null) {
                    throw new RuntimeException("contentArr数据解析异常：" + contentArr);
                }
                bitmap = PrintLocalRenderUtils.layeredImage(printRender, documentId,
                        printContentList, pageSize);
            }
            // Covers a renderer that returns null, and the case where neither content branch ran.
            if(bitmap == null){
                throw new RuntimeException("端生图渲染失败");
            }
            TLogWrapper.logd(MUSBluetoothModule.TAG, "printLocalRender", "端生图成功:" + System.currentTimeMillis());

            long printStartTime = System.currentTimeMillis();
            // The flag is read again after rendering because connect can change it while the
            // render runs; a switch to BLE in that time still fails here.
            boolean isLastConnectIsBle = BluetoothPrinterHelper.isLastConnectIsBle();
            if (isLastConnectIsBle) {
                TLogWrapper.logd(MUSBluetoothModule.TAG, "printLocalRender", "unsurpport printer:ble打印机暂不支持直接打印面单图片");
                throw new RuntimeException("ble打印机暂不支持直接打印面单图片");
            } else {
                TLogWrapper.logd(MUSBluetoothModule.TAG, "printLocalRender", "开始打印Bitmap:" + System.currentTimeMillis());
                module.printBitmap(bitmap, pageWidth, pageHeight,
                        new PrintBitmapCallback(this, startTime, renderStartTime, printStartTime));
            }
        } catch (Throwable t) {
            // Catching Throwable means errors such as running out of memory while building the
            // bitmap still answer the callback.
            TLogWrapper.loge(MUSBluetoothModule.TAG, "printLocalRender", t.getMessage(), t);
            // getMessage can be null for an exception thrown without a message, and the reply then
            // carries null data.
            callback.invoke(module.newSimpleResult(false, t.getMessage()));
            Map<String,Object> extendMap = new HashMap<>();
            extendMap.put("error", t.getMessage());
            XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT","NODE_RENDER_PRINT_WITH_BRIDGE",
                    documentId,"","FAILED", extendMap);
        }
    }
}
