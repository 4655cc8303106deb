/*
 * IOException holding a list of redirect locations and a description. Neither is passed to the
 * superclass message.
 */
package com.milavan.print.core.resource.exception;

import java.io.IOException;
import java.util.List;

public class HttpRedirectException extends IOException {
    final List<String> locations;
    final String describe;
    public HttpRedirectException(List<String> locations, String  describe) {
        this.locations=locations;
        this.describe=describe;
    }
}
