/*
 * Data holder for an activity-income screen: a rule text with its link, plus a list of Task
 * entries. Each Task keeps one activity's id, name, status, date ranges, inventory counts and
 * estimated income as public String fields with no logic, so numbers and dates stay as text.
 */
package com.milavan.station.ui.entity;

import java.util.List;

public class ActivityincomeInfo {

    public String bizRuleText;
    public String bizRuleUrl;

    public List<Task> taskList;

    public static class Task {

        public String actBeginDate;
        public String actEndDate;
        public String actId;
        public String actInvQuantity;
        public String actInvSellable;
        public String actName;
        public String actPreBeginDate;
        public String actPreEndDate;
        public String actStatus;
        public String actStatusText;
        public String actUpStd;
        public String actApplyNums;
        public String actUpStdText;
        public String resourceActInvQuantity;
        public String resourceActInvSellable;
        public String resourceActInvSold;
        public String resourceEstimateIncome;

    }

}
