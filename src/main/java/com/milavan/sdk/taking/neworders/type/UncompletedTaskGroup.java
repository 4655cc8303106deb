/*
 * Groups several in-progress orders into one list item; fastjson fills tasks from the task_dto
 * JSON field, and UncompletedTaskGroupViewProvider draws them as one card.
 */
package com.milavan.sdk.taking.neworders.type;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.verify.Verifier;

import java.util.List;

/**
 * 多任务组
 *
 * */
public class UncompletedTaskGroup {

    @JSONField(name = "task_dto")
    public List<UncompletedOrder> tasks;

    public UncompletedTaskGroup() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

}
