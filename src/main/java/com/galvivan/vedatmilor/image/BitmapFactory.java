package com.galvivan.vedatmilor.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Decodes image files, recording each bitmap in the pool. */
@Singleton
public class BitmapFactory {
    private final BitmapPool _bitmapPool;

    @Inject
    public BitmapFactory(final BitmapPool bitmapPool) {
        _bitmapPool = bitmapPool;
    }

    /** The decoded file of a file URI, or null when it cannot be decoded. */
    public Bitmap decode(final Uri uri) {
        final String path = null == uri ? null : uri.getPath();
        final Bitmap bitmap = null == path ? null : android.graphics.BitmapFactory.decodeFile(path);
        if (null == bitmap) {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "BitmapFactory: cannot decode %s", uri);
        } else {
            _bitmapPool.add(bitmap);
        }
        return bitmap;
    }
}
