/*
 * Holds the activity income query result: the rule text and its link, plus one Task per activity,
 * all as plain strings. ActivityIncomeActivity shows the rule text, opens the link on tap and
 * lists the tasks.
 */
package com.milavan.station.common_business.model;

import java.util.List;

public class ActivityincomeInfo {
    public String bizRuleText;
    public String bizRuleUrl;
    /**
     * May be null; the screen then leaves its current list as it is.
     */
    public List<Task> taskList;


    /**
     * 活动信息对象
     * */
    public static class Task{
        public String actApplyNums;
        public String actBeginDate;
        public String actEndDate;
        public String actId;
        public String actInvQuantity;
        public String actInvSellable;
        public String actName;
        public String actPreBeginDate;
        public String actPreEndDate;
        public String actStatus;
        /**
         * The screen compares this with a fixed ended-status text to choose a gray or a green
         * badge.
         */
        public String actStatusText;
        public String actUpStd;
        /**
         * Only the exact met-standard text gets the met icon; any other value, null included, gets
         * the other icon.
         */
        public String actUpStdText;
        public String resourceActInvQuantity;
        public String resourceActInvSellable;
        public String resourceActInvSold;
        public String resourceEstimateIncome;
    }
}
