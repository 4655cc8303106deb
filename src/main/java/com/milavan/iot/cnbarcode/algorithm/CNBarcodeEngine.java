/*
 * Wraps the barcode-decoding algorithm as a lazily created singleton. Callers queue configuration
 * overrides with setParam or setCodeType, and loadConfig merges them into the JSON read from an
 * asset file. The overrides are read only inside loadConfig, so they take effect only if that runs
 * after they are set. decode runs the algorithm on raw image bytes and turns its string output
 * into a CNAlgorithmResult. Every failure path returns the shared CNAlgorithmResult.EMPTY with its
 * costTime overwritten.
 */
package com.milavan.iot.cnbarcode.algorithm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import app.checkin.StopWatch;

/**
 * 条码识别引擎。
 *
 */
public class CNBarcodeEngine extends com.milavan.cnalgorithm.BaseAlgorithmEngine<CNBarcodeAlgorithm> {

    public static final String TAG = "CNBarcodeEngine";

    /**
     * 一维亦可二维码。
     */
    public static final int DECODE_TYPE_ALL = 2;
    /**
     * 只识别二维码。
     */
    public static final int DECODE_TYPE_QR = 1;
    public static final int DECODE_TYPE_ONE = 0;
    /**
     * Retained only in source, so it leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DecodeType {}

    //QRCode type
    public static final int CODE_TYPE_QRCODE = 1;

    //code128 type
    public static final int CODE_TYPE_CODE128 = 0;

    //code39 type
    public static final int CODE_TYPE_CODE39 = 2;

    /**
     * Private so that InstanceHolder is the only creator; hands a fresh CNBarcodeAlgorithm to the
     * base engine.
     */
    private CNBarcodeEngine() {
        super(new CNBarcodeAlgorithm());
    }

    /**
     * Overrides keyed by path. A repeated key replaces the earlier value, and HashMap iteration
     * order decides the order in which they are applied.
     */
    private final Map<String, Object> params = new HashMap<>();
    private final StopWatch timer = new StopWatch();

    /**
     * 设置算法参数。
     *
     * @param key json路径，多层分隔符 {@link File#separator}。key为null或空字符串则不起任何作用，不会抛异常。
     * @param value 对应path的值。
     */
    public void setParam(String key, Object value) {

        // Null or empty keys are stored here too; loadConfig skips them, which is what the
        // javadoc's "no effect" rests on.
        params.put(key, value);
    }

    public void setCodeType(int type) {

        // With the "/" separator this splits into "other" then "code_type", so it sets
        // json.other.code_type.
        setParam("other/code_type", type);
    }

    @Override
    protected JSONObject loadConfig(Context context) {

        String configJson = readAssetFile(context, "cnbarcode/init_det_1x320x320_recogPrune0.875_1x32x256.json");
        if (TextUtils.isEmpty(configJson)) { return new JSONObject(); } // 从资源文件中读取失败则返回空JSON

        // 设置初始参数
        JSONObject json = JSON.parseObject(configJson);
        if (!params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) { continue; }
                try {
                    // Example: "other/code_type" gives ["other", "code_type"]; a key without a
                    // separator gives one segment and is put at the top level.
                    String[] path = key.split(File.separator);
                    if (path.length == 1) { // 单层
                        json.put(path[0], entry.getValue());
                        continue;
                    }
                    JSONObject tempJson = json;
                    // Walks every segment but the last and creates no missing objects. If a
                    // segment is absent, the walk reaches null and the put fails; the catch logs
                    // it and only that override is dropped.
                    for (int i = 0; i < path.length - 1; i++) { // 按路径层级深入
                        tempJson = tempJson.getJSONObject(path[i]);
                    }
                    tempJson.put(path[path.length - 1], entry.getValue()); // 参数赋值
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return json;
    }

    @Override
    protected String getConfigPath() { return "cnbarcode/cnbarcode.json"; }

    /**
     * @return CNBarcodeEngine单例
     */
    public static CNBarcodeEngine getInstance() { return InstanceHolder.INSTANCE; }

    /** 单例 java 写法 */
    private static final class InstanceHolder {

        /**
         * Class initialization builds exactly one instance, on the first getInstance call.
         */
        private static final CNBarcodeEngine INSTANCE = new CNBarcodeEngine();
    }

    /**
     * 以数据流作为输入的推理方法。
     *
     * @param data 图像数据。
     * @param height 图片的高。
     * @param width 图片的宽。
     * @return 条码识别结果。
     */
    public synchronized CNAlgorithmResult decode(byte[] data, int height, int width) {

        // Before initialization the algorithm is not called, and the result reports costTime 0.
        if (isInitialized()) {
            timer.start();
            String result = getAlgorithm().decode(data, height, width);
            long time = timer.stop();
            // An empty string and the literal "null", in any case, both count as no barcode found.
            if (!TextUtils.isEmpty(result) && !result.equalsIgnoreCase("null")) {
                try {
                    CNAlgorithmResult algorithmResult = new CNAlgorithmResult(result);
                    algorithmResult.costTime = time;
                    return algorithmResult;
                } catch (Exception e) {
                    e.printStackTrace();
                    // EMPTY is a shared static, so this costTime is visible to every holder of
                    // EMPTY until the next decode overwrites it.
                    CNAlgorithmResult.EMPTY.costTime = time;
                    return CNAlgorithmResult.EMPTY;
                }
            } else {
                CNAlgorithmResult.EMPTY.costTime = time;
                return CNAlgorithmResult.EMPTY;
            }
        }
        CNAlgorithmResult.EMPTY.costTime = 0;
        return CNAlgorithmResult.EMPTY;
    }
}
