/*
 * Interface that supplies image content as a stream, looked up by a key.
 */
package com.milavan.print.core.resource.provider;

import java.io.InputStream;

public interface ImageResourceProvider {

    /**
     * 加载图片
     */
    InputStream loadImage(String key);
}
