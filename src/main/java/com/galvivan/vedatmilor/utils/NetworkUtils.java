/*
 * Reads the active network from the ConnectivityManager on demand. A receiver registered once in
 * the constructor turns each connectivity broadcast into a dispatch on the change signal. Every
 * dispatch carries the active network read at that moment, which may be null.
 */
package com.galvivan.vedatmilor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The network state, and a signal on each connectivity change. */
@Singleton
public class NetworkUtils {
    private final ConnectivityManager _connectivityManager;
    private final Signal<NetworkInfo> _networkChangedSignal;

    @Inject
    public NetworkUtils(Context context, SignalFactory signalFactory) {
        _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        _networkChangedSignal = signalFactory.createSignal();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The info is queried afresh instead of taken from the intent, so handlers get the
                // network that is active now, or null when there is none.
                _networkChangedSignal.dispatch(getNetworkInfo());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isOnline() {
        NetworkInfo info = getNetworkInfo();
        // No active network counts as offline, and so does a network that exists but is not yet
        // connected.
        return info != null && info.isConnected();
    }

    public NetworkInfo getNetworkInfo() {
        return _connectivityManager.getActiveNetworkInfo();
    }

    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
