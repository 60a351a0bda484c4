package com.galvivan.vedatmilor.foliomodel;

/** Content that scrolls within its bounds. */
public class ScrollableFrameOverlay extends Overlay {
    public Asset content;
}
