/*
 * Finds receiver phone numbers in OCR text blocks. Each block is scanned with the configured
 * mobile pattern, and only matches of exactly 11 characters are kept. Some methods only return the
 * numbers or test for them, while extractReceivers wraps each new number in an OCRReceiver and
 * adds an extension when exactly one was found. The JSON entry points pull the "word" field of
 * each item and hand it to the string versions.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.model.OCRReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收件人手机号解析工具
 */
public class MobileUtil {

    /**
     * Reads the "ret" array, so the response must be non-null. A missing array gives an empty
     * list.
     */
    public static List<String> extractMobiles(JSONObject response) {
        JSONArray ret = response.getJSONArray("ret");
        return extractMobiles(ret);
    }

    /**
     * Items without a "word" key are skipped. A null or empty array gives null, and so does a list
     * of words that turns out empty.
     */
    public static List<OCRReceiver> extractReceivers(JSONArray items, int mobileRecognizeType) {
        if (items != null && items.size() != 0) {
            List<String> strings = new ArrayList<String>();
            for (int i = 0; i < items.size(); ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item.containsKey("word")) {
                    strings.add(item.getString("word"));
                }
            }

            return extractReceivers(strings, mobileRecognizeType);
        } else {
            return null;
        }
    }

    /**
     * Returns true when no plain or masked number is found, or when raws is null or empty. The two
     * patterns are compiled without a guard, so a bad config pattern throws here.
     */
    public static boolean filterMobileIsEmpty(List<String> raws) {
        if (raws != null && !raws.isEmpty()) {
            Set<String> result = new HashSet<>();
            Pattern pattern = Pattern.compile(OCRConfigUtility.getMobilePattern());
            Pattern desensitizedPattern = Pattern.compile(OCRConfigUtility.getDesensitizedMobilePattern());
            for(String word : raws){
                if (!TextUtils.isEmpty(word)) {
                    //情况1：收件人的非脱敏和脱敏手机号被跑到同一个的block里面
                    if (word.length() >= 11) {
                        Matcher m = pattern.matcher(word);
                        while (m.find()) {
                            String mobile = m.group();
                            // The pattern may match more or fewer characters, for example a
                            // 12-digit run. Only an 11-character match counts as a mobile number.
                            if (mobile.length() == 11) {
                                result.add(mobile);
                            }
                        }
                    }

                    //情况2：需要考虑到脱敏的手机号码被跑在了同一个block里面
                    if (word.length() >= 8 && word.contains("*")) {
                        Matcher m = desensitizedPattern.matcher(word);
                        while (m.find()) {
                            String mobile = m.group();
                            if (mobile.length() <= 11 && mobile.length() >= 8) {
                                // 放入到手机号集合里面
                                result.add(mobile);
                            }
                        }
                    }
                }
            }
            return result.isEmpty();
        }else {
            return true;
        }
    }

    /**
     * Drops each receiver whose number appears inside the mail number, so the waybill digits are
     * not taken for a phone. For example, mailNo "SF12345678901" removes the receiver
     * "12345678901". A null, empty or mail-less input is returned as the same list.
     */
    public static List<OCRReceiver> getRidOfMailNO(List<OCRReceiver> receivers, String mailNo){
        if (receivers == null || receivers.isEmpty() || TextUtils.isEmpty(mailNo)) {
            return receivers;
        }
        List<OCRReceiver> filterReceivers = new ArrayList<>();
        for (OCRReceiver ocrReceiver: receivers) {
            if (!mailNo.contains(ocrReceiver.getReceiverMobile())) {
                filterReceivers.add(ocrReceiver);
            }
        }
        return filterReceivers;
    }

    /**
     * 接收一个脱敏手机号判断正则
     */
    public static boolean isDesensitizedMobile(String phone) {

        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        try {
            // The pattern is compiled on every call. A bad pattern is swallowed and gives false.
            // find means a match anywhere in the string is enough.
            Pattern pattern = Pattern.compile(OCRConfigUtility.getDesensitizedMobilePattern());
            return pattern.matcher(phone).find();
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 接收一个手机号判断正则
     */
    public static boolean isMobile(String mobile) {

        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        try {
            Pattern pattern = Pattern.compile(OCRConfigUtility.getMobilePattern());
            return pattern.matcher(mobile).find();
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * A null array gives an empty list, not null. The result goes through a HashSet, so duplicates
     * are removed and the order is not the input order.
     */
    public static List<String> extractMobiles(JSONArray items) {
        Set<String> result = new HashSet<>();

        if (items != null) {
            Pattern pattern = Pattern.compile(OCRConfigUtility.getMobilePattern());
            for (int i = 0; i < items.size(); ++i) {
                JSONObject item = items.getJSONObject(i);
                if (item != null) {
                    String word = item.getString("word");

                    if (word != null && word.length() >= 11) {
                        Matcher m = pattern.matcher(word);

                        while (m.find()) {
                            String mobile = m.group();
                            if (mobile.length() == 11) {
                                result.add(mobile);
                            }
                        }
                    }
                }
            }
        }

        return new ArrayList<>(result);
    }

    /**
     * receivers keeps the order of first discovery, and result stops a number seen in an earlier
     * word from making a second receiver.
     */
    public static List<OCRReceiver> extractReceivers(List<String> words, int mobileRecognizeType) {
        if (words != null && !words.isEmpty()) {
            List<OCRReceiver> receivers = new ArrayList<>();
            Set<String> result = new HashSet<>();
            Pattern pattern = Pattern.compile(OCRConfigUtility.getMobilePattern());
            MobileExtUtils mobileExtUtils = new MobileExtUtils();

            for (String word : words) {
                if (!TextUtils.isEmpty(word)) {

                    //情况1：收件人的非脱敏手机号和脱敏手机号被跑到同一个的block里面
                    if (word.length() >= 11) {
                        Matcher m = pattern.matcher(word);
                        while (m.find()) {
                            String mobile = m.group();
                            if (mobile.length() == 11 && !result.contains(mobile)) {
                                result.add(mobile);
                                OCRReceiver receiver = new OCRReceiver();
                                receiver.setReceiverMobile(mobile);
                                receiver.setSourceWord(word);
                                receiver.setMobileRecognizeType(mobileRecognizeType);
                                receiver.setTag("新用户");
                                receivers.add(receiver);
                            }
                        }
                    }

                    //情况3：需要考虑到脱敏手机号跟电话分机号没有被包含在同一个block里面的情况
                    if (word.contains("[") && word.contains("]")) {
                        mobileExtUtils.extractMobileExt(word);
                    }
                }
            }

            // 如果分机号只有一个，则设置给所有收件人
            try {
                Set<String> mobileExtSet = mobileExtUtils.getMobileExtResult();
                // Two or more different extensions are ambiguous, so none is set. With exactly
                // one, every receiver gets it, with input type 1.
                if (mobileExtSet.size() == 1) {
                    String mobileExt = mobileExtSet.iterator().next();
                    for (OCRReceiver ocrReceiver : receivers) {
                        ocrReceiver.setMobileExt(mobileExt);
                        ocrReceiver.setMobileExtInputType(1);
                    }
                }
            } catch (Exception ignore) {
            }

            return receivers;
        } else {
            return null;
        }
    }

    /**
     * Unlike the JSONArray version, a null or empty list gives null. Non-empty input gives a
     * de-duplicated list in no set order.
     */
    public static List<String> extractMobiles(List<String> words){

        if (words == null || words.size() == 0) {
            return null;
        }

        Set<String> result = new HashSet<>();

        Pattern pattern = Pattern.compile(OCRConfigUtility.getMobilePattern());
        for(String word: words){
            if (word != null && word.length() >= 11) {
                Matcher m = pattern.matcher(word);

                while (m.find()) {
                    String mobile = m.group();
                    if (mobile.length() == 11) {
                        result.add(mobile);
                    }
                }
            }
        }

        return new ArrayList<>(result);
    }
}
