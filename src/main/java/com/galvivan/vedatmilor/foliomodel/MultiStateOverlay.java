package com.galvivan.vedatmilor.foliomodel;

import java.util.ArrayList;
import java.util.List;

/** Shows one of its states at a time, optionally as a slideshow. */
public class MultiStateOverlay extends Overlay {
    public static class State {
        public String id;
        public final List<Overlay> overlays = new ArrayList<Overlay>();
    }

    public final List<State> states = new ArrayList<State>();
    public boolean autoPlay;
    /** Milliseconds between states of the slideshow. */
    public int delay;
}
