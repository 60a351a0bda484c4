package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** An area that opens a link. */
public class HyperlinkOverlay extends Overlay {
    public Uri uri;
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;
    public Uri upStateAssetUri;
    public Uri downStateAssetUri;
}
