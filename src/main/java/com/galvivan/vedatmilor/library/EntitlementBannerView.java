package com.galvivan.vedatmilor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galvivan.vedatmilor.jsapi.LibraryApiMediator;

/** The library's banner page, talking to native code through the library's JavaScript bridge. */
public class EntitlementBannerView extends WebView
{
    static final String BANNER_URL = "file:///android_asset/EntitlementBanner/index.html";

    public EntitlementBannerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        new LibraryApiMediator(this);
        loadUrl(BANNER_URL);
    }
}
