package app.util;

/**
 * The image factory in use: the class named by the system property
 * FactoryProperties.IMAGE_FACTORY_KEY, else Android bitmaps (ImageFactoryImpl).
 */
public final class ResourceFactories {

    private static volatile ResourceFactory sDefault;

    public static ResourceFactory getDefault() {
        if (sDefault == null) {
            synchronized (ResourceFactories.class) {
                if (sDefault == null) {
                    sDefault = create(System.getProperty(FactoryProperties.IMAGE_FACTORY_KEY));
                }
            }
        }
        return sDefault;
    }

    private static ResourceFactory create(String className) {
        if (className != null) {
            try {
                return (ResourceFactory) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                e.printStackTrace();
            }
        }
        return new ImageFactoryImpl();
    }
}
