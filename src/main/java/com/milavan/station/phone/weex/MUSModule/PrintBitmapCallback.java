/*
 * Receives the outcome of a bitmap print started by PrintLocalRenderTask. It answers the task's
 * script callback and closes the render-print monitoring span opened in printLocalRender. The task
 * captures three timestamps: when it started, before rendering and before printing. Each
 * successful outcome adds the print end time and costTime = end minus start; for example, start
 * 1000 and end 1800 give costTime 800.
 */
package com.milavan.station.phone.weex.MUSModule;

import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;
import java.util.Map;

class PrintBitmapCallback implements BluetoothPrinterHelper.PrintCallback {
    final PrintLocalRenderTask task;
    final long startTime;
    final long renderStartTime;
    final long printStartTime;

    PrintBitmapCallback(PrintLocalRenderTask task,long startTime,long renderStartTime,long printStartTime){
        this.task = task;
        this.startTime = startTime;
        this.renderStartTime = renderStartTime;
        this.printStartTime = printStartTime;
    }

    /**
     * Retries send nothing; the three methods below answer the callback.
     */
    @Override
    public void onRetry() {

    }

    /**
     * A message from the print path counts as success: the script receives success "true" with the
     * message as data, and the span closes with the success code.
     */
    @Override
    public void onGetMessage(int userData, int errorCode, String msg) {
        TLogWrapper.loge(MUSBluetoothModule.TAG, "printLocalRender",
                "onGetMessage:" + errorCode + ", " + msg);
        task.callback.invoke(task.module.newSimpleResult(true, msg));

        long printEndTime = System.currentTimeMillis();
        Map<String,Object> extendMap = new HashMap<>();
        // printId carries userData as received.
        extendMap.put("printId", userData);
        extendMap.put("result", errorCode);
        extendMap.put("message", msg);
        extendMap.put("startTime",startTime);
        extendMap.put("renderStartTime",renderStartTime);
        extendMap.put("printStartTime",printStartTime);
        extendMap.put("printEndTime",printEndTime);
        long costTime = printEndTime - startTime;
        extendMap.put("costTime",costTime);

        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT","NODE_RENDER_PRINT_WITH_BRIDGE",
                task.documentId,"","NODE_EVENT_SUCCESS_CODE", extendMap);
    }

    /**
     * Replies success "false" with the error code in the text, and closes the span as FAILED
     * without timing data.
     */
    @Override
    public void onPrintFail(int errorCode) {
        TLogWrapper.loge(MUSBluetoothModule.TAG, "printLocalRender", "onPrintFail:" + errorCode);
        task.callback.invoke(task.module.newSimpleResult(false, "打印失败:" + errorCode));
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("errorCode", errorCode);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT","NODE_RENDER_PRINT_WITH_BRIDGE",
                task.documentId,"","FAILED", extendMap);
    }

    /**
     * Replies success "true" with null data.
     */
    @Override
    public void onPrintSuccess() {
        TLogWrapper.logd(MUSBluetoothModule.TAG, "printLocalRender", "onPrintSuccess");
        task.callback.invoke(task.module.newSimpleResult(true, null));

        long printEndTime = System.currentTimeMillis();
        Map<String,Object> extendMap = new HashMap<>();
        extendMap.put("startTime",startTime);
        extendMap.put("renderStartTime",renderStartTime);
        extendMap.put("printStartTime",printStartTime);
        extendMap.put("printEndTime",printEndTime);
        long costTime = printEndTime - startTime;
        extendMap.put("costTime",costTime);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT","NODE_RENDER_PRINT_WITH_BRIDGE",
                task.documentId,"","NODE_EVENT_SUCCESS_CODE", extendMap);
    }
}
