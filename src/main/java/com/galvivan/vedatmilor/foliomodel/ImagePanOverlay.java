package com.galvivan.vedatmilor.foliomodel;

/** An image larger than its bounds, panned by dragging. */
public class ImagePanOverlay extends Overlay {
    public Asset asset;
}
