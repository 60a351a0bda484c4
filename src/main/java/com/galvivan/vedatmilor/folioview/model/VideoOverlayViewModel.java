package com.galvivan.vedatmilor.folioview.model;

import com.galvivan.vedatmilor.foliomodel.VideoOverlay;

/** The state of one video overlay that outlives its view: the playback position (ms). */
public class VideoOverlayViewModel {
    private final VideoOverlay _overlay;
    private int _position = 0;

    public VideoOverlayViewModel(VideoOverlay overlay) {
        _overlay = overlay;
    }

    public VideoOverlay getOverlay() {
        return _overlay;
    }

    public int getPosition() {
        return _position;
    }

    public void setPosition(int position) {
        _position = position;
    }
}
