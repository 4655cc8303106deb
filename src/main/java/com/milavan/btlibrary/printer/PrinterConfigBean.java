/*
 * Mutable bean for printer state and settings: paper and cover flags, battery level, temperature,
 * charging and position errors, print density, sleep time and the closeCarriageFeed flag. Setters
 * store values as given, with no range checks on electric, concentration or dormancyTime, and
 * every field stays false or 0 until set. Nothing here reads the printer; callers fill it and read
 * it back.
 */
package com.milavan.btlibrary.printer;

public class PrinterConfigBean {

    //是否缺纸
    private boolean lackPaper;
    //是否开盖
    private boolean carriageOpen;

    //电量
    private int electric;

    //是否过热
    private boolean overTemperature;

    //充电是否异常
    private boolean chargeError;

    //位置是否错误
    private boolean positionError;

    //浓度
    private int  concentration;

    //休眠时间
    private int dormancyTime;

    private boolean closeCarriageFeed;

    public int getConcentration() {
        return concentration;
    }

    public int getDormancyTime() {
        return dormancyTime;
    }

    public int getElectric() {
        return electric;
    }

    public boolean isCarriageOpen() {
        return carriageOpen;
    }

    public boolean isChargeError() {
        return chargeError;
    }

    public boolean isCloseCarriageFeed() {
        return closeCarriageFeed;
    }

    public boolean isLackPaper() {
        return lackPaper;
    }

    public boolean isOverTemperature() {
        return overTemperature;
    }

    public boolean isPositionError() {
        return positionError;
    }

    public void setCarriageOpen(boolean carriageOpen) {
        this.carriageOpen = carriageOpen;
    }

    public void setChargeError(boolean chargeError) {
        this.chargeError = chargeError;
    }

    public void setCloseCarriageFeed(boolean closeCarriageFeed) {
        this.closeCarriageFeed = closeCarriageFeed;
    }

    public void setConcentration(int concentration) {
        this.concentration = concentration;
    }

    public void setDormancyTime(int dormancyTime) {
        this.dormancyTime = dormancyTime;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public void setLackPaper(boolean lackPaper) {
        this.lackPaper = lackPaper;
    }

    public void setOverTemperature(boolean overTemperature) {
        this.overTemperature = overTemperature;
    }

    public void setPositionError(boolean positionError) {
        this.positionError = positionError;
    }

    @Override
    public String toString() {
        // Output starts with "PrinterStatus{", not the class name, so search logs by that prefix.
        // It lists all nine fields, starting with electric.
        return "PrinterStatus{" +
                "electric=" + electric +
                ", chargeError=" + chargeError +
                ", positionError=" + positionError +
                ", overTemperature=" + overTemperature +
                ", lackPaper=" + lackPaper +
                ", carriageOpen=" + carriageOpen +
                ", concentration=" + concentration +
                ", dormancyTime=" + dormancyTime +
                ", closeCarriageFeed=" + closeCarriageFeed +
                '}';
    }
}
