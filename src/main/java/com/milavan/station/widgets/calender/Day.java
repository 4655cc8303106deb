/*
 * Holds one calendar cell: its date text, a DayType marking special days, and whether the cell can
 * be picked.
 */
package com.milavan.station.widgets.calender;

public class Day {
    private String date;                //日期
    public  enum DayType {
        TODAY,TOMORROW,T_D_A_T,ENABLE,NOT_ENABLE,START_DAY
    }
    private   DayType type;                //日历上特色天数
    private boolean enabled;              //是否可选

    //构造函数
    public Day(String date,DayType type,boolean enabled){
        setDate(date);

        setType(type);

        setEnabled(enabled);
    }

    public String getDate(){
        return date;
    }

    public DayType getType(){
        return  type;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setDate(String date){
        this.date = date;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(DayType type){
        this.type = type;
    }
}
