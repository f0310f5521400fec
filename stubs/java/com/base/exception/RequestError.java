// Stand-in for the outside HTTP library's request error (com.base.exception): the HTTP status,
// or 0 when the request never got an answer.
package com.base.exception;

public class RequestError extends Exception {

    private final int exceptionCode;

    public RequestError(int code, String msg) {
        super(msg);
        this.exceptionCode = code;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
