package com.galvivan.vedatmilor.foliomodel;

import android.graphics.Rect;

/** An interactive element placed over an article. */
public abstract class Overlay {
    public String id;
    public Rect portraitBounds;
    public Rect landscapeBounds;
    public String contentDescriptionForAutomation;
}
