package com.galvivan.vedatmilor.foliomodel;

import java.util.ArrayList;
import java.util.List;

/** Images shown in turn at a frame rate. */
public class ImageSequenceOverlay extends Overlay {
    public final List<Asset> images = new ArrayList<Asset>();
    public int fps;
}
