/*
 * Touch detector that sends every event to a scale detector first, and passes it to the platform
 * GestureDetector only when a two-finger scale is not under way. It tracks whether a pointer
 * sequence is active, from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. It also records whether
 * scaling occurred and clears that flag 100 ms after ACTION_UP through a main-looper Handler, so
 * isScaling still reports true just after the fingers lift. Long press is turned off, and the
 * listener is required.
 */
package com.galvivan.vedatmilor.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewGestureDetector extends GestureDetector {
    private FolioViewGestureListener _gestureListener;
    private FolioViewScaleGestureDetector _scaleGestureDetector;
    private boolean _dpsHandlingPointer = false;
    private boolean _isScaling = false;

    // Shared so that a reset posted on ACTION_UP can be cancelled on the next ACTION_DOWN.
    private final Handler _handler = new Handler(Looper.getMainLooper());

    /**
     * Posted on ACTION_UP and removed on ACTION_DOWN.
     */
    private Runnable _resetIsScaling = new Runnable() {
        @Override
        public void run() {
            _isScaling = false;
        }
    };

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);
        // The null check can only follow super, because the superclass call must come first in a
        // constructor.
        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null.");
        }
        setIsLongpressEnabled(false);
        _gestureListener = listener;

        _scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        // The scale detector sees every event, including ones super never gets, so its own state
        // stays consistent.
        _scaleGestureDetector.onTouchEvent(ev);

        // Only exactly two pointers count; with three fingers the event goes to super even while
        // scaling.
        if (_scaleGestureDetector.isInProgress() && ev.getPointerCount() == 2) {
            _isScaling = true;
            result = true;
        } else {
            result |= super.onTouchEvent(ev);
        }

        int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            _dpsHandlingPointer = true;
            _isScaling = false;
            _handler.removeCallbacks(_resetIsScaling);
        } else if (action == MotionEvent.ACTION_UP) {
            result |= _gestureListener.onUp(ev);
            _dpsHandlingPointer = false;
            // Because of this delay, isScaling stays true for 100 ms after the gesture ends;
            // ACTION_CANCEL posts no reset, so the flag then lasts until the next ACTION_DOWN.
            _handler.postDelayed(_resetIsScaling, 100);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            _dpsHandlingPointer = false;
        }

        return result;
    }

    public boolean isDpsHandlingPointer() {
        return _dpsHandlingPointer;
    }

    /**
     * Lets outside code override the flag between ACTION_DOWN and ACTION_UP.
     */
    public void setDpsHandlingPointer(boolean value) {
        _dpsHandlingPointer = value;
    }

    public boolean isScaling() {
        return _isScaling;
    }
}
