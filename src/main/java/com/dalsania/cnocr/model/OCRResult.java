/*
 * Parses the JSON text returned by native OCR into public fields. Parsing reads the root code and
 * message, then the first output entry and its result. The items array is split into mobiles and
 * recNames by label. Last, result.content gives a waybill sub-code and a nested
 * structured_information JSON string holding receiver names. A missing level along that path, or
 * any exception, sets the three item lists to empty through empty(). valid() and
 * edgeExtractValid() tell whether parsing produced usable items, and EMPTY is a shared instance
 * that fails both.
 */
package com.dalsania.cnocr.model;

import android.graphics.PointF;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class OCRResult implements Serializable {


    private static final String RESULT = "result";
    private static final String CONTENT = "content";
    private static final String ITEMS = "items";
    private static final String BBOX = "bbox";
    private static final String DETAIL = "detail";
    private static final String CONFIDENCE = "confidence";
    private static final String TEXT = "text";
    private static final String LABEL = "label";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String OUTPUT = "output";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String WAYBILL_CODE = "waybillCode";
    private static final String EXTEND = "extend";
    private static final String RECEIVER_NAME = "receiver_name";
    private static final String STRUCTURED_INFORMATION = "structured_information";


    /**
     * Items whose label equals this value go to recNames; every other label, including a missing
     * one read as 0, goes to mobiles.
     */
    public static final int LABEL_REC_NAME = 3;

    /**
     * Named result-code values; within this class, code is only stored and compared with 0.
     */
    public static final int RESULT_CODE_DESENSITIZATION_PHONE = -205;
    public static final int RESULT_CODE_VIRTUAL_PHONE = -206;
    public static final int RESULT_CODE_NORMAL_PHONE = -208;
    public static final int RESULT_CODE_DESENSITIZATION_AND_VIRTUAL_PHONE = -209;
    public static final int RESULT_CODE_NORMAL_AND_DESENSITIZATION_AND_VIRTUAL_PHONE = -210;
    public static final int RESULT_CODE_NO_PHONE = -211;
    public static final int RESULT_CODE_RECIPIENTS_UNCONSPICUOUS = -204;
    public static final int RESULT_CODE_PICTURE_BLUR = -207;

    /**
     * Stays -1 when the input is blank or the root fails to parse; empty() never resets it.
     */
    public int code = -1;
    /**
     * Taken from content.waybillCode and left at 0 when that key is absent.
     */
    public int subCode = 0;
    public String message;
    /**
     * results, mobiles and recNames are set together, either from items or to empty lists by
     * empty(); if result exists but items is missing or empty, all three stay null.
     */
    public List<AlgoResult> results;
    public List<String> mobiles;
    public List<String> recNames;
    /**
     * Null unless content carries structured_information whose receiver_name is a non-empty array;
     * only entries that have a text key are added.
     */
    public List<String> structuredRecNames;

    //---------结构化
    public String structured_information;

    /**
     * The raw input is kept as given, even when parsing fails.
     */
    public String ocrResult;

    /**
     * Filled in by the engines after construction.
     */
    public long costTime;

    public OCRResult(final boolean withExtends, final String jsonString) {
        ocrResult = jsonString;
        // Blank input skips parsing entirely, so code stays -1 and valid() is false.
        if (TextUtils.isEmpty(ocrResult)) {
            empty();
            return;
        }
        try {
            final JSONObject rootObject = JSON.parseObject(ocrResult);
            // fastjson's getIntValue gives 0 when code is absent, so a reply without code passes
            // the code check in valid().
            code = rootObject.getIntValue(CODE);
            message = rootObject.getString(MESSAGE);

            final JSONArray outputs = rootObject.getJSONArray(OUTPUT);
            // Example: {"code":0,"output":[]} sets code to 0 but leaves empty lists, so valid() is
            // false.
            if (outputs == null || outputs.size() <= 0) {
                empty();
                return;
            }
            // Only the first output entry is read; later entries are not parsed.
            final JSONObject first = outputs.getJSONObject(0);
            if (first == null) {
                empty();
                return;
            }
            final JSONObject firstResult = first.getJSONObject(RESULT);
            if (firstResult == null) {
                empty();
                return;
            }

            final JSONArray parseItems = firstResult.getJSONArray(ITEMS);
            if (parseItems != null && parseItems.size() > 0) {

                // Each item yields one AlgoResult and one entry in exactly one of mobiles or
                // recNames. For example, labels 3, 1, 1 give 1 recName, 2 mobiles and 3 results.
                results = new ArrayList<>(parseItems.size());
                mobiles = new ArrayList<>(parseItems.size());
                recNames = new ArrayList<>(parseItems.size());

                for (int i = 0; i < parseItems.size(); i++) {
                    final AlgoResult result = new AlgoResult();
                    final JSONObject item = parseItems.getJSONObject(i);
                    // A missing confidence reads as 0 through getFloatValue.
                    final float confidence = item.getFloatValue(CONFIDENCE);
                    final String text = item.getString(TEXT);
                    if (item.getIntValue(LABEL) == LABEL_REC_NAME) {
                        recNames.add(text);
                        result.recName = text;
                    } else {
                        mobiles.add(text);
                        result.mobile = text;
                    }
                        result.confidence = confidence;

                        // malformed box data is ignored, the item is still kept
                        try {
                            JSONArray bbox = item.getJSONArray(BBOX);
                            // Each bbox element must be an object with x and y; a null element
                            // throws, and the points added before it stay in positions.
                            if (bbox != null && bbox.size() > 0) {
                                result.positions = new ArrayList<>(bbox.size());
                                for (int j = 0; j < bbox.size(); j++) {
                                    float x, y;
                                    JSONObject position = bbox.getJSONObject(j);
                                    x = position.getFloatValue(X);
                                    y = position.getFloatValue(Y);
                                    result.positions.add(new PointF(x, y));
                                }
                            }
                        } catch (Exception e) {
                        }
                    // Added after the box handling, so an item whose boxes fail is still counted.
                    results.add(result);
                }

            }
                // This runs even when items were absent; a content key holding null throws into
                // the outer catch, which empties lists already filled from items.
                if (firstResult.containsKey(CONTENT)) {
                    final JSONObject contentObj = firstResult.getJSONObject(CONTENT);
                    if (contentObj.containsKey(WAYBILL_CODE)) {
                        subCode = contentObj.getIntValue(WAYBILL_CODE);
                    }
                    if (contentObj.containsKey(STRUCTURED_INFORMATION)) {
                        structured_information = contentObj.getString(STRUCTURED_INFORMATION);
                        new StringBuilder().append("structured_information: ").append(structured_information);
                    } else {
                        // Without structured_information the constructor ends here, leaving
                        // structuredRecNames null, so edgeExtractValid() is false.
                        return ;
                    }

                    if (structured_information != null && structured_information.length() > 0) {
                        // The field holds JSON as a string and is parsed a second time here; a
                        // malformed string throws into the outer catch and clears the items
                        // already parsed.
                        JSONObject structuredObject = JSON.parseObject(structured_information);
                        if (structuredObject.containsKey(RECEIVER_NAME)) {
                            new StringBuilder().append("receiver_name: ").append(structuredObject.getString(RECEIVER_NAME));
                            JSONArray structuredRecNamesObjects = structuredObject.getJSONArray(RECEIVER_NAME);
                            if (structuredRecNamesObjects != null && structuredRecNamesObjects.size() > 0) {
                                structuredRecNames = new ArrayList<>(structuredRecNamesObjects.size());
                                for (int i = 0; i < structuredRecNamesObjects.size(); i++) {
                                    new StringBuilder().append("receiver_name: ").append(structuredRecNamesObjects.getString(i));
                                    // Each receiver_name entry is expected to be an object; a null
                                    // entry is skipped.
                                    final JSONObject structuredNameObject = structuredRecNamesObjects.getJSONObject(i);
                                    if (structuredNameObject != null) {
                                        new StringBuilder().append("receiver_name: ").append(structuredNameObject.getString(TEXT));
                                        if (structuredNameObject.containsKey(TEXT))
                                            structuredRecNames.add(structuredNameObject.getString(TEXT));
                                    }
                                }
                            }
                        }

                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the lists are reset; code and message keep whatever was already read, so a
            // failure after reading code 0 still fails valid() through the empty results.
            empty();
        }
    }

    private void empty() {
        // Collections.emptyList is immutable, so adding to these lists afterwards throws
        // UnsupportedOperationException.
        results = Collections.emptyList();

        mobiles = Collections.emptyList();

        recNames = Collections.emptyList();
    }

    public boolean edgeExtractValid() {
        // Requires a valid result plus exactly one structured receiver name; zero names or two
        // names give false.
        return valid() && structuredRecNames != null && structuredRecNames.size() == 1;
    }

    public List<AlgoResult> result() {
        // May return null when output and result were present but items was missing or empty.
        return results;
    }

    public boolean valid() {
        // True only for code 0 with at least one parsed item.
        return code == 0
                && results != null
                && results.size() > 0;
    }

    /**
     * One instance shared by every caller that receives it; its code stays -1, so valid() and
     * edgeExtractValid() are false.
     */
    public static OCRResult EMPTY;

    static {
        // The constructor already empties the lists for blank input; empty() is then applied to
        // the instance directly as well.
        EMPTY = new OCRResult(false, "");
        EMPTY.empty();
    }
}
