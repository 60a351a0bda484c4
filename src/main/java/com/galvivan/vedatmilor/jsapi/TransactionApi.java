package com.galvivan.vedatmilor.jsapi;

import javax.inject.Inject;

/**
 * The reading bridge's "transactionService"; it answers only with its init JSON.
 */
public class TransactionApi extends JsApiService
{
    @Inject
    public TransactionApi()
    {
    }

    @Override
    public String getName()
    {
        return "transactionService";
    }
}
