package com.galvivan.vedatmilor.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivan.vedatmilor.folioview.model.FolioViewModel;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Turns the reader's gestures into view model changes: a horizontal fling pages, a pinch zooms. */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    static final float MIN_ZOOM = 1f;
    static final float MAX_ZOOM = 4f;

    private final FolioViewModel _viewModel;

    @Inject
    public FolioViewGestureListener(FolioViewModel viewModel) {
        _viewModel = viewModel;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a mostly horizontal fling pages; a vertical one is left to the scroll view.
        if (Math.abs(velocityX) <= 2 * Math.abs(velocityY)) {
            return false;
        }
        int index = _viewModel.getCurrentArticleIndex();
        // A leftward fling brings the next article in from the right.
        return _viewModel.goToArticle(velocityX < 0 ? index + 1 : index - 1);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float zoom = _viewModel.getZoom() * detector.getScaleFactor();
        _viewModel.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Called on every ACTION_UP; the lift ends no gesture of its own, so it is not consumed. */
    public boolean onUp(MotionEvent e) {
        return false;
    }
}
