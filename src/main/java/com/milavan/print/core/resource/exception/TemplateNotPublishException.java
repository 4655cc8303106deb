/*
 * IOException subtype that only passes its message to the superclass.
 */
package com.milavan.print.core.resource.exception;

import java.io.IOException;

// 模板没有发布
public class TemplateNotPublishException extends IOException {
    public TemplateNotPublishException(String message) {
        super(message);
    }
}
