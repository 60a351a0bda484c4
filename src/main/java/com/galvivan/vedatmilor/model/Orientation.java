package com.galvivan.vedatmilor.model;

/** The orientation of the screen. */
public enum Orientation {
    PORTRAIT, LANDSCAPE
}
