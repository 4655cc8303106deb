/*
 * Event carrying a task document and its download state. The document is also the EventObject
 * source, so it must be non-null, because EventObject rejects a null source.
 */
package com.milavan.print.core.event.bean;

import com.milavan.print.core.event.enums.DownloadState;
import com.milavan.print.core.message.bean.TaskMessage;
import lombok.Getter;
import lombok.ToString;

import java.util.EventObject;

/**
 *  task download event
 **/
@Getter
@ToString
public class DownloadEvent extends EventObject {
    /**
     * document
     */
    final TaskMessage.Document document;

    /**
     * download states
     * @see DownloadState
     */
    final DownloadState downloadState;

    public DownloadEvent(TaskMessage.Document document, DownloadState downloadState) {
        super(document);
        this.document = document;
        this.downloadState = downloadState;
    }
}
