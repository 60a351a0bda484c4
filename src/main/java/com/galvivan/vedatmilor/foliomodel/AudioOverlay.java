package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** A sound with a play button. */
public class AudioOverlay extends Overlay {
    public Uri uri;
}
