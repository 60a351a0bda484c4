/*
 * An Asset for a bitmap file together with its pixel size.
 */
package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** A bitmap image file. */
public class RasterAsset extends Asset {
    public Dimension dimension;

    public RasterAsset(Uri uri, Dimension dimension) {
        this.uri = uri;
        this.dimension = dimension;
    }
}
