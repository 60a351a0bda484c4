package com.galvivan.vedatmilor.foliomodel;

/** One tile of an article: its content and the thumbnail shown while it loads. */
public class Tile {
    public Asset content;
    public Asset browseThumbnail;
}
