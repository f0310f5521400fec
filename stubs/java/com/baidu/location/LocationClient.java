// Stand-in for the location SDK's client (com.baidu.location): positioning is a device service, so
// start() reports one position taken from the system property location.latlng ("lat,lng"; by
// default Beijing, a city of stubs/server/seed.json), delivered to the listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        String[] latlng = System.getProperty("location.latlng", "39.9,116.4").split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(latlng[0].trim()),
                Double.parseDouble(latlng[1].trim()));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
