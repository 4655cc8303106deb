package com.taobao.phenix.intf;

/**
 * This is the base class of Basic Image Load request
 */
public abstract class RequestBase {
    protected RequestBase(final Phenix phenix, String url) {
        this.phenix = phenix;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    protected final Phenix phenix;
    /**
     * Package-private so callbacks and listeners in this package read it directly. A null value
     * means no transformation.
     */
    ITransformation transformation;
    protected int placeholderResId;
    protected int errorResId;
    String url;
}
