package com.galvivan.vedatmilor.folioview.model;

import com.galvivan.vedatmilor.content.overlays.IOverlayDataStore;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.VideoOverlay;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Folio;
import com.galvivan.vedatmilor.model.PropertyChange;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The reader's state: the open folio, its current article, the zoom, and the overlays' kept data. */
@Singleton
public class FolioViewModel implements IOverlayDataStore {
    public static final String CURRENT_ARTICLE = "currentArticle";
    public static final String ZOOM = "zoom";

    private final Signal<PropertyChange<FolioViewModel>> _changedSignal;
    private final Map<String, Object> _data = new HashMap<String, Object>();
    private final Map<Overlay, VideoOverlayViewModel> _videoModels = new IdentityHashMap<Overlay, VideoOverlayViewModel>();
    private Folio _folio;
    private int _currentIndex = -1;
    private float _zoom = 1f;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _changedSignal = signalFactory.createSignal();
    }

    /** Opens a folio at its first article; the kept overlay data of the previous folio is dropped. */
    public void setFolio(Folio folio) {
        _folio = folio;
        _data.clear();
        _videoModels.clear();
        _zoom = 1f;
        _currentIndex = (folio != null && !folio.articles.isEmpty()) ? 0 : -1;
        dispatch(CURRENT_ARTICLE);
    }

    public Folio getFolio() {
        return _folio;
    }

    public Article getCurrentArticle() {
        return _currentIndex < 0 ? null : _folio.articles.get(_currentIndex);
    }

    public int getCurrentArticleIndex() {
        return _currentIndex;
    }

    /** False when no folio is open or the index is out of range. */
    public boolean goToArticle(int index) {
        if (_folio == null || index < 0 || index >= _folio.articles.size()) {
            return false;
        }
        if (index != _currentIndex) {
            _currentIndex = index;
            _zoom = 1f;
            dispatch(CURRENT_ARTICLE);
        }
        return true;
    }

    /** Moves to the article with that id, which opens at the anchor (null: its top); false when absent. */
    public boolean goToArticle(String articleId, String anchor) {
        if (_folio == null) {
            return false;
        }
        for (int i = 0; i < _folio.articles.size(); i++) {
            Article article = _folio.articles.get(i);
            if (article.id.equals(articleId)) {
                article.setNamedAnchor(anchor);
                _currentIndex = i;
                _zoom = 1f;
                // Dispatched even for the current article, so that it is shown again at the anchor.
                dispatch(CURRENT_ARTICLE);
                return true;
            }
        }
        return false;
    }

    public float getZoom() {
        return _zoom;
    }

    public void setZoom(float zoom) {
        if (zoom != _zoom) {
            _zoom = zoom;
            dispatch(ZOOM);
        }
    }

    public Signal<PropertyChange<FolioViewModel>> getChangedSignal() {
        return _changedSignal;
    }

    /** The kept view model of an overlay: one VideoOverlayViewModel per video overlay; other overlays are their own. */
    public Object getOverlay(Overlay overlay, Article article) {
        if (!(overlay instanceof VideoOverlay)) {
            return overlay;
        }
        VideoOverlayViewModel model = _videoModels.get(overlay);
        if (model == null) {
            model = new VideoOverlayViewModel((VideoOverlay) overlay);
            _videoModels.put(overlay, model);
        }
        return model;
    }

    @Override
    public Object getData(String key) {
        return _data.get(key);
    }

    @Override
    public void setData(String key, Object value) {
        _data.put(key, value);
    }

    private void dispatch(String propertyName) {
        _changedSignal.dispatch(new PropertyChange<FolioViewModel>(this, propertyName));
    }
}
