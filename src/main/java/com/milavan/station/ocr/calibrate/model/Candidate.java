/*
 * Holds one matching candidate: a word linked to a HistoryReceiver, two match flags and three
 * integer scores (dis, lcsLen, lcsEnd), all public and set once by the constructor.
 */
package com.milavan.station.ocr.calibrate.model;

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
        // Joins every field with hyphens; calling receiver.toString() throws NullPointerException
        // when receiver is null.
        return word + "-" + receiver.toString() + "-" + matchMobile + "-" + matchName + "-" + dis + "-" + lcsLen + "-" + lcsEnd;
    }
}
