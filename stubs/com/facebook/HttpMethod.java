/* Stand-in for the Facebook Android SDK 3.x HttpMethod: how a Graph request is sent. */
package com.facebook;

public enum HttpMethod {
    GET,
    POST
}
