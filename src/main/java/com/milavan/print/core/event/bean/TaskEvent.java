/*
 * Event reporting a task's state, optionally with the error behind it. The two-argument
 * constructor leaves the throwable null, so listeners must check it before use. The task is the
 * EventObject source and must be non-null.
 */
package com.milavan.print.core.event.bean;

import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.print.bean.TaskState;
import lombok.Getter;
import lombok.ToString;

import java.util.EventObject;

/**
 * task event
 */
@Getter
@ToString
public class TaskEvent extends EventObject {

    final TaskMessage.Task task;
    final TaskState state;
    final Throwable throwable;

    public TaskEvent(TaskMessage.Task task, TaskState state) {
        super(task);
        this.task = task;
        this.state = state;
        this.throwable = null;
    }

    public TaskEvent(TaskMessage.Task task, TaskState state, Throwable throwable) {
        super(task);
        this.task = task;
        this.state = state;
        this.throwable = throwable;
    }


}
