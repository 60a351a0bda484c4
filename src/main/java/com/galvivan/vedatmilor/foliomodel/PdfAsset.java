/*
 * An Asset for one page of a PDF file, with that page's number and size.
 */
package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** One page of a PDF file. */
public class PdfAsset extends Asset {
    public int page;
    public Dimension dimension;

    public PdfAsset(Uri uri, int page, Dimension dimension) {
        this.uri = uri;
        this.page = page;
        this.dimension = dimension;
    }
}
