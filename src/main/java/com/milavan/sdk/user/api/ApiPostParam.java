/*
 * Adds nothing to ApiBaseParam, so subclasses behave exactly as that base.
 */
package com.milavan.sdk.user.api;

public abstract class ApiPostParam<T> extends ApiBaseParam<T> {

}
