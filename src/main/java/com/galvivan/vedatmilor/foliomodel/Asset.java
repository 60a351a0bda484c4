package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** A file of a folio, by its URI. */
public abstract class Asset {
    public Uri uri;
}
