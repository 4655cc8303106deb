/*
 * Serializable contract that turns a DataUrl into a string and back; either direction may throw
 * MalformedURLException.
 */
package com.milavan.print.core.resource.impl.dataurl;

import java.io.Serializable;
import java.net.MalformedURLException;

public interface IDataUrlSerializer extends Serializable {

    String serialize(DataUrl dataUrl) throws MalformedURLException;

    DataUrl unserialize(String dataUrl) throws MalformedURLException;
}
