// Stand-in for the outside HTTP library's callback (com.base.http.callback). HttpHelper calls
// every method but onResolve on the main thread.
package com.base.http.callback;

import com.base.exception.RequestError;
import com.base.http.Response;

public abstract class StringCallback<T> {

    private String requestUrl;

    public StringCallback() {
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onFailure(RequestError error, String msg);

    /** Runs on the worker thread after a success; its value goes to onResolveSuccess. */
    public Object onResolve(Response<T> response) {
        return null;
    }

    public void onResolveSuccess(Object resolved) {
    }

    /** The URL of the request, without its query string. */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String url) {
        this.requestUrl = url;
    }
}
