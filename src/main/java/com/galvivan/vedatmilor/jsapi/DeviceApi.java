/*
 * Gives page script device details at start-up and keeps it informed of connectivity. getInitJson
 * collects the device id, OS release, device name, purchasing availability and current network
 * state from the injected utilities. onActivate installs a handler on the network-changed signal
 * that pushes online state and network type through sendUpdate.
 */
package com.galvivan.vedatmilor.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.purchasing.PurchasingServiceFactory;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.utils.DeviceUtils;
import com.galvivan.vedatmilor.utils.NetworkType;
import com.galvivan.vedatmilor.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService
{
    DeviceUtils _deviceUtils;
    NetworkUtils _networkUtils;
    PurchasingServiceFactory _purchasingServiceFactory;

    /**
     * Held so the next onActivate can remove the handler it replaces. Without it, each activation
     * would add one more handler and send every network update again.
     */
    private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

    @Inject
    DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory)
    {
        _deviceUtils = deviceUtils;
        _networkUtils = networkUtils;
        _purchasingServiceFactory = purchasingServiceFactory;
    }

    @Override
    public String getName()
    {
        return "deviceService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject result = null;
        try
        {
            result = new JSONObject();
            JSONObject update = new JSONObject();

            result.put("path", getName());

            update.put("deviceId", _deviceUtils.getDeviceId());
            update.put("os", "Android " + Build.VERSION.RELEASE);
            update.put("deviceName", _deviceUtils.getDeviceName());
            // True exactly when the factory returns a purchasing service; the service itself is
            // not used here.
            update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
            update.put("isOnline", _networkUtils.isOnline());
            update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // The same device id is sent under both deviceId and omnitureVisitorId.
            update.put("omnitureVisitorId", _deviceUtils.getDeviceId());

            result.put("update", update);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            result = null;
        }

        return result;
    }

    /**
     * Registers a handler that pushes online state and network type on every network change, in
     * place of the one an earlier activation registered.
     */
    @Override
    public JSONObject onActivate()
    {
        _networkUtils.getNetworkChangedSignal().remove(_networkChangeHandler);
        _networkChangeHandler = new Signal.Handler<NetworkInfo>()
        {
            @Override
            public void onDispatch(NetworkInfo networkInfo)
            {
                JSONObject result = new JSONObject();
                JSONObject update = new JSONObject();

                // A null NetworkInfo counts as offline. When offline, the type is reported as
                // UNKNOWN instead of being derived, so a disconnected network gives networkType
                // set to UNKNOWN's string form and isOnline false.
                boolean isNetworkOnline = networkInfo != null && networkInfo.isConnected();

                try
                {
                    update.put("networkType", isNetworkOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
                    update.put("isOnline", isNetworkOnline);
                    result.put("update", update);
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }

                // Sent even after a JSON error, in which case the payload may lack some keys;
                // pushed updates have no path key.
                sendUpdate(result);
            }
        };

        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);

        return super.onActivate();
    }
}
