package com.galvivan.vedatmilor.image;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Keeps track of the decoded bitmaps so they can be released all at once. */
@Singleton
public class BitmapPool {
    // Weak, so bitmaps no view holds any more can still be collected before clear().
    private final Set<Bitmap> _bitmaps = Collections.newSetFromMap(new WeakHashMap<Bitmap, Boolean>());

    @Inject
    public BitmapPool() {
    }

    public synchronized void add(final Bitmap bitmap) {
        _bitmaps.add(bitmap);
    }

    public synchronized void clear() {
        for (Bitmap bitmap : _bitmaps) {
            if (null != bitmap && !bitmap.isRecycled()) bitmap.recycle();
        }
        _bitmaps.clear();
    }
}
