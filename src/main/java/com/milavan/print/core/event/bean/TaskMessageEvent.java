/*
 * Event wrapping a whole task message, which also serves as the EventObject source and so must be
 * non-null.
 */
package com.milavan.print.core.event.bean;

import com.milavan.print.core.message.bean.TaskMessage;

import java.util.EventObject;

/**
 * task message event
 **/
public class TaskMessageEvent extends EventObject {

    final TaskMessage taskMessage;

    public TaskMessageEvent(TaskMessage taskMessage) {
        super(taskMessage);
        this.taskMessage = taskMessage;
    }

    public TaskMessage getTaskMessage() {
        return taskMessage;
    }
}
