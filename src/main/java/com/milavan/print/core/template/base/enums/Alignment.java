/*
 * Offset from element extent ww and container extent pw: 0 for left/top, pw-ww for right/bottom,
 * half that for center/middle; e.g. 30 and 100 give 70 or 35.
 */
package com.milavan.print.core.template.base.enums;

public enum Alignment {
    left((ww,pw)-> 0d),
    right((ww,pw)->pw-ww),
    center((ww,pw)->(pw-ww)/2),
    top((wh,ph)-> 0d),
    bottom((wh,ph)-> ph-wh),
    middle((wh,ph)->(ph-wh)/2),
    ;


    final Cal cal;

    Alignment(Cal cal){
        this.cal = cal;
    }

    public double calculateOffset(double ww, double pw) {
        return this.cal.calculate(ww, pw);
    }

    interface Cal{
        double calculate(double parent,double self);
    }

}
