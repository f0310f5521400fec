/*
 * Handles the reply of a location lookup for Tab1. The city is read from result.addressComponent
 * and cut at a suffix character. If Tab1's city view lists that city, it becomes the shown
 * location and the area, and a fresh work list request starts; otherwise a toast is shown. Failed
 * requests and malformed JSON leave Tab1 as it was.
 */
package com.ixlario.customer.activity.tab;

import android.util.Log;
import android.widget.Toast;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CityLocationCallback extends StringCallback<String> {

    final Tab1 tab;

    CityLocationCallback(Tab1 tab1) {
        super();
        this.tab = tab1;
    }

    @Override
    public void onFailure(RequestError requestError, String s) {
    }

    @Override
    public void onSuccess(Response<String> responseinfo) {
        // The raw reply body is logged before any parsing, so it is visible even when parsing
        // fails.
        Log.i("TAG", (new StringBuilder()).append("\u5B9A\u4F4D\u57CE\u5E02").append(responseinfo.result).toString());
        try {
            JSONObject jsonobject = new JSONObject(responseinfo.result);
            // A reply without result or addressComponent throws here and changes nothing, as a
            // failure does.
            JSONObject jsonobject1 = jsonobject.getJSONObject("result");
            JSONObject jsonobject2 = jsonobject1.getJSONObject("addressComponent");
            // A missing city gives an empty string rather than an exception, and that string is
            // what hasCity is asked about.
            String s1 = jsonobject2.optString("city");
            // Keeps the text before the first occurrence of the suffix character; a city without
            // it is kept whole.
            int end = s1.indexOf("\u5E02");
            String s2 = end < 0 ? s1 : s1.substring(0, end);
            Log.i("TAG", s2);
            if (tab.cityView.hasCity(s2)) {
                tab.locationText.setText(s2);
                tab.area = s2;
                // Runs only after the label and area are set. It passes "1", the page size as
                // text, two empty values, the city and false.
                tab.requestList("1", String.valueOf(tab.pageSize), "", "", s2, false);
            } else {
                Toast toast = Toast.makeText(tab.getActivity(), "\u6682\u672A\u5F00\u901A\u60A8\u6240\u5728\u57CE\u5E02", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
