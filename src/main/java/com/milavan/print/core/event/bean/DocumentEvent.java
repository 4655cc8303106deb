package com.milavan.print.core.event.bean;

import com.milavan.print.core.message.bean.TaskMessage;
import com.milavan.print.core.print.bean.DocumentState;
import com.milavan.print.core.print.bean.ProcessSegmentState;
import lombok.Getter;
import lombok.ToString;

import java.util.EventObject;

/**
 * Reports a document's state within a processing segment; the document is also the event source.
 */
@Getter
@ToString
public class DocumentEvent extends EventObject {

    /**
     * document
     */
    final TaskMessage.Document document;
    /**
     * document print state
     */
    final DocumentState state;

    /**
     * document process segment state
     */
    final ProcessSegmentState segmentState;

    /**
     * throwable
     */
    final Throwable throwable;


    /**
     * @param segmentState  document process segment state
     * @param document      document or part of document
     * @param state         document print state
     */
    public DocumentEvent(ProcessSegmentState segmentState,TaskMessage.Document document, DocumentState state) {
        // EventObject rejects a null source, so document must not be null.
        super(document);
        this.segmentState = segmentState;
        this.document = document;
        this.state = state;
        // No error for this event; throwable stays null.
        this.throwable = null;
    }


    /**
     * @param segmentState  document process segment state
     * @param document      document or part of document
     * @param state         document print state
     * @param throwable     error
     */
    public DocumentEvent(ProcessSegmentState segmentState, TaskMessage.Document document, DocumentState state, Throwable throwable) {
        // Same as above, plus the error behind this state; the document still must not be null.
        super(document);
        this.segmentState = segmentState;
        this.document = document;
        this.state = state;
        this.throwable = throwable;
    }



}
