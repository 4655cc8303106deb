/*
 * Builds an XmlReader over a whole XML document held in a string.
 */
package com.milavan.print.core.xml;

public interface XmlReaderFactory {
    XmlReader create(String xml);
}
