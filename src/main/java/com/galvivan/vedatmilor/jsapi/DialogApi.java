package com.galvivan.vedatmilor.jsapi;

import javax.inject.Inject;

/**
 * The reading bridge's "dialogService"; it answers only with its init JSON.
 */
public class DialogApi extends JsApiService
{
    @Inject
    public DialogApi()
    {
    }

    @Override
    public String getName()
    {
        return "dialogService";
    }
}
