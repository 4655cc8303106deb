/*
 * Declares an empty scan-result class with no fields or methods.
 */
package com.alipay.mobile.bqcscanservice;

public class BQCScanResult{

}
