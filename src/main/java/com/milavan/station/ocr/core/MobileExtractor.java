/*
 * Pulls mobile numbers out of OCR text blocks and filters receivers against a mail number. Each
 * block's "word" is scanned with a configured regex, and only matches exactly 11 characters long
 * are kept, with duplicates removed through a set.
 */
package com.milavan.station.ocr.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.ocr.model.Receiver;
import com.milavan.station.ocr.util.OCRConfigUtility;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileExtractor {
    public MobileExtractor() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public static List<String> extractMobiles(JSONObject json) {
        // A missing "ret" key yields a null array, which gives an empty list.
        JSONArray textBlocks = json.getJSONArray("ret");
        return extractMobiles(textBlocks);
    }

    public static List<String> extractMobiles(JSONArray textBlocks) {
        // The set removes duplicates across all blocks, so the returned list has no fixed order.
        Set<String> mobileSet = new HashSet();
        if (textBlocks != null) {
            String mobilePattern = OCRConfigUtility.getMobilePattern();
            // The pattern is read from config and compiled on every call.
            Pattern p = Pattern.compile(mobilePattern);

            for(int j = 0; j < textBlocks.size(); ++j) {
                JSONObject textBlock = textBlocks.getJSONObject(j);
                if (textBlock != null) {
                    String tempWord = textBlock.getString("word");
                    // Words shorter than 11 characters are skipped, since no match in them could
                    // reach the required length.
                    if (tempWord != null && tempWord.length() >= 11) {
                        Matcher m = p.matcher(tempWord);
                        while (m.find()) {
                            String mobile = m.group();
                            // Matches of any other length are discarded; a 12-digit match, for
                            // example, is dropped whole.
                            if (mobile.length() == 11) {
                                mobileSet.add(mobile);
                            }
                        }
                    }
                }
            }
        }

        return new ArrayList(mobileSet);
    }

    /**
     * Keeps each receiver whose mobile does not occur as a substring of mailNO. For example,
     * mobile "12345678901" in mailNO "X12345678901Y" is removed. With a null list or mailNO, the
     * list is returned unchanged, and each receiver's mobile must be non-null.
     */
    public static List<Receiver> getRidOfMailNO(List<Receiver> receiverList, String mailNO) {
        if (receiverList != null && mailNO != null) {
            List<Receiver> resultReceiverList = new ArrayList();
            Iterator iterator = receiverList.iterator();

            while(iterator.hasNext()) {
                Receiver receiver = (Receiver)iterator.next();
                if (mailNO.indexOf(receiver.getMobile()) == -1) {
                    resultReceiverList.add(receiver);
                }
            }

            return resultReceiverList;
        } else {
            return receiverList;
        }
    }
}
