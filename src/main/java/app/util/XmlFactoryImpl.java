package app.util;

import com.milavan.print.core.xml.impl.SeXmlReaderFactory;

/**
 * The XML reader factory the app registers for the print engine ("xml.factory"): the engine's
 * SAX-based reader.
 */
public class XmlFactoryImpl extends SeXmlReaderFactory {
}
