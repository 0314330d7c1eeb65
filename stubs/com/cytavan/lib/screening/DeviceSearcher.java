// Stand-in for the maker's screening (DLNA casting) library com.cytavan.lib.screening, which is not
// in the repository; the TV is a device, so one stand-in renderer keeps its state in process.
package com.cytavan.lib.screening;

import android.content.Context;

import com.cytavan.lib.screening.listener.ActionCallback;
import com.cytavan.lib.screening.listener.ConnectListener;
import com.cytavan.lib.screening.model.DeviceInfo;
import com.cytavan.lib.screening.model.MediaParams;

import org.fourthline.cling.model.action.ActionInvocation;

/**
 * Connects to one renderer and drives it. Every command fails while no renderer is connected or
 * no media with a url was set on it.
 */
public class DeviceSearcher {
    /** The state a successful connection reports. */
    public static final int CONNECT_SUCCESS = 100000;
    public static final int ERROR_NOT_CONNECTED = 1;
    public static final int ERROR_NO_MEDIA = 2;

    private ConnectListener connectListener;
    private DeviceInfo device;
    private MediaParams mediaParams;

    public DeviceSearcher(Context context) {
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void connect(DeviceInfo device) {
        this.device = device;
        device.connected = true;
        connectListener.onDeviceConnected(device, CONNECT_SUCCESS);
    }

    public void setMediaParams(MediaParams mediaParams) {
        this.mediaParams = mediaParams;
    }

    public void startPlay(ActionCallback callback) {
        if (!isConnected(callback)) {
            return;
        }
        if (mediaParams == null || mediaParams.url == null) {
            callback.onFailure(new ActionInvocation<>(), ERROR_NO_MEDIA, "no media set");
            return;
        }
        device.media = mediaParams;
        device.state = DeviceInfo.PLAYING;
        callback.onSuccess(new ActionInvocation<>());
    }

    public void play(ActionCallback callback) {
        act(DeviceInfo.PLAYING, callback);
    }

    public void pause(ActionCallback callback) {
        act(DeviceInfo.PAUSED, callback);
    }

    public void stop(ActionCallback callback) {
        act(DeviceInfo.STOPPED, callback);
    }

    public void setVolume(int volume, ActionCallback callback) {
        if (hasMedia(callback)) {
            device.volume = volume;
            callback.onSuccess(new ActionInvocation<>());
        }
    }

    public void release() {
        if (device != null) {
            device.connected = false;
        }
    }

    private void act(String state, ActionCallback callback) {
        if (hasMedia(callback)) {
            device.state = state;
            callback.onSuccess(new ActionInvocation<>());
        }
    }

    private boolean hasMedia(ActionCallback callback) {
        if (!isConnected(callback)) {
            return false;
        }
        if (device.media == null) {
            callback.onFailure(new ActionInvocation<>(), ERROR_NO_MEDIA, "no media set");
            return false;
        }
        return true;
    }

    private boolean isConnected(ActionCallback callback) {
        if (device == null || !device.connected) {
            callback.onFailure(new ActionInvocation<>(), ERROR_NOT_CONNECTED, "no device connected");
            return false;
        }
        return true;
    }
}
