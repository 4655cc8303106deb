package com.taobao.downloader.manager.task.help;

import com.taobao.downloader.manager.task.SingleTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the tasks to run now from the ranked list: foreground tasks first, then the others, at
 * most MAX_RUNNING in all, each group keeping its rank order.
 */
public class TaskSelector {
    public static int MAX_RUNNING = 3;

    public List<SingleTask> select(List<SingleTask> ranked) {
        List<SingleTask> selected = new ArrayList<>();
        for (SingleTask task : ranked) {
            if (selected.size() >= MAX_RUNNING) {
                break;
            }
            if (task.foreground) {
                selected.add(task);
            }
        }
        for (SingleTask task : ranked) {
            if (selected.size() >= MAX_RUNNING) {
                break;
            }
            if (!task.foreground) {
                selected.add(task);
            }
        }
        return selected;
    }
}
