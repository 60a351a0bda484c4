/*
 * Loads one HTML asset, optionally at an anchor, into a WebView with JavaScript enabled, and
 * reports READY to its lifecycle delegate when the page finishes loading. When the trusted flag is
 * set it attaches a ReadingApiMediator to itself. While attached to a window it listens to the
 * activity-paused signal and pauses the page's audio and video when its own activity pauses.
 */
package com.galvivan.vedatmilor.content;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.HtmlAsset;
import com.galvivan.vedatmilor.jsapi.ReadingApiMediator;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;

/** A WebView showing an HTML tile; trusted content gets the reading JS API. */
public class HtmlAssetView extends WebView implements IContent {
    // Pauses the page's audio and video elements.
    private static final String PAUSE_MEDIA_JS = "document.querySelectorAll('audio,video').forEach(function(m){m.pause();});";

    protected final ContentLifecycleDelegate _lifecycleDelegate;
    protected final HtmlAsset _asset;
    protected final LoadPriority.ContentType _contentType;
    private final ActivityLifecycleService _activityLifecycleService;
    /**
     * Null unless the view was built with trusted set.
     */
    private ReadingApiMediator _mediator;

    private final Signal.Handler<Activity> _activityPausedHandler = new Signal.Handler<Activity>() {
        @Override
        public void onDispatch(final Activity activity) {
            // The signal reports every paused activity; only a pause of the activity hosting this
            // view stops its media.
            if (activity == getContext()) {
                evaluateJavascript(PAUSE_MEDIA_JS, null);
            }
        }
    };

    public HtmlAssetView(final Context context, final HtmlAsset asset, final LoadPriority.ContentType contentType, final String anchor,
                         final boolean trusted, final SignalFactory signalFactory, final ActivityLifecycleService activityLifecycleService) {
        super(context);
        _asset = asset;
        _contentType = contentType;
        _activityLifecycleService = activityLifecycleService;
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
        getSettings().setJavaScriptEnabled(true);
        // Folio pages are file:// URIs, which WebView refuses by default from API 30.
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                // setReadyState dispatches only on a change, so a page that finishes loading more
                // than once signals READY just once.
                _lifecycleDelegate.setReadyState(ReadyState.READY);
            }
        });
        if (trusted) {
            _mediator = new ReadingApiMediator(this);
        }
        // The anchor becomes a URL fragment: an anchor of intro appends #intro to the asset URI.
        final String url = asset.uri.toString() + (null != anchor ? "#" + anchor : "");
        DpsLog.d(DpsLogCategory.HTML, "HtmlAssetView loading %s (trusted=%s)", url, trusted);
        loadUrl(url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached and unsubscribed on detach, so a view that is off the
        // window no longer reacts to pauses.
        _activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        super.onDetachedFromWindow();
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
