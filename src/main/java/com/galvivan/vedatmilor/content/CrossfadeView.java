/*
 * Combines up to three AssetView layers in one frame and derives a single ready state from them.
 * It listens to the background and foreground layers' ready signals; each change re-evaluates the
 * state, giving PREVIEW while only the background is ready and READY once the foreground is, at
 * which point the invisible foreground fades in over the background. The viewport layer is shown
 * but never affects the state.
 */
package com.galvivan.vedatmilor.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

/** Stacks background, foreground and viewport layers; the foreground fades in once ready. */
public class CrossfadeView extends FrameLayout implements IContent {
    private static final int DEFAULT_FADE_MS = 250;

    protected final ContentLifecycleDelegate _lifecycleDelegate;
    protected final LoadPriority.ContentType _contentType;
    protected final AssetView _background;
    protected final AssetView _foreground;
    protected final AssetView _viewport;
    private final int _fadeMs;
    private boolean _faded = false;

    private final Signal.Handler<IContent> _layerHandler = new Signal.Handler<IContent>() {
        @Override
        public void onDispatch(final IContent data) {
            updateReadyState();
        }
    };

    public CrossfadeView(final Context context, final LoadPriority.ContentType contentType, final AssetView background, final AssetView foreground,
                         final AssetView viewport, final SignalFactory signalFactory, final int fadeMs) {
        super(context);
        _contentType = contentType;
        _background = background;
        _foreground = foreground;
        _viewport = viewport;
        // A negative duration falls back to 250 ms; zero is kept and makes the fade end at once.
        _fadeMs = fadeMs < 0 ? DEFAULT_FADE_MS : fadeMs;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
        // Children are added in this order and FrameLayout draws them in order, so the foreground
        // sits over the background and the viewport over both; null layers are skipped.
        for (AssetView layer : new AssetView[]{background, foreground, viewport}) {
            if (null != layer) {
                addView(layer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (null != background) background.getLifecycleDelegate().addReadyToDisplayHandler(_layerHandler);
        if (null != foreground) {
            foreground.setAlpha(0f);
            foreground.getLifecycleDelegate().addReadyToDisplayHandler(_layerHandler);
        }
        // Evaluated once here for layers that were already ready before the handlers were added,
        // since their earlier dispatch was missed.
        updateReadyState();
    }

    private void updateReadyState() {
        // A missing foreground counts as ready, so a view without one is READY at once; a missing
        // background never gives PREVIEW. Example: background READY and foreground NOT_READY gives
        // PREVIEW, while foreground READY gives READY whatever the background.
        final boolean foregroundReady = null == _foreground || _foreground.getLifecycleDelegate().getReadyState() == ReadyState.READY;
        final boolean backgroundReady = null != _background && _background.getLifecycleDelegate().getReadyState() == ReadyState.READY;
        if (foregroundReady) {
            _lifecycleDelegate.setReadyState(ReadyState.READY);
            fadeInForeground();
        } else if (backgroundReady) {
            _lifecycleDelegate.setReadyState(ReadyState.PREVIEW);
        }
    }

    private void fadeInForeground() {
        // Both layers' signals call updateReadyState, so READY can be reached repeatedly; _faded
        // lets the animation start only once.
        if (_faded || null == _foreground) return;
        _faded = true;
        _foreground.animate().alpha(1f).setDuration(_fadeMs).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The foreground now shows; a transparent one must not let the thumbnail show through.
                if (null != _background && null != _foreground.getDrawable()) {
                    _background.setVisibility(View.INVISIBLE);
                }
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
