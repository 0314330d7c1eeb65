// Stand-in for the maker's screening (DLNA casting) library com.cytavan.lib.screening, which is not
// in the repository; the TV is a device, so one stand-in renderer keeps its state in process.
package com.cytavan.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cytavan.lib.screening.listener.DeviceListListener;
import com.cytavan.lib.screening.listener.StatusListener;
import com.cytavan.lib.screening.model.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScreeningManager {

    private static final ScreeningManager INSTANCE = new ScreeningManager();

    private final List<DeviceInfo> devices = Collections.singletonList(new DeviceInfo("客厅电视 (DLNA stand-in)"));
    private final List<DeviceListListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ScreeningManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in logs nothing either way. */
    public static void setDebugMode(boolean debug) {
    }

    /** The casting service comes up after the call returns, and reports it on the main thread. */
    public void init(Context context, StatusListener listener) {
        mainHandler.post(listener::onConnected);
    }

    public void registerDeviceListListener(DeviceListListener listener) {
        listeners.add(listener);
    }

    public void unregisterDeviceListListener(DeviceListListener listener) {
        listeners.remove(listener);
    }

    /** Reports the renderers found on the network to every registered listener, once found. */
    public void startSearch() {
        mainHandler.post(() -> {
            for (DeviceListListener listener : new ArrayList<>(listeners)) {
                listener.onDeviceListChanged(new ArrayList<>(devices));
            }
        });
    }
}
