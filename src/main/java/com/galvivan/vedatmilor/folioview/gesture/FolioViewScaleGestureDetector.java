package com.galvivan.vedatmilor.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/** The pinch detector of the reader, reporting to the reader's gesture listener. */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {
    public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);
    }
}
