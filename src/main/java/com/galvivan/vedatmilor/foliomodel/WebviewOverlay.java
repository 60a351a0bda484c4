package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** A web page shown in place. */
public class WebviewOverlay extends Overlay {
    public Uri uri;
}
