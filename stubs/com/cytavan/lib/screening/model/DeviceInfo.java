// Stand-in for the maker's screening (DLNA casting) library com.cytavan.lib.screening, which is not
// in the repository; the TV is a device, so one stand-in renderer keeps its state in process.
package com.cytavan.lib.screening.model;

/**
 * A renderer on the network, and what it holds: the media set on it, its volume and whether it
 * plays.
 */
public class DeviceInfo {
    public static final String STOPPED = "STOPPED";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED = "PAUSED";

    private final String name;
    // The renderer's state, which the stand-in keeps in process.
    public boolean connected;
    public MediaParams media;
    public int volume;
    public String state = STOPPED;

    public DeviceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
