// Stand-in for the maker's screening (DLNA casting) library com.cytavan.lib.screening, which is not
// in the repository; the TV is a device, so one stand-in renderer keeps its state in process.
package com.cytavan.lib.screening.listener;

public interface StatusListener {

    void onConnected();

    void onDisconnected();
}
