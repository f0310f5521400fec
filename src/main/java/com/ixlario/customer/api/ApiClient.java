/*
 * Holds one shared HTTP facade whose base address is picked once from app metadata, and sends GET,
 * POST and download calls through a fresh HttpHelper each time. POST paths are relative and get
 * the base address prepended, while GET and download take full addresses as given.
 */
package com.ixlario.customer.api;

import android.content.Context;

import com.base.http.RequestParams;
import com.base.http.callback.StringCallback;
import com.base.http.client.HttpRequest;
import com.base.net.HttpHelper;
import com.ixlario.customer.util.MetaDataUtil;

import java.io.File;

public class ApiClient {

    private static ApiClient instance  = null;
    public String            baseUrl;

    /**
     * The "server" metadata value picks the host: "test" selects the test address, and anything
     * else, including a missing value, selects the production one.
     */
    ApiClient() {
        String server = MetaDataUtil.getMetaValue(null, "server");
        if ("test".equals(server)) {
            baseUrl = "http://test.server.example";
        } else {
            baseUrl = "http://api.server.example";
        }
    }

    /**
     * Synchronized so that two threads cannot both see null and each build an instance.
     */
    public static synchronized ApiClient getInstances() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void getRequest(String url, StringCallback<String> callback) {
        HttpHelper cli = new HttpHelper();
        cli.send(HttpRequest.HttpMethod.GET, url, callback);
    }

    public void postRequest(Context mContext, RequestParams params, String url, StringCallback<String> callback) {
        HttpHelper cli = new HttpHelper();
        // A null params is replaced by an empty one, so the User-Agent header always has an object
        // to go on.
        if (params == null) {
            params = new RequestParams();
        }
        params.addHeader("User-Agent", "android");
        cli.send(HttpRequest.HttpMethod.POST, baseUrl + url, params, callback);
    }

    public void postRequest(RequestParams params, String url, StringCallback<String> callback) {
        postRequest(null, params, url, callback);
    }

    /**
     * An upload is a plain POST; whatever params carry is sent as is.
     */
    public void upload(RequestParams params, String url, StringCallback<String> callback) {
        postRequest(params, url, callback);
    }

    public void downLoad(String url, String target, StringCallback<File> callback) {
        HttpHelper cli = new HttpHelper();
        cli.download(url, target, callback);
    }

}
