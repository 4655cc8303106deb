/*
 * Parses a JSON string from an algorithm call into a code, a message and one result per item, each
 * with its text, label, scores and bounding-box points. The constructor walks
 * output[0].result.items. A missing level, an empty items array or a parse exception leaves
 * results and texts as empty immutable lists. A complete walk fills both lists in item order.
 * valid() then reports whether the code was 0 and at least one item was read.
 */
package com.milavan.cnalgorithm.model;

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
public class CNAlgorithmResult implements Serializable {

    private final static String CODE = "code";

    private final static String MESSAGE = "message";

    private final static String OUTPUT = "output";

    private final static String RESULT = "result";

    private final static String ITEMS = "items";

    private final static String CLARITY_SCORE = "clarity_score";

    private final static String LABEL = "label";

    private final static String CONFIDENCE = "confidence";

    private final static String BBOX = "bbox";

    private final static String X = "x";

    private final static String Y = "y";

    private final static String TEXT = "text";

    private final static String CONTENT = "content";

    private final static String EXTEND = "extend";

    private final static String DETAIL = "detail";

    /**
     * Shared instance built from an empty string, so its code stays -1, its lists are empty and
     * valid() is false.
     */
    public static CNAlgorithmResult EMPTY = new CNAlgorithmResult("");

    static {
        EMPTY.empty();
    }

    /**
     * Stays -1 for null or empty input. If a JSON object has no code key, getIntValue yields 0,
     * and valid() can then be true.
     */
    public int code = -1;
    public String message;
    public List<AlgoResult> results;
    public List<String> texts;
    public String sourceResult;
    public long costTime;

    public CNAlgorithmResult(String result) {
        sourceResult = result;
        // Null or empty input skips parsing, which leaves code at -1 and message null.
        if (TextUtils.isEmpty(result)) {
            empty();
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            code = jsonObject.getIntValue(CODE);
            message = jsonObject.getString(MESSAGE);
            JSONArray outputs = jsonObject.getJSONArray(OUTPUT);
            // Only the first element of output is read; any further outputs are ignored.
            if (outputs != null && outputs.size() > 0) {
                JSONObject output = outputs.getJSONObject(0);
                if (output != null) {
                    JSONObject resultObj = output.getJSONObject(RESULT);
                    if (resultObj != null) {
                        JSONArray array = resultObj.getJSONArray(ITEMS);
                        if (array != null && array.size() > 0) {

                            // Both lists are created only on this path and grow in step, one entry
                            // per item, so texts.get(i) matches results.get(i).text, including
                            // null for items with no text.
                            results = new ArrayList<>(array.size());
                            texts = new ArrayList<>(array.size());

                            for (int i = 0; i < array.size(); i++) {
                                AlgoResult algoResult = new AlgoResult();
                                // A null or non-object item makes the reads below throw. The outer
                                // catch then resets both lists to empty, even though code and
                                // message were already set.
                                JSONObject itemObj = array.getJSONObject(i);
                                // Missing numeric keys read as 0 from getFloatValue. The label is
                                // read as an Integer so that a missing label becomes -1 instead of
                                // 0.
                                float confidence = itemObj.getFloatValue(CONFIDENCE);
                                float clarityScore = itemObj.getFloatValue(CLARITY_SCORE);
                                Integer label = itemObj.getInteger(LABEL);
                                String text = itemObj.getString(TEXT);
                                texts.add(text);
                                algoResult.text = text;
                                algoResult.confidence = confidence;
                                algoResult.clarity_score = clarityScore;
                                algoResult.label = label == null ? -1 : (int) label;

                                // A malformed bbox is swallowed and the item is still added.
                                // positions is null when bbox is missing or empty, and keeps any
                                // points added before a failure.
                                try {
                                    JSONArray bboxArray = itemObj.getJSONArray(BBOX);
                                    if (bboxArray != null && bboxArray.size() > 0) {
                                        algoResult.positions = new ArrayList<>(bboxArray.size());
                                        for (int j = 0; j < bboxArray.size(); j++) {
                                            JSONObject pointObj = bboxArray.getJSONObject(j);
                                            float x = pointObj.getFloatValue(X);
                                            float y = pointObj.getFloatValue(Y);
                                            algoResult.positions.add(new PointF(x, y));
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                results.add(algoResult);
                            }

                            // Returns before the trailing empty() so the filled lists are kept.
                            // Example:
                            // {"code":0,"output":[{"result":{"items":[{"text":"A","bbox":[{"x":1,"y":2}]}]}}]}
                            // gives one result with text A, label -1, confidence 0 and one point
                            // (1,2), and valid() is true.
                            return;
                        }
                    }
                }
            }
            // Reached when output, output[0], result or items is missing or empty; code and
            // message keep their parsed values.
            empty();
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors also end with empty lists. code keeps any value read before the
            // exception, or -1 if the JSON itself could not be parsed.
            empty();
        }
    }

    private void empty() {
        results = Collections.emptyList();
        texts = Collections.emptyList();
    }

    public List<AlgoResult> result() {
        return results;
    }

    /**
     * True only when code is 0 and at least one item was parsed, so empty input or a failed parse
     * gives false.
     */
    public boolean valid() {
        return code == 0 && results != null && results.size() > 0;
    }
}
