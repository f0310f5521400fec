/*
 * Builds a city-picker view from the screening_popwindow layout and fills it asynchronously: it
 * posts a service-area request, and the request's callback writes back into this object's
 * package-private fields. Callers register a CityListener, which receives the chosen city and the
 * close request from the layout's textview. hasCity can only find a match after a response has
 * loaded the list.
 */
package com.ixlario.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.adapter.GiftFilterAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.api.ApiPaths;

public class CityFilterView implements View.OnClickListener {
    Context context;

    CityListener listener;
    private int color;
    String[] cities = null;
    ListView listView;
    GiftFilterAdapter adapter;

    public CityFilterView(Context context) {
        this.context = context;
        color = context.getResources().getColor(R.color.rede8362a);
    }

    private void requestCities() {
        // Posted with null parameters; CityCallback handles the reply and replaces cities and
        // adapter.
        ApiClient.getInstances().postRequest(null, ApiPaths.getServiceAreaPath, new CityCallback(this));

    }

    /**
     * Each call inflates a new view, rebinds listView to it and sends a fresh request, so a
     * response fills whichever list was inflated last.
     */
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.screening_popwindow, null);
        listView = (ListView) view.findViewById(R.id.gridView);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        requestCities();

        textView.setOnClickListener(this);
        return view;
    }

    /**
     * Returns true only for an exact match with a loaded city. The cities array stays null until a
     * request succeeds, and until then no city matches.
     */
    public boolean hasCity(String city) {
        boolean found = false;
        for (int i = 0; cities != null && i < cities.length; i++) {
            if (cities[i].equals(city)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview:
                // setCityOnClickListener must have been called before the textview can be clicked,
                // since listener is used here without a check.
                listener.closeCity();
                break;
        }
    }

    public void setCityOnClickListener(CityListener listener) {
        this.listener = listener;
    }

    public interface CityListener {
        void asCity(String cityCode, String Cityname);

        void closeCity();
    }
}
