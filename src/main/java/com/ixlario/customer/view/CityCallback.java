/*
 * Parses the service-area response into the owning CityFilterView's city list, installs a new
 * adapter on its list view, and wires row taps to CityItemClickListener. The callback writes the
 * owner's cities, adapter and listView fields directly, so the owner's getView must already have
 * set listView when the response arrives.
 */
package com.ixlario.customer.view;

import android.util.Log;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.adapter.GiftFilterAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CityCallback extends StringCallback<String> {
    final CityFilterView owner;

    CityCallback(CityFilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(RequestError error, String message) {
    }

    @Override
    public void onSuccess(Response<String> response) {
        String json = response.result;
        Log.i("TAG", "查询覆盖城市" + json);
        try {
            JSONObject object = new JSONObject(json);

            JSONArray jsonArray = object.getJSONArray("result");

            // The array is replaced rather than extended, so each successful response rebuilds the
            // list from scratch; an empty "result" array gives a zero-length list.
            owner.cities = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                String obj = jsonArray.optString(i);
                owner.cities[i] = obj;
            }

            owner.adapter = new GiftFilterAdapter(owner.context, owner.cities);
            owner.listView.setAdapter(owner.adapter);
            owner.adapter.notifyDataSetChanged();
            owner.adapter.setFilterOnItemClickListener(new CityItemClickListener(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
