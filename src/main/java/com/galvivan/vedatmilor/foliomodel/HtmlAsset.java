/*
 * An Asset for a page, holding only its URI and no size.
 */
package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** An HTML page. */
public class HtmlAsset extends Asset {
    public HtmlAsset(Uri uri) {
        this.uri = uri;
    }
}
