package com.galvivan.vedatmilor.foliomodel;

/** An image, with an optional thumbnail shown while a PDF renders. */
public class ImageOverlay extends Overlay {
    public Asset portraitAsset;
    public Asset landscapeAsset;
    public Asset portraitPdfThumbnail;
    public Asset landscapePdfThumbnail;
}
