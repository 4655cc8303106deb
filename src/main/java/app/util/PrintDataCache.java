package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a label print needs of a checked-in parcel, by mail number: its pickup sequence and the
 * receiver's mobile. Filled when a check-in succeeds, read by the print callbacks, emptied when the
 * check-in screen closes.
 */
public class PrintDataCache {
    private static final PrintDataCache INSTANCE = new PrintDataCache();

    private final Map<String, PrintData> entries = new ConcurrentHashMap<>();

    public static PrintDataCache getInstance() {
        return INSTANCE;
    }

    public void put(String mailNo, String seqNum, String mobile) {
        if (mailNo != null) {
            entries.put(mailNo, new PrintData(seqNum, mobile));
        }
    }

    public PrintData get(String mailNo) {
        return mailNo == null ? null : entries.get(mailNo);
    }

    public void clear() {
        entries.clear();
    }

    public static class PrintData {
        private final String seqNum;
        private final String mobile;

        PrintData(String seqNum, String mobile) {
            this.seqNum = seqNum;
            this.mobile = mobile;
        }

        public String getSeqNum() {
            return seqNum;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
