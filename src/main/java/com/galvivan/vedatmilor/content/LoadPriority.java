package com.galvivan.vedatmilor.content;

/** Load priorities of content. */
public class LoadPriority {
    /** The role a piece of content plays, from which its load priority follows. */
    public enum ContentType {
        TILE_BACKGROUND, TILE_FOREGROUND, TILE_VIEWPORT, OVERLAY_BACKGROUND, OVERLAY, OVERLAY_VIEWPORT
    }
}
