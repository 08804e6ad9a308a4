// Stand-in for the Facebook SDK (com.facebook), which is not served here: the HTTP method of a Graph request.
package com.facebook;

public enum HttpMethod {
    GET
}
