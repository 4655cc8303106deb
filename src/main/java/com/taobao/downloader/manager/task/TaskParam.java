/*
 * Holds one caller's request for a task (its Param, listener, input items, id and status), which
 * DataSource groups per SingleTask and TaskRanker ranks by status and priority.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.verify.Verifier;

import java.util.List;

public class TaskParam {

    public Param userParam;
    public TaskListener listener;
    public List<Item> inputItems;

    public int taskId;
    public int status;

    public TaskParam() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public String toString() {
        return "TaskParams{" +
                "downloadParams=" + userParam +
                ", taskId=" + taskId +
                ", status=" + status +
                '}';
    }
}
