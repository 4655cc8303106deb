/*
 * Constants and enums for work orders: event types, resource types by category id, contact
 * channels, auto-assignment modes, work-type keys and separators. Each coded enum pairs a code
 * with a label and offers static lookups that scan values() in declaration order. The lookups
 * return null for an unknown code, and the ones with a null or empty check also return null for
 * that input. Fields declared in the interface are implicitly public, static and final.
 */
package com.milavan.station.constants.bizconstants;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public interface WorkOrderConstant {
    //1任务进入消息、2任务流转走消息、3创建、4流程流转、5流程完结、7时效信息、10创建
    Integer EVENT_TYPE_TASK_IN = 1;
    Integer EVENT_TYPE_TASK_OUT = 2;
    Integer EVENT_TYPE_CREATE = 3;
    Integer EVENT_TYPE_WORKFLOW = 4;
    Integer EVENT_TYPE_FINISH = 5;

    Integer EVENT_TYPE_CREATED = 10;
    /**
     * Shares the value 5 with EVENT_TYPE_FINISH.
     */
    Integer EVENT_TYPE_WORKFLOW_CANCEL = EVENT_TYPE_FINISH;
    Integer EVENT_TYPE_TIME_OUT = 7;

    /**
     * FINISH and WORKFLOW_CANCEL both carry code 5, and FINISH is declared first, so a lookup by 5
     * always returns FINISH.
     */
    enum EventTypeEmum {

        TASK_IN(EVENT_TYPE_TASK_IN, "节点前消息"),
        TASK_OUT(EVENT_TYPE_TASK_OUT, "节点后消息"),
        FINISH(EVENT_TYPE_FINISH, "工单完结消息"),
        WORKFLOW(EVENT_TYPE_WORKFLOW, "流程消息"),
        CREATE(EVENT_TYPE_CREATE, "创建消息"),
        CREATED(EVENT_TYPE_CREATED, "二次创建消息"),
        /**
         * Codes 8 and 6 have no named constant above; they are written here as literals.
         */
        ACTION(8, "动作记录消息"),
        WORKFLOW_CANCEL(EVENT_TYPE_WORKFLOW_CANCEL, "流程完结消息"),
        AUTO_CN_DISAGREE(6, "菜鸟小二自动判责不成立"),
        ;


        private Integer code;
        private String desc;

        private EventTypeEmum(Integer code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public static String getDesc(Integer code) {
            // A null code returns null, because each constant's non-null code never equals null.
            EventTypeEmum eventEnum = EventTypeEmum.valueOf(code);

            return eventEnum == null ? null : eventEnum.getDesc();
        }

        public static EventTypeEmum valueOf(Integer code) {
            EventTypeEmum[] values = EventTypeEmum.values();

            for (EventTypeEmum eventEnum : values) {
                // equals compares Integer values; == on boxed Integers would compare references.
                if (eventEnum.getCode().equals(code)) {

                    return eventEnum;
                }
            }

            return null;
        }

        public Integer getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * The lowercase l suffix makes these long literals, which are then boxed to Long.
     */
    Long SYSTEM_ACTOR_ID = 0l;

    Long EXCLUDE_BIZ_TYPE_1 = 61001l;
    Long EXCLUDE_BIZ_TYPE_2 = 62001l;

    /**
     * final fixes only the array reference; its elements can still be replaced.
     */
    Long[] NO_BIZ_TYPES = new Long[]{62003l, 62002l, 61003l};

    enum ResType {
        STORE(1L, "仓库"),
        TRUNK(2L, "干线"),
        DISTRIBUTOR(3L, "配送"),
        GATE(7L, "关务"),
        Tran_Store(8L, "中转仓"),
        DECORATION(10L, "安装"),
        SELF_STRIPPING(14L, "自提柜"),
        Yi_Zhan(69L, "驿站"),
        Allocating_Center(70L, "分拨中心");


        /**
         * Stored as a primitive long and boxed by getCatId, so callers can compare it with equals.
         */
        private long catId;
        private String catName;

        ResType(long catId, String catName) {
            this.catId = catId;
            this.catName = catName;
        }

        /**
         * Returns the constant's name exactly as declared, such as "Yi_Zhan", which is what
         * getCatNameByCode matches against.
         */
        public String code() {
            return this.name();
        }

        public Long getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }

        public static String getCatNameByCatId(Long catId) {
            ResType resType = getResTypeByCatId(catId);
            if (resType == null) {
                return null;
            }
            return resType.getCatName();
        }

        @Nullable
        public static ResType getResTypeByCatId(@Nullable Long catId) {
            if (catId == null) {
                return null;
            }
            for (ResType resType : ResType.values()) {
                // Boxed Long comparison by value: getCatNameByCatId(70L) finds Allocating_Center
                // and returns its catName.
                if (catId.equals(resType.getCatId())) {
                    return resType;
                }
            }
            return null;
        }

        /**
         * 根据code 获取catName
         */
        public static String getCatNameByCode(String resType) {
            // The match is exact and case-sensitive, so "STORE" finds a name but "store" returns
            // null.
            if (TextUtils.isEmpty(resType)) {
                return null;
            }
            for (ResType resType_iter : ResType.values()) {
                if (resType_iter.name().equals(resType)) {
                    return resType_iter.getCatName();
                }
            }
            return null;
        }
    }

    enum Channel {

        /**
         * 自助；在线；来电；4-主动（主动工单）
         */
        SELF_SERVICE(1, "自助"), ONLINE(2, "在线"), PHONE(3, "来电"), ACTIVE(4, "主动");


        private Integer code;
        private String desc;

        /**
         * The setters below change the single shared instance of each constant, and getDescByCode
         * then sees the new values.
         */
        private Channel(Integer code, String desc) {

            this.code = code;
            this.desc = desc;

        }

        public Integer getCode() {
            return code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Nullable
        public static String getDescByCode(@Nullable Integer code) {
            if (code == null) {
                return null;
            }
            for (Channel ch : Channel.values()) {
                if (code.equals(ch.getCode())) {
                    return ch.getDesc();
                }
            }

            return null;
        }

    }

    String SPLIT_UNDERLINE = "_";
    String SPLIT_COMMA = ",";

    /**
     * 自动分配：1 随机分配，2 指定处理人，3 兜底处理人，4 自定义指派
     */
    enum AutoAssignmentTypeEmum {
        /**
         * 自动分配：1 随机分配，2 指定处理人，3 兜底处理人，4 自定义指派
         */

        RANDOM_ALLOT(1, "随机分配"),
        APPOINTOR(2, "指定处理人"),
        REVEAL_PEOPLE(3, "兜底处理人"),
        USER_DEFINED(4, "自定义指派");

        private Integer code;
        private String desc;

        private AutoAssignmentTypeEmum(Integer code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Takes a Long and delegates to the Long lookup; a String version with the same name
         * follows.
         */
        public static String getDescByCode(Long code) {
            AutoAssignmentTypeEmum autoAssignmentTypeEmumByCode = getAutoAssignmentTypeEmumByCode(code);
            if (autoAssignmentTypeEmumByCode == null) {
                return null;
            }
            return autoAssignmentTypeEmumByCode.getDesc();
        }

        @Nullable
        public static AutoAssignmentTypeEmum getAutoAssignmentTypeEmumByCode(@Nullable Long code) {
            if (code == null) {
                return null;
            }
            for (AutoAssignmentTypeEmum autoAssignmentTypeEmum : AutoAssignmentTypeEmum.values()) {
                // longValue() is boxed to Long before equals; comparing the Long with the Integer
                // code directly would never match. For example 2L returns APPOINTOR.
                if (code.equals(autoAssignmentTypeEmum.getCode().longValue())) {
                    return autoAssignmentTypeEmum;
                }
            }
            return null;
        }

        /**
         * Compares decimal text, so "3" returns REVEAL_PEOPLE while "03" or " 3" returns null.
         */
        public static String getDescByCode(String code) {
            if (TextUtils.isEmpty(code)) {
                return null;
            }
            for (AutoAssignmentTypeEmum autoAssignmentTypeEmum : AutoAssignmentTypeEmum.values()) {
                if (String.valueOf(autoAssignmentTypeEmum.getCode()).equals(code)) {
                    return autoAssignmentTypeEmum.getDesc();
                }
            }
            return null;
        }


        public Integer getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Work-type keys with mixed casing, so they are compared as exact strings.
     */
    String WORK_TYPE_ACTIVE = "type_active";
    String WORK_TYPE_COMPLAIN = "type_Complain";
    String WORK_TYPE_PROBLEM = "type_Problem";
    String WORK_TYPE_SUBAPPROVE = "type_subapprove_order";

    String WORK_TYPE_PAYMENT_BILL = "type_payment_bill";
    String WORK_TPYE_COMPENSATE_BILL = "type_compensate_bill";
    String WORK_TYPE_ADJUSTMENT_BILL = "type_adjustment_bill";

    /**
     * 工单业务取消状态
     */
    public int CANCEL = -1;

    /**
     * Carries no codes or labels, so only its names and ordinals identify its values.
     */
    enum DispatchRCType {
        CP, RES, ISV
    }

}
