/*
 * A JsApiMediator for a reading WebView that registers seven JS API services in _services, each
 * under the string returned by its getName. It also supplies the event type names that the base
 * class uses for its ready and actions events.
 */
package com.galvivan.vedatmilor.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class ReadingApiMediator extends JsApiMediator
{
    @Inject
    TransactionApi _transactionApi;
    @Inject
    DialogApi _dialogApi;
    @Inject
    DeviceApi _deviceApi;
    @Inject
    ConfigurationApi _configurationApi;
    @Inject
    AnalyticsApi _analyticsApi;
    @Inject
    ReadingApi _readingApi;
    @Inject
    FolioDataApi _folioDataApi;

    public ReadingApiMediator(WebView readingAPIWebView)
    {
        super(readingAPIWebView);

        // Each service is keyed by its own getName, so these keys decide which service a
        // JavaScript request reaches.
        _services.put(_readingApi.getName(), _readingApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_folioDataApi.getName(), _folioDataApi);
    }

    /**
     * Overrides the base class's event names with the reading-specific strings.
     */
    @Override
    protected String getJsApiReadyEventType()
    {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType()
    {
        return "ReadingAPIActions";
    }
}
