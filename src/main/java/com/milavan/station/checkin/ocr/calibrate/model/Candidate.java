/*
 * Holds one match candidate: a recognized word, the history receiver it was compared with, flags
 * for whether the mobile and the name matched, and the integer values dis, lcsLen and lcsEnd.
 */
package com.milavan.station.checkin.ocr.calibrate.model;

public class Candidate {
    public String word;
    public HistoryReceiver receiver;
    public boolean matchMobile;
    public boolean matchName;
    public int dis;
    public int lcsLen;
    public int lcsEnd;

    public Candidate(String word, HistoryReceiver receiver, boolean matchMobile, boolean matchName, int dis, int lcsLen, int lcsEnd) {
        this.word = word;
        this.receiver = receiver;
        this.matchMobile = matchMobile;
        this.matchName = matchName;
        this.dis = dis;
        this.lcsLen = lcsLen;
        this.lcsEnd = lcsEnd;
    }

    @Override
    public String toString() {
        return word + "-" + receiver.toString() + "-" + matchMobile + "-" + matchName + "-" + dis + "-" + lcsLen + "-" + lcsEnd;
    }
}
