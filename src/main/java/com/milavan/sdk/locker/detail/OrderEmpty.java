/*
 * Dataless marker item that the list renders as the empty-order row.
 */
package com.milavan.sdk.locker.detail;

class OrderEmpty {

  OrderEmpty() {}

}
