/*
 * Holds the fixed description of an image reader/writer plugin: format names, file suffixes, MIME
 * types, the reader and writer class names, and the stream and image metadata formats it supports.
 * Every value except the input and output types comes from the constructor and is stored as given.
 * The getters return the stored references, including arrays, so a caller that changes an array
 * changes what this object reports. The input types are always ImageInputStream and the output
 * types always ImageOutputStream.
 */
package app.util;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public abstract class ImageReaderWriterProvider extends ImageServiceProvider {

    /**
     * All fields below are set once in the constructor and never reassigned.
     */
    private final String[] names;
    private final String[] suffixes;
    private final String[] MIMETypes;
    private final String readerClassName;
    private final String[] writerSpiNames;
    private final String writerClassName;
    private final String[] writerNames;
    private final boolean standardStreamMetadataFormatSupported;
    private final String nativeStreamMetadataFormatName;
    private final String nativeStreamMetadataFormatClassName;
    private final String[] extraStreamMetadataFormatClassNames;
    private final String[] extraStreamMetadataFormatNames;
    private final boolean standardImageMetadataFormatSupported;
    private final String nativeImageMetadataFormatName;
    private final String nativeImageMetadataFormatClassName;
    private final String[] extraImageMetadataFormatNames;
    private final String[] extraImageMetadataFormatClassNames;


    /**
     * These per-instance arrays are handed to callers through getInputTypes and getOutputTypes.
     */
    private final Class<?>[] inputTypes = new Class[]{ImageInputStream.class};
    private final Class<?>[] outputTypes = new Class[]{ImageOutputStream.class};

    /**
     * Parameter order matters here. The extra stream format class names come before the extra
     * stream format names, but the extra image format names come before their class names.
     */
    protected ImageReaderWriterProvider(Class<? extends ImageReaderWriterProvider> clazz,
                                        String[] names,
                                        String[] suffixes,
                                        String[] mimeTypes,
                                        String readerClassName,
                                        String[] writerSpiNames,
                                        String writerClassName,
                                        String[] writerNames,
                                        boolean standardStreamMetadataFormatSupported,
                                        String nativeStreamMetadataFormatName,
                                        String nativeStreamMetadataFormatClassName,
                                        String[] extraStreamMetadataFormatClassNames,
                                        String[] extraStreamMetadataFormatNames,
                                        boolean standardImageMetadataFormatSupported,
                                        String nativeImageMetadataFormatName,
                                        String nativeImageMetadataFormatClassName,
                                        String[] extraImageMetadataFormatNames,
                                        String[] extraImageMetadataFormatClassNames
    ) {
        // The parent receives the package of the class resolved from clazz.
        super(ClassUtils.resolve(clazz).getPackage());

        // Stored as given, so null or empty arrays pass through unchanged.
        this.names = names;
        this.suffixes = suffixes;
        this.MIMETypes = mimeTypes;

        this.readerClassName = readerClassName;
        this.writerSpiNames = writerSpiNames;
        this.writerClassName = writerClassName;
        this.writerNames = writerNames;

        // Stream metadata settings: whether the standard format is supported, the name and class
        // of the native format, and any extra format names and class names.
        this.standardStreamMetadataFormatSupported = standardStreamMetadataFormatSupported;
        this.nativeStreamMetadataFormatName = nativeStreamMetadataFormatName;
        this.nativeStreamMetadataFormatClassName = nativeStreamMetadataFormatClassName;
        this.extraStreamMetadataFormatClassNames = extraStreamMetadataFormatClassNames;
        this.extraStreamMetadataFormatNames = extraStreamMetadataFormatNames;

        // The same set of settings for image metadata, stored the same way.
        this.standardImageMetadataFormatSupported = standardImageMetadataFormatSupported;
        this.nativeImageMetadataFormatName = nativeImageMetadataFormatName;
        this.nativeImageMetadataFormatClassName = nativeImageMetadataFormatClassName;
        this.extraImageMetadataFormatNames = extraImageMetadataFormatNames;
        this.extraImageMetadataFormatClassNames = extraImageMetadataFormatClassNames;
    }

    public String[] getExtraImageMetadataFormatClassNames() {
        return extraImageMetadataFormatClassNames;
    }

    public String[] getExtraImageMetadataFormatNames() {
        return extraImageMetadataFormatNames;
    }

    public String[] getExtraStreamMetadataFormatNames() {
        return extraStreamMetadataFormatNames;
    }

    public String[] getExtraStreamMetadataFormatClassNames() {
        return extraStreamMetadataFormatClassNames;
    }

    public String[] getNames() {
        return names;
    }

    /**
     * Always a one-element array holding ImageInputStream.
     */
    public Class[] getInputTypes() {
        return inputTypes;
    }

    public String[] getMIMETypes() {
        return MIMETypes;
    }

    public String getNativeImageMetadataFormatClassName() {
        return nativeImageMetadataFormatClassName;
    }

    public String getNativeImageMetadataFormatName() {
        return nativeImageMetadataFormatName;
    }

    public String getNativeStreamMetadataFormatClassName() {
        return nativeStreamMetadataFormatClassName;
    }

    public String getNativeStreamMetadataFormatName() {
        return nativeStreamMetadataFormatName;
    }

    /**
     * Always a one-element array holding ImageOutputStream.
     */
    public Class[] getOutputTypes() {
        return outputTypes;
    }

    public String getReaderClassName() {
        return readerClassName;
    }

    /**
     * Returns the array passed to the constructor, not a copy.
     */
    public String[] getWriterSpiNames() {
        return writerSpiNames;
    }

    public String[] getSuffixes() {
        return suffixes;
    }

    public boolean supportsStandardImageMetadataFormat() {
        return standardImageMetadataFormatSupported;
    }

    public boolean supportsStandardStreamMetadataFormat() {
        return standardStreamMetadataFormatSupported;
    }

    public String getWriterClassName() {
        return writerClassName;
    }

    public String[] getWriterNames() {
        return writerNames;
    }
}
