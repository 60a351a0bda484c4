package com.galvivan.vedatmilor.analytics.overlays;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.Overlay;

/** Logs the interactions with one overlay, named by its path under the parent overlays' trackers. */
public class OverlayTracker {
    private final Overlay _overlay;
    private OverlayTracker _parent;
    private boolean _ownTrackingEnabled = true;

    public OverlayTracker(Overlay overlay, OverlayTracker parent) {
        _overlay = overlay;
        _parent = parent;
    }

    public void setOwnTrackingEnabled(boolean enabled) {
        _ownTrackingEnabled = enabled;
    }

    /** Set when the overlay sits inside a container overlay (a multi-state state). */
    public void setParent(OverlayTracker parent) {
        _parent = parent;
    }

    public void trackInteraction(String interaction) {
        if (_ownTrackingEnabled) {
            DpsLog.d(DpsLogCategory.ANALYTICS, "overlay %s: %s", getPath(), interaction);
        }
    }

    private String getPath() {
        return _parent == null ? _overlay.id : _parent.getPath() + "/" + _overlay.id;
    }
}
