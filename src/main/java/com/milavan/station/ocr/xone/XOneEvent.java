/*
 * Holds the string codes used to tag OCR and scan steps and wraps XoneBLM's i and o calls so
 * callers pass a boolean outcome instead of a status code. The shorter i and o forms fix the chain
 * to CHAIN_CODE and use a per-scan traceId as the stage. The longer forms take any chain and
 * stage, such as CHAIN_CODE_SCAN with one of the step constants below. getHeaderFields pulls a
 * trace id out of an MTOP response so it can travel with these records.
 */
package com.milavan.station.ocr.xone;

import com.milavan.wenger_apm.XoneBLM;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class XOneEvent {

    public static final String CHAIN_CODE = "OCR_CHAIN"; //链路code
    public static final String CHAIN_CODE_SCAN = "SCAN_CHAIN"; //链路code


    /**
     * Passed as the outcome code by both o methods when isSuc is true; EVENT_FAIL is passed when
     * it is false.
     */
    public static final String EVENT_SUCCESS = "NODE_EVENT_SUCCESS_CODE";
    public static final String EVENT_FAIL = "FAILED";

    //图片类型判断
    public static final String IMAGE_CLASSIFY = "image_classify";

    //过滤图片接受端
    public static final String FILTER_RECEIVE = "filter_receive";

    //阿里云OCR
    public static final String CLOUD_OCR_ALIYUN = "cloud_ocr_aliyun";
    //菜鸟云OCR
    public static final String CLOUD_OCR_MILAVAN = "cloud_ocr_milavan";
    //标定接口
    public static final String CLOUD_CALIBRATE = "cloud_calibrate";


    //蚂蚁OCR
    public static final String CLOUD_OCR_ES = "cloud_ocr_es";

    public static final String OCR_SEND_MAIL = "ocr_send_mail";

    //图片上传
    public static final String OCR_IMAGE_UPLOAD = "ocr_image_upload";

    //图片异步上传
    public static final String OCR_IMAGE_UPLOAD_DIRECT = "ocr_image_upload_direct";

    //开启相机
    public static final String OCR_OPEN_CAMERA = "ocr_open_camera";

    //云端OCR总体
    public static final String CALL_OCR = "call_ocr";

    //本地蚂蚁OCR
    public static final String OCR_LOCAL_MAYI = "ocr_local_mayi";
    //本地菜鸟OCR
    public static final String OCR_LOCAL_MILAVAN = "ocr_local_milavan";
    //本地OCR初始化
    public static final String LOCAL_OCR_INIT = "local_ocr_init";

    //本地OCR新模型初始化
    public static final String LOCAL_OCR_INIT_NEW_MODEL = "local_ocr_init_new_model";


    // 拉取派件单信息
    public static final String PACKAGE_INFO_QUERY = "package_info_query";

    //拉取配置
    public static final String PULL_CONFIG = "pull_config";
    //扫码SDK初始化
    public static final String SCAN_SDK_INIT = "scan_sdk_init";

    /**
     * Returns the first value of the eagleeye-traceid response header, so a header list of ["abc",
     * "def"] gives "abc". A null response, a null header map, or a missing or empty header list
     * all yield an empty string, so callers never receive null.
     */
    public static String getHeaderFields(MtopResponse response) {
        if (response != null &&  response.getHeaderFields() != null) {
            List<String> traceIds = response.getHeaderFields().get("eagleeye-traceid");
            if (traceIds != null && traceIds.size() > 0) {
                return traceIds.get(0);
            }
        }
        return "";
    }

    /**
     * 开始事件
     * @param bizCode
     * @param stageCode
     */
    public static void i(String bizCode, String stageCode) {
        XoneBLM.i(bizCode, stageCode);
    }

    /**
     * 结束事件
     * @param bizCode 一级节点
     * @param stageCode 二级节点
     * @param pagecode 页面名 默认为首页
     * @param bizInstAttr 描述信息
     * @param isSuc 是否成功
     * @param extraInfo 额外参数
     */
    public static void o(String bizCode, String stageCode, String pagecode, String bizInstAttr, boolean isSuc, Map<String, Object> extraInfo) {
        // Maps isSuc to EVENT_SUCCESS or EVENT_FAIL and substitutes an empty map for a null
        // extraInfo, so XoneBLM.o never receives null extras.
        XoneBLM.o(bizCode
                , stageCode
                , pagecode
                , bizInstAttr
                , (isSuc ? EVENT_SUCCESS : EVENT_FAIL)
                , extraInfo != null ? extraInfo : Collections.emptyMap());
    }

    /**
     * 开始事件
     * @param traceId 单次扫码天职
     */
    public static void i(String traceId) {
        // Uses CHAIN_CODE as the chain and the per-scan traceId as the stage code, so this form
        // always records under the OCR chain; scan-chain events need the two-code overload.
        XoneBLM.i(CHAIN_CODE, traceId);
    }

    /**
     * 结束事件
     * @param traceId 单次扫码天职
     * @param pagecode 页面名 默认为首页
     * @param bizInstAttr 描述信息
     * @param isSuc 是否成功
     * @param extraInfo 额外参数
     */
    public static void o(String traceId, String pagecode, String bizInstAttr, boolean isSuc, Map<String, Object> extraInfo) {
        // Applies the same outcome mapping and null-extras handling as the general o, with the
        // chain fixed to CHAIN_CODE to match i(traceId).
        XoneBLM.o(CHAIN_CODE
                , traceId
                , pagecode
                , bizInstAttr
                , (isSuc ? EVENT_SUCCESS : EVENT_FAIL)
                , extraInfo != null ? extraInfo : Collections.emptyMap());
    }

}
