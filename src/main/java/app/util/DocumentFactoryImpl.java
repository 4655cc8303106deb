package app.util;

/**
 * The DOM parser factory the app registers for template parsing: the Android platform one.
 */
public class DocumentFactoryImpl extends org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl {
}
