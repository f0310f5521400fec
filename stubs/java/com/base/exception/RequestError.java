// Stand-in for the outside HTTP library's request error (com.base.exception): a request that got
// no answer, or an answer with an error status; the message says which.
package com.base.exception;

public class RequestError extends Exception {

    public RequestError(String msg) {
        super(msg);
    }
}
