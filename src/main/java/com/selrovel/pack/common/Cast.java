package com.selrovel.pack.common;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Cast
 */
public interface Cast {

    /** byte[] to object */
    public Object cast(byte[] buffer, Type rType) throws IOException, Exception;
    /** byte[] to object[] */
    public Object[] cast(byte[] buffer, Type[] rTypes) throws IOException, Exception;
    /** object to byte[] */
    public byte[] cast(Object object, boolean pack) throws IOException, Exception;
}
