package com.galvivan.vedatmilor.debug.log;

/** The categories of DpsLog; each is the log tag of its messages. */
public enum DpsLogCategory {
    FOLIO_VIEW, HTML, OVERLAYS, JS_BRIDGE, ANALYTICS, LIBRARY
}
