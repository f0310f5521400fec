// Stand-in for the outside HTTP library's request parameters (com.base.http): query-string
// fields, form fields, file parts and headers of one request.
package com.base.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    public final List<String[]> queryParams = new ArrayList<String[]>();
    public final List<String[]> bodyParams = new ArrayList<String[]>();
    public final Map<String, File> fileParams = new LinkedHashMap<String, File>();
    public final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name, value });
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
