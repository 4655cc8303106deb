/*
 * Adds no fields; a raw BaseRequestContent subtype usable as BaseRequest content.
 */
package com.milavan.wireless.cdss.data.request;

public class CommandContent extends BaseRequestContent {
}
