/*
 * Binds the banner page's bridge to five injected services, under the event names
 * "LibraryAPIReady" and "LibraryAPIActions".
 */
package com.galvivan.vedatmilor.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Bridges the library's banner WebView to the authentication, settings, configuration, device
 * and analytics services.
 */
public class LibraryApiMediator extends JsApiMediator
{
    @Inject
    AuthenticationApi _authenticationApi;
    @Inject
    SettingsApi _settingsApi;
    @Inject
    ConfigurationApi _configurationApi;
    @Inject
    DeviceApi _deviceApi;
    @Inject
    AnalyticsApi _analyticsApi;

    public LibraryApiMediator(WebView libraryAPIWebView)
    {
        // The @Inject fields are filled inside the super constructor, so they are set before the
        // puts below. Registration order sets the order of init objects in the ready answer.
        super(libraryAPIWebView);

        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_settingsApi.getName(), _settingsApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
    }

    @Override
    protected String getJsApiReadyEventType()
    {
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType()
    {
        return "LibraryAPIActions";
    }
}
