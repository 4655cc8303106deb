/*
 * Declares an empty public class with no fields or methods.
 */
package com.milavan.wenger_core.product;

public class ProductInfoHelper {
}
