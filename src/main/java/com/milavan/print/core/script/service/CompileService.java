/*
 * Contract for turning a print template and its arguments into output text, with an extension
 * script that callers can replace.
 */
package com.milavan.print.core.script.service;

import com.milavan.print.core.message.exception.MessageException;
import com.milavan.print.core.script.Args;

public interface CompileService {

    void close() throws Exception;

    String eval(Args args) throws MessageException;

    String getExtensionJs();

    void setExtensionJs(String js);
}
