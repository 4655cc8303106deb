/*
 * Contract for looking up a domain and reporting an endpoint request timeout.
 */
package com.selrovel.protocol.http;

public interface DNS {

    String lookup(String domain);

    void requestTimeout(String domain, String endpoint);
}
