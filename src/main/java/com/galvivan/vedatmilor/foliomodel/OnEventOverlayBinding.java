package com.galvivan.vedatmilor.foliomodel;

/** Binds an event of an overlay to an action. */
public class OnEventOverlayBinding {
    public enum Type {
        CLICK
    }

    public final Type type;
    public OpenLinkAction action;

    public OnEventOverlayBinding(Type type) {
        this.type = type;
    }
}
