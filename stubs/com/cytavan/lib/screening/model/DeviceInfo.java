// Stand-in for the device model of the maker's screening (DLNA casting) library
// com.cytavan.lib.screening, which is not in the repository.
package com.cytavan.lib.screening.model;

public class DeviceInfo {

    private final String name;

    public DeviceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
