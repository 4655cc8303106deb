/*
 * Parser-neutral pull reader over XML. The four *Tag methods return the event codes that nextTag
 * yields, so callers compare against them instead of a particular parser's constants. Position,
 * name, text and attribute calls describe the current event.
 */
package com.milavan.print.core.xml;

import java.io.IOException;
import java.util.Map;

import javax.xml.stream.XMLStreamException;

import org.xmlpull.v1.XmlPullParserException;

public interface XmlReader {
    int startTag();

    int endTag();

    int charactersTag();

    int cdataTag();

    int colNumber();

    int lineNumber();

    String getTagName();

    boolean hasNext() throws XMLStreamException, XmlPullParserException;

    int nextTag() throws IOException, XMLStreamException, XmlPullParserException;

    String text(boolean trim);

    Map<String, String> attributes();
}
