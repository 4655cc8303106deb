/*
 * Event signalling that a task message arrived; it wraps the message, which is also the non-null
 * EventObject source, and exposes it through Lombok getters.
 */
package com.milavan.print.core.event.bean;

import com.milavan.print.core.message.bean.TaskMessage;
import lombok.Getter;
import lombok.ToString;

import java.util.EventObject;

/**
 * task message received event
 **/
@Getter
@ToString
public class TaskMessageReceivedEvent extends EventObject {

    final TaskMessage taskMessage;

    public TaskMessageReceivedEvent(TaskMessage taskMessage) {
        super(taskMessage);
        this.taskMessage = taskMessage;
    }
}
