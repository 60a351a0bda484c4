package com.galvivan.vedatmilor.jsapi;

import javax.inject.Inject;

/**
 * The reading bridge's "readingService"; it answers only with its init JSON.
 */
public class ReadingApi extends JsApiService
{
    @Inject
    public ReadingApi()
    {
    }

    @Override
    public String getName()
    {
        return "readingService";
    }
}
