/*
 * Adapts a PrintDocument to the Consumer2 callback type, so each JSON payload handed to accept is
 * applied to that one wrapped document.
 */
package com.milavan.print.core.message.bean;

import com.google.gson.JsonObject;

import app.util.Consumer2;
import app.util.Consumers;

public final class PrintDocumentConsumer implements Consumer2 {
    public final PrintDocument printDocument;

    public PrintDocumentConsumer(PrintDocument printDocument) {
        this.printDocument = printDocument;
    }

    @Override
    public final void accept(Object obj) {
        // The cast assumes every incoming object is a Gson JsonObject; any other type fails here
        // with a ClassCastException before the document is touched.
        this.printDocument.apply((JsonObject) obj);
    }

    @Override
    public Consumer2 andThen(Consumer2 consumer2) {
        return Consumers.andThen(this, consumer2);
    }
}
