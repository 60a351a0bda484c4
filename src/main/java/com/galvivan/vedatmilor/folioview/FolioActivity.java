/*
 * onCreate looks up the folio named in the intent. It opens that folio in the shared
 * FolioViewModel unless the screen is being recreated on the same folio, then subscribes to the
 * model's changes. Every CURRENT_ARTICLE change rebuilds the scroll content from scratch: a
 * vertical column of tile views, overlay views placed by their bounds for the current orientation,
 * and a new ContentReadyHandler that toggles the progress bar. ZOOM changes only rescale the
 * article view. Every touch passes through the gesture detector before normal dispatch.
 */
package com.galvivan.vedatmilor.folioview;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.content.ContentFactory;
import com.galvivan.vedatmilor.content.ContentReadyHandler;
import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.content.overlays.IOverlayView;
import com.galvivan.vedatmilor.content.overlays.OverlayFactory;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.Tile;
import com.galvivan.vedatmilor.folioview.controller.FolioViewUtils;
import com.galvivan.vedatmilor.folioview.gesture.FolioViewGestureDetector;
import com.galvivan.vedatmilor.folioview.model.FolioViewModel;
import com.galvivan.vedatmilor.library.model.LibraryModel;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Folio;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.model.PropertyChange;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.utils.DeviceUtils;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/** The reader: shows the view model's current article as a column of tiles with its overlays on top. */
public class FolioActivity extends Activity implements ContentReadyHandler.ContentReadyListener {
    /**
     * Library id of the folio to open. If the extra is missing or the id is unknown, the activity
     * finishes at once.
     */
    public static final String EXTRA_FOLIO_ID = "folioId";

    /**
     * Shared singleton state that outlives this activity. Its changes reach the screen only
     * through _changeHandler.
     */
    @Inject FolioViewModel _viewModel;
    @Inject ContentFactory _contentFactory;
    @Inject OverlayFactory _overlayFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject ThreadUtils _threadUtils;
    @Inject DeviceUtils _deviceUtils;
    @Inject FolioViewGestureDetector _gestureDetector;
    @Inject LibraryModel _libraryModel;

    private ScrollView _scrollView;
    private ProgressBar _progressBar;
    /**
     * The frame currently placed in the scroll view. It is null while no article is shown, which
     * makes applyZoom do nothing.
     */
    private View _articleView;
    /**
     * Watches the current article's views for readiness. It is replaced each time the article is
     * rebuilt.
     */
    private ContentReadyHandler _readyHandler;

    private final Signal.Handler<PropertyChange<FolioViewModel>> _changeHandler = new Signal.Handler<PropertyChange<FolioViewModel>>() {
        @Override
        public void onDispatch(final PropertyChange<FolioViewModel> change) {
            // A signal can dispatch on any thread, but the work touches views, so the same change
            // is posted to the UI thread and handled again there.
            if (!_threadUtils.isMainThread()) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDispatch(change);
                    }
                });
            } else if (FolioViewModel.CURRENT_ARTICLE.equals(change.getPropertyName())) {
                showCurrentArticle();
            } else if (FolioViewModel.ZOOM.equals(change.getPropertyName())) {
                applyZoom();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainApplication) getApplicationContext()).getApplicationGraph().inject(this);
        setContentView(R.layout.folio_view);
        _scrollView = (ScrollView) findViewById(R.id.folio_scroll);
        _progressBar = (ProgressBar) findViewById(R.id.folio_progress);

        String folioId = getIntent().getStringExtra(EXTRA_FOLIO_ID);
        // A missing extra skips the lookup and ends the same way as an unknown id.
        Folio folio = folioId == null ? null : _libraryModel.getFolio(folioId);
        if (folio == null) {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "FolioActivity: no folio with id %s", folioId);
            finish();
            return;
        }
        // A recreated reader (e.g. after rotation) stays on the article it showed.
        Folio open = _viewModel.getFolio();
        // setFolio moves to the first article and resets the zoom to 1. It is therefore called
        // only on a fresh start or for a different folio.
        if (savedInstanceState == null || open == null || !folio.id.equals(open.id)) {
            _viewModel.setFolio(folio);
        }
        // Subscribed after setFolio, so that its CURRENT_ARTICLE dispatch does not also trigger a
        // rebuild. The explicit call below builds the first article.
        _viewModel.getChangedSignal().add(_changeHandler);
        showCurrentArticle();
    }

    @Override
    protected void onDestroy() {
        // The singleton model would otherwise keep calling a handler that rebuilds views of a
        // destroyed screen.
        _viewModel.getChangedSignal().remove(_changeHandler);
        if (_readyHandler != null) {
            _readyHandler.setEnabled(false);
            _readyHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so child views and the scroll view still receive every
        // touch, including one that pages.
        _gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onShowContent(Object key) {
        // The handler calls this once the content can be shown; onHideContent brings the spinner
        // back.
        _progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onHideContent(Object key) {
        _progressBar.setVisibility(View.VISIBLE);
    }

    private void showCurrentArticle() {
        // Each rebuild starts from an empty scroll view and no handler, so nothing from the
        // previous article stays attached.
        if (_readyHandler != null) {
            _readyHandler.setEnabled(false);
            _readyHandler = null;
        }
        _scrollView.removeAllViews();
        _articleView = null;
        Article article = _viewModel.getCurrentArticle();
        // A folio with no articles has index -1, which leaves the screen empty and without a
        // spinner.
        if (article == null) {
            _progressBar.setVisibility(View.GONE);
            return;
        }
        List<IContent> contents = new ArrayList<IContent>();
        FrameLayout articleView = new FrameLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // Tiles the factory returns null for are skipped, so contents can hold fewer entries than
        // article.tiles.
        for (Tile tile : article.tiles) {
            IContent content = _contentFactory.contentForTile(article, tile, this);
            if (content != null) {
                column.addView(content.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contents.add(content);
            }
        }
        articleView.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Orientation orientation = _deviceUtils.getCurrentOrientation();
        for (Overlay overlay : article.overlays) {
            Rect bounds = _folioViewUtils.getBounds(overlay, orientation);
            // An overlay is left out if it has no bounds for this orientation or if the factory
            // returns null for it.
            IOverlayView overlayView = bounds == null ? null : _overlayFactory.contentForOverlay(this, article, overlay, _viewModel, orientation);
            if (overlayView != null) {
                // The bounds become a fixed-size child placed by its left and top margins. For
                // example, Rect(100, 200, 400, 350) gives a 300×150 view at (100, 200).
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
                params.leftMargin = bounds.left;
                params.topMargin = bounds.top;
                // Added after the column, so the FrameLayout draws the overlays above the tiles.
                articleView.addView(overlayView.getView(), params);
                contents.add(overlayView);
            }
        }
        // Assigned before applyZoom, which scales only a non-null article view, so a kept zoom
        // applies to the new frame.
        _articleView = articleView;
        _scrollView.addView(articleView, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every rebuild starts with the view scrolled to the top.
        _scrollView.scrollTo(0, 0);
        applyZoom();
        // Shown until the handler reports every view at PREVIEW (at once when they all are already).
        _progressBar.setVisibility(View.VISIBLE);
        // Created last, after the spinner is made visible, so that a report of readiness that
        // comes at once can still hide it.
        _readyHandler = new ContentReadyHandler(article, contents, this, ReadyState.PREVIEW, _threadUtils);
    }

    private void applyZoom() {
        if (_articleView != null) {
            // Both axes take the model's zoom around the view's default pivot, its centre.
            _articleView.setScaleX(_viewModel.getZoom());
            _articleView.setScaleY(_viewModel.getZoom());
        }
    }
}
