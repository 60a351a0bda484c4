package com.galvivan.vedatmilor.folioview.controller;

import android.graphics.Rect;

import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Placement of overlays in the reader. */
@Singleton
public class FolioViewUtils {
    @Inject
    public FolioViewUtils() {
    }

    /** The overlay's bounds for the orientation, or null when it has none there. */
    public Rect getBounds(Overlay overlay, Orientation orientation) {
        return orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
    }
}
