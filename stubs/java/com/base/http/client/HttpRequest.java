// Stand-in for the outside HTTP library's request type (com.base.http.client): only its methods.
package com.base.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
