/*
 * Reports the end of one local-render print job. PrintLocalRenderTask creates it after the bitmap
 * is rendered and passes it to printBitmap. Each outcome answers the task's JSCallback through
 * newSimpleResult and closes the CHAIN_CODE_RENDER_PRINT trace that printLocalRender opened with
 * XoneBLM.startBlm, keyed by the task's documentId. The three timestamps come from the task, so
 * the trace can split total time into waiting, rendering and printing.
 */
package com.milavan.station.phone.weex.module;

import com.milavan.station.common_business.printer.BluetoothPrinterHelper;
import com.milavan.station.foundation.utils.TLogWrapper;
import com.milavan.wenger_apm.XoneBLM;

import java.util.HashMap;
import java.util.Map;

class PrintLocalRenderCallback implements BluetoothPrinterHelper.PrintCallback {

    final PrintLocalRenderTask task;
    /**
     * Wall-clock millis captured in PrintLocalRenderTask.run: at job start, just before rendering,
     * and after rendering just before printBitmap.
     */
    final long startTime;
    final long renderStartTime;
    final long printStartTime;

    PrintLocalRenderCallback(PrintLocalRenderTask pTask, long pStartTime, long pRenderStartTime, long pPrintStartTime) {
        task = pTask;
        startTime = pStartTime;
        renderStartTime = pRenderStartTime;
        printStartTime = pPrintStartTime;
    }

    /**
     * Retries produce no JS reply and no trace event; only success, failure or a message ends the
     * job here.
     */
    @Override
    public void onRetry() {
    }

    /**
     * Replies success first, then records timings. costTime is the total job time: for example,
     * startTime 1000 and an end of 1850 give 850 ms.
     */
    @Override
    public void onPrintSuccess() {
        TLogWrapper.logd(STBluetoothModule.TAG, "printLocalRender", "onPrintSuccess");
        task.callback.invoke(task.module.newSimpleResult(true, null));
        long endTime = System.currentTimeMillis();
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("startTime", startTime);
        customParams.put("renderStartTime", renderStartTime);
        customParams.put("printStartTime", printStartTime);
        customParams.put("printEndTime", endTime);
        customParams.put("costTime", endTime - startTime);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_WITH_BRIDGE", task.documentId, "", "NODE_EVENT_SUCCESS_CODE", customParams);
    }

    /**
     * Failure closes the trace with FAILED and only the error code; no timings are recorded on
     * this path.
     */
    @Override
    public void onPrintFail(int code) {
        TLogWrapper.loge(STBluetoothModule.TAG, "printLocalRender", "onPrintFail:" + code);
        task.callback.invoke(task.module.newSimpleResult(false, "打印失败:" + code));
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("errorCode", code);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_WITH_BRIDGE", task.documentId, "", "FAILED", customParams);
    }

    /**
     * A printer message is also treated as success. The JS side gets success with paperMode as its
     * msg. The trace stores the code parameter as printId and the state as result, plus the same
     * timings as onPrintSuccess.
     */
    @Override
    public void onGetMessage(int code, int state, String paperMode) {
        TLogWrapper.loge(STBluetoothModule.TAG, "printLocalRender", "onGetMessage:" + state + ", " + paperMode);
        task.callback.invoke(task.module.newSimpleResult(true, paperMode));
        long endTime = System.currentTimeMillis();
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("printId", code);
        customParams.put("result", state);
        customParams.put("message", paperMode);
        customParams.put("startTime", startTime);
        customParams.put("renderStartTime", renderStartTime);
        customParams.put("printStartTime", printStartTime);
        customParams.put("printEndTime", endTime);
        customParams.put("costTime", endTime - startTime);
        XoneBLM.endBlm("CHAIN_CODE_RENDER_PRINT", "NODE_RENDER_PRINT_WITH_BRIDGE", task.documentId, "", "NODE_EVENT_SUCCESS_CODE", customParams);
    }
}
