/*
 * Adapts a StAX XMLStreamReader to XmlReader. It maps the event-code methods onto
 * XMLStreamConstants and reads location, name, text and attributes from the reader's current
 * event.
 */
package com.milavan.print.core.xml.impl;

import static com.milavan.print.core.template.constant.ElementAttributeConstant.STYLE;

import com.milavan.print.core.template.base.Style;
import com.milavan.print.core.xml.XmlReader;

import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import app.util.StringUtils3;

public class SeXmlReader implements XmlReader {
    final XMLStreamReader reader;

    public SeXmlReader(XMLStreamReader reader) {
        this.reader = reader;
    }

    @Override
    public int startTag() {
        return XMLStreamConstants.START_ELEMENT;
    }

    @Override
    public int endTag() {
        return XMLStreamConstants.END_ELEMENT;
    }

    @Override
    public int charactersTag() {
        return XMLStreamConstants.CHARACTERS;
    }

    @Override
    public int cdataTag() {
        return XMLStreamConstants.CDATA;
    }

    @Override
    public int colNumber() {
        return reader.getLocation().getColumnNumber();
    }

    @Override
    public int lineNumber() {
        return reader.getLocation().getLineNumber();
    }

    @Override
    public String getTagName() {
        return reader.getName().getLocalPart();
    }

    @Override
    public boolean hasNext() throws XMLStreamException {
        return reader.hasNext();
    }

    @Override
    public int nextTag() throws XMLStreamException {
        return reader.next();
    }

    @Override
    public String text(boolean trim) {
        // Returns null when the current event has no text, or when the text is empty after
        // optional trimming. With trim, whitespace-only text between tags therefore becomes null.
        if (reader.hasText()) {
            String s = reader.getText();
            if (trim) s = s.trim();
            if (StringUtils3.isNotEmpty(s)) return s;
        }
        return null;
    }

    @Override
    public Map<String, String> attributes() {
        int cnt = reader.getAttributeCount();
        // Keys are local names, so namespace prefixes are dropped. The extra slot in the capacity
        // leaves room for the style entries merged in below.
        Map<String, String> m = new HashMap<>(cnt + 1);
        for (int i = 0; i < cnt; i++) {
            m.put(reader.getAttributeName(i).getLocalPart(), reader.getAttributeValue(i));
        }
        // A style attribute is parsed by Style.readStyle and its entries are added after the plain
        // attributes, so on a shared key the style value wins. The raw style entry is not removed
        // here.
        String style = m.get(STYLE);
        if (style != null) {
            m.putAll(Style.readStyle(style));
        }
        return m;
    }
}
