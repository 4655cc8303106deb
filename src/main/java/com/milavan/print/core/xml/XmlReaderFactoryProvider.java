/*
 * Supplies one process-wide XmlReaderFactory. Its class name comes from the xml.factory system
 * property, defaulting to SeXmlReaderFactory, and it is instantiated by reflection on first use.
 */
package com.milavan.print.core.xml;

import lombok.SneakyThrows;

public class XmlReaderFactoryProvider {
    public static final String KEY = "xml.factory";

    static volatile XmlReaderFactory factory;

    @SneakyThrows
    public static XmlReaderFactory factory() {
        // Double-checked locking: the volatile field keeps other threads from seeing a half-built
        // factory. The property is read only on the first call, so later changes have no effect.
        if (factory == null) {
            synchronized (XmlReaderFactoryProvider.class) {
                if (factory == null) {
                    factory = (XmlReaderFactory)Class.forName(System.getProperty(KEY, "com.milavan.print.core.xml.impl.SeXmlReaderFactory")).newInstance();
                }
            }
        }
        return factory;
    }
}
