package com.galvivan.vedatmilor.model;

import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.Tile;

import java.util.ArrayList;
import java.util.List;

/** One article of a folio: a column of tiles with overlays over them. */
public class Article {
    public String id;
    public boolean trusted;
    public final List<Tile> tiles = new ArrayList<Tile>();
    public final List<Overlay> overlays = new ArrayList<Overlay>();
    private String _namedAnchor;

    /** Trusted content may use the native JavaScript API. */
    public boolean isTrustedContent() {
        return trusted;
    }

    public void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /** The anchor that a link set, once: it is cleared on read. */
    public String getAndResetNamedAnchor() {
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }
}
