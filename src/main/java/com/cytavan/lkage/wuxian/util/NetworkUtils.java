/*
 * Reads connectivity and Wi-Fi state, mainly to find the current Wi-Fi SSID. getWifiSsid tries up
 * to three sources in order: the connection info, then the active network's extra info, then the
 * configured network whose id matches the current connection. A later source is tried only while
 * the result is still empty or the "<unknown ssid>" marker.
 */
package com.cytavan.lkage.wuxian.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 网络相关工具类
 */
public class NetworkUtils {

    // get Active network information
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // Returns null when no network is active or the service is unavailable; exceptions
                // are printed and also give null.
                return connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    private static String getConfiguredSsid(Context context) {
        WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        if (wifiManager != null) {
            // The id of the current connection is matched against the saved configurations below.
            int networkId = wifiManager.getConnectionInfo().getNetworkId();
            // The lookup runs only when fine location is granted, as the system requires for it.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                    if (wifiConfiguration.networkId == networkId) {
                        return wifiConfiguration.SSID;
                    }
                }
            }
        }
        // Returns the same "<unknown ssid>" marker that the other checks treat as unknown.
        return "<unknown ssid>";
    }

    public static String getWifiSsid(Context context) {
        WifiManager wifiMgr = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));

        String ssid = null;

        final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }
        // Trimming first makes the quote check below see the real first and last characters.
        ssid = ssid == null ? null : ssid.trim();

        // The system reports a text SSID wrapped in double quotes; for example, "\"abc\"" becomes
        // abc. A value without both quotes is left as is.
        if (!TextUtils.isEmpty(ssid) && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equalsIgnoreCase(ssid.trim())) {
            // attempt to get WiFi Ssid from Active NetworkInfo
            final NetworkInfo activeNwInfo = getActiveNetworkInfo(context);
            if (activeNwInfo != null && activeNwInfo.isConnected() && activeNwInfo.getExtraInfo() != null) {
                // This fallback removes every double quote, not only the outer pair.
                ssid = activeNwInfo.getExtraInfo().replace("\"", "");
            }
        }

        // If both earlier sources gave nothing usable, the result comes from the saved
        // configurations, which may themselves return "<unknown ssid>".
        return TextUtils.isEmpty(ssid) || "<unknown ssid>".equalsIgnoreCase(ssid.trim()) ?
                getConfiguredSsid(context) : ssid;
    }


}
