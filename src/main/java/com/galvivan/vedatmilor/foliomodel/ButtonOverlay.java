package com.galvivan.vedatmilor.foliomodel;

import java.util.ArrayList;
import java.util.List;

/** A button with normal and pressed images and the actions of its events. */
public class ButtonOverlay extends Overlay {
    public Asset portraitNormalAsset;
    public Asset landscapeNormalAsset;
    public Asset portraitDownAsset;
    public Asset landscapeDownAsset;
    public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();

    public ButtonOverlay(String id) {
        this.id = id;
    }
}
