package com.milavan.station.ads.label.adapter.length;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Infers the label length loaded in the connected printer from the lengths it reports after each
 * print. Each reported length is put in the band (section) of the remote config that holds it;
 * once at least minValidCount lengths fell in bands and one band holds at least minValidPercent of
 * them, that band's length is the analysed length. contiInvalidResetCount lengths in a row that
 * fit no band start the count again (the paper was changed). With inference off, or before a
 * result, the analysed length is the last reported one.
 */
public class PrintLengthManager {
    private static final PrintLengthManager sInstance = new PrintLengthManager();

    private String supplier;
    private PrintLengthConfig config;
    private final Map<Integer, Integer> sectionCounts = new HashMap<>();
    private int validCount;
    private int continuousInvalid;
    private int lastOriginalPrintLength = -1;
    private int lastAnalysisPrintLength = -1;
    private int lastPrintResult = -1;

    public static PrintLengthManager getInstance() {
        return sInstance;
    }

    /**
     * A new printer (supplier) or config starts the inference again. configJson is the
     * PrintLengthConfig as JSON; null or unreadable leaves inference off.
     */
    public synchronized void init(String supplier, String configJson) {
        this.supplier = supplier;
        PrintLengthConfig parsed = null;
        if (!TextUtils.isEmpty(configJson)) {
            try {
                parsed = JSON.parseObject(configJson, PrintLengthConfig.class);
            } catch (Exception ignored) {
            }
        }
        this.config = parsed;
        reset();
        lastOriginalPrintLength = -1;
        lastAnalysisPrintLength = -1;
        lastPrintResult = -1;
    }

    private void reset() {
        sectionCounts.clear();
        validCount = 0;
        continuousInvalid = 0;
    }

    private boolean inferenceOn() {
        return config != null && config.isInferenceSwitch() && config.getSectionList() != null
                && !config.getSectionList().isEmpty();
    }

    public synchronized void feedLength(int length, int result) {
        lastOriginalPrintLength = length;
        lastPrintResult = result;
        if (!inferenceOn()) {
            lastAnalysisPrintLength = length;
            return;
        }
        SectionConfig section = null;
        for (SectionConfig s : config.getSectionList()) {
            if (s != null && s.contains(length)) {
                section = s;
                break;
            }
        }
        if (section == null) {
            continuousInvalid++;
            if (config.getContiInvalidResetCount() > 0 && continuousInvalid >= config.getContiInvalidResetCount()) {
                reset();
                lastAnalysisPrintLength = -1;
            }
            return;
        }
        continuousInvalid = 0;
        validCount++;
        Integer count = sectionCounts.get(section.getPrintLength());
        sectionCounts.put(section.getPrintLength(), count == null ? 1 : count + 1);
        if (validCount < config.getMinValidCount()) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : sectionCounts.entrySet()) {
            if (entry.getValue() * 100 >= config.getMinValidPercent() * validCount) {
                lastAnalysisPrintLength = entry.getKey();
                return;
            }
        }
    }

    public synchronized int getLastAnalysisPrintLength() {
        return lastAnalysisPrintLength;
    }

    public synchronized int getLastOriginalPrintLength() {
        return lastOriginalPrintLength;
    }

    public synchronized int getLastPrintResult() {
        return lastPrintResult;
    }

    /**
     * The number of reported lengths that fell in a band since the count last started.
     */
    public synchronized int buildingValidPrintLength() {
        return validCount;
    }

    public synchronized String getSupplier() {
        return supplier;
    }
}
