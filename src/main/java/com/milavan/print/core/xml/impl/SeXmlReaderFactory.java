/*
 * Creates SeXmlReader instances from XML strings through one shared XMLInputFactory, configured
 * once when the class loads.
 */
package com.milavan.print.core.xml.impl;

import com.milavan.print.core.xml.XmlReader;
import com.milavan.print.core.xml.XmlReaderFactory;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;

import lombok.SneakyThrows;

public class SeXmlReaderFactory implements XmlReaderFactory {
    private static final XMLInputFactory FACTORY = XMLInputFactory.newInstance();

    static {
        // Asks the JDK StAX parser to report CDATA sections as separate CDATA events, which
        // cdataTag matches, rather than as plain character events.
        FACTORY.setProperty("http://java.sun.com/xml/stream/properties/report-cdata-event", Boolean.TRUE);
        // DTD processing and external entities are turned off, so DOCTYPE content is not processed
        // and no outside entity is loaded.
        FACTORY.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        FACTORY.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    }

    @SneakyThrows
    @Override
    public XmlReader create(String xml) {
        return new SeXmlReader(FACTORY.createXMLStreamReader(new StringReader(xml)));
    }
}
