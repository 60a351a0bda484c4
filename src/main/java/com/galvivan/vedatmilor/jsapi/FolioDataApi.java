package com.galvivan.vedatmilor.jsapi;

import javax.inject.Inject;

/**
 * The reading bridge's "folioDataService"; it answers only with its init JSON.
 */
public class FolioDataApi extends JsApiService
{
    @Inject
    public FolioDataApi()
    {
    }

    @Override
    public String getName()
    {
        return "folioDataService";
    }
}
