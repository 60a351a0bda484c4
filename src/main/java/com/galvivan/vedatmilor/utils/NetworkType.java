/*
 * Maps a NetworkInfo to one of three kinds by its connectivity type constant.
 */
package com.galvivan.vedatmilor.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the device is on. */
public enum NetworkType {
    UNKNOWN, WIFI, MOBILE;

    public static NetworkType getNetworkType(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            // A null info, meaning no active network, counts as UNKNOWN.
            return UNKNOWN;
        }
        switch (networkInfo.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return WIFI;
        case ConnectivityManager.TYPE_MOBILE:
            return MOBILE;
        default:
            // Every other type, such as ethernet, also falls to UNKNOWN.
            return UNKNOWN;
        }
    }
}
