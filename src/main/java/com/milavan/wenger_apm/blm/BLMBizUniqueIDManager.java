/*
 * Keeps, per chain code, a business unique ID and a chain sequence ID so every record of one chain
 * carries the same pair. start creates both values and overwrites any earlier ones. The getters
 * return the stored values, or create and store them if start was never called. end forgets both.
 * The two maps are static and shared by every caller, and failures are logged and turned into
 * empty or zero results rather than thrown.
 */
package com.milavan.wenger_apm.blm;

import com.milavan.wenger_base.WBasic;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StringUtil;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: BLM业务ID管理类
 */
public class BLMBizUniqueIDManager {
    public static final String TAG = "BLMBizUniqueIDManager";

    /**
     * Chain code to the sequence ID from BLMSequenceIDGenerator.nextChain; filled by start or by
     * the first getBizSequenceId for an unknown chain.
     */
    private static Map<String, Long> mChainSequenceIdDatas = new HashMap();
    private static Map<String, String> mChainBizUniqueDatas = new HashMap();

    public static void end(String chainCode) {
        try {
            mChainBizUniqueDatas.remove(chainCode);
            mChainSequenceIdDatas.remove(chainCode);

            WLog.d(TAG, "end chainCode: " + chainCode);
        } catch (Exception e) {
            WLog.e(TAG, "end error: " + e.getMessage());
        }
    }

    /**
     * Returns 0 only when an exception is caught. An unstarted chain gets a fresh ID that is
     * stored, so later calls for it return the same value until end.
     */
    public static long getBizSequenceId(String chainCode) {
        long sequenceId = 0L;
        try {
            Long numberSequenceId = mChainSequenceIdDatas.get(chainCode);
            if(numberSequenceId == null) {
                WLog.e(TAG, "getBizSequenceId error: chainCode: " + chainCode + " not start");
                sequenceId = BLMSequenceIDGenerator.nextChain();
                mChainSequenceIdDatas.put(chainCode, sequenceId);
            } else {
                sequenceId = numberSequenceId;
            }
            WLog.d(TAG, "getBizSequenceId chainCode: " + chainCode + "  sequenceId: " + sequenceId);
        } catch (Exception e) {
            WLog.e(TAG, "getBizSequenceId error: " + e.getMessage());
            sequenceId = 0L;
        }
        return sequenceId;
    }

    public static String getBizUniqueId(String chainCode) {
        String uniqueId = "";
        try {
            uniqueId = mChainBizUniqueDatas.get(chainCode);
            // A stored empty ID counts as missing, so it is replaced by a new one rather than
            // returned.
            if(uniqueId == null || StringUtil.isNull(uniqueId)) {
                WLog.e(TAG, "getBizUniqueId error: chainCode: " + chainCode + " not start");
                uniqueId = WBasic.getUniqueId() + timeStamp();
                mChainBizUniqueDatas.put(chainCode, uniqueId);
            }
            WLog.d(TAG, "getBizUniqueId chainCode: " + chainCode + "  uniqueId: " + uniqueId);
        } catch (Exception e) {
            WLog.e(TAG, "getBizUniqueId error: " + e.getMessage());
            uniqueId = "";
        }
        return uniqueId;
    }

    public static void start(String chainCode) {
        try {
            String uniqueId = WBasic.getUniqueId() + timeStamp();
            long sequenceId = BLMSequenceIDGenerator.nextChain();

            mChainBizUniqueDatas.put(chainCode, uniqueId);
            mChainSequenceIdDatas.put(chainCode, sequenceId);

            WLog.d(TAG, "start chainCode: " + chainCode + "  uniqueId: " + uniqueId + " sequenceId: " + sequenceId);
        } catch (Exception e) {
            WLog.e(TAG, "start error: " + e.getMessage());
        }
    }

    /**
     * Renders the current time in base 36 to keep the suffix short; for example a value of 1000
     * becomes "rs", since 1000 = 27×36+28.
     */
    private static String timeStamp() {
        return new BigInteger(String.valueOf(DateUtils.getCurrentDateToLong())).toString(36);
    }

}
