/*
 * Displays one image asset: on first attachment to a window it asks its renderer for a bitmap,
 * shows the bitmap when it arrives, and then marks its lifecycle delegate READY. READY is set
 * whether rendering succeeded, failed or was impossible, so containers such as CrossfadeView that
 * wait on this state hear back once the renderer calls back.
 */
package com.galvivan.vedatmilor.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.Asset;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

/** An ImageView that renders its asset once it is attached to a window. */
public class AssetView extends ImageView implements IContent {
    protected final ContentLifecycleDelegate _lifecycleDelegate;
    protected final Asset _asset;
    protected final IRenderer _renderer;
    protected final LoadPriority.ContentType _contentType;
    /**
     * Set on the first attach so a view that is detached and attached again keeps its bitmap and
     * never renders twice.
     */
    private boolean _renderRequested = false;

    public AssetView(final Context context, final Asset asset, final IRenderer renderer, final LoadPriority.ContentType contentType, final SignalFactory signalFactory) {
        super(context);
        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
        // Lets the view resize its bounds to keep the bitmap's aspect ratio.
        setAdjustViewBounds(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_renderRequested) return;
        _renderRequested = true;
        if (null == _renderer) {
            // Nothing can be drawn; report READY so readiness waits do not hang on this view.
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "AssetView: no renderer for %s", _asset == null ? null : _asset.uri);
            _lifecycleDelegate.setReadyState(ReadyState.READY);
            return;
        }
        // Per IRenderer the handler runs on the UI thread, which setImageBitmap needs.
        _renderer.render(new Signal.Handler<Bitmap>() {
            @Override
            public void onDispatch(final Bitmap bitmap) {
                if (null == bitmap) {
                    DpsLog.w(DpsLogCategory.FOLIO_VIEW, "AssetView: rendering failed for %s", _asset == null ? null : _asset.uri);
                } else {
                    setImageBitmap(bitmap);
                }
                // A failed render still reports READY, leaving the view empty rather than holding
                // back its container's fade.
                _lifecycleDelegate.setReadyState(ReadyState.READY);
            }
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    @Override
    public View getView() {
        return this;
    }
}
