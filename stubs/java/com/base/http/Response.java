// Stand-in for the outside HTTP library's response holder (com.base.http): the decoded body,
// or the downloaded file.
package com.base.http;

public class Response<T> {

    public T result;

    public Response(T result) {
        this.result = result;
    }
}
