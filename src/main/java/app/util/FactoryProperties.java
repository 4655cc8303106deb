package app.util;

/**
 * System property names of the factories the app registers for the print engine.
 */
public final class FactoryProperties {

    /**
     * The JAXP DOM parser factory.
     */
    public static final String DOCUMENT_FACTORY_KEY = "javax.xml.parsers.DocumentBuilderFactory";

    /**
     * The image surface factory (a ResourceFactory class name).
     */
    public static final String IMAGE_FACTORY_KEY = "graphics.image.factory.impl";
}
