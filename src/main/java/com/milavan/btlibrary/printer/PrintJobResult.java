/*
 * Mutable holder for one print job's outcome: success, paper and cover flags, task id, feed
 * length, time consumption and a paper code. It has plain getters and setters with no checks on
 * the values. Fields stay false or 0 until set.
 */
package com.milavan.btlibrary.printer;

public class PrintJobResult {

    private boolean lackPaper;
    private boolean carriageOpen;

    private boolean success;

    private int taskID;

    private int feedLen;

    private int timeConsumption;

    private byte paperCode;


    public int getFeedLen() {
        return feedLen;
    }

    public byte getPaperCode() {
        return paperCode;
    }

    public int getTaskID() {
        return taskID;
    }

    public int getTimeConsumption() {
        return timeConsumption;
    }

    public boolean isCarriageOpen() {
        return carriageOpen;
    }

    public boolean isLackPaper() {
        return lackPaper;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCarriageOpen(boolean carriageOpen) {
        this.carriageOpen = carriageOpen;
    }

    public void setFeedLen(int feedLen) {
        this.feedLen = feedLen;
    }

    public void setLackPaper(boolean lackPaper) {
        this.lackPaper = lackPaper;
    }

    public void setPaperCode(byte paperCode) {
        this.paperCode = paperCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public void setTimeConsumption(int timeConsumption) {
        this.timeConsumption = timeConsumption;
    }

    @Override
    public String toString() {
        // Lists all seven fields for logging, starting with success rather than in declaration
        // order.
        return "PrintJobResult{" +
                "success=" + success +
                ", lackPaper=" + lackPaper +
                ", carriageOpen=" + carriageOpen +
                ", taskID=" + taskID +
                ", feedLen=" + feedLen +
                ", timeConsumption=" + timeConsumption +
                ", paperCode=" + paperCode +
                '}';
    }
}
