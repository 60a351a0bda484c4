/*
 * Shows a web overlay's URI in a WebView that has JavaScript and file access turned on. A
 * ContentLifecycleDelegate carries the view's ready state, and a WebViewClient sets it to READY
 * when a page finishes loading. The IOverlayView getters return this view, its overlay data and
 * the delegate to whoever lays out and watches the overlays.
 */
package com.galvivan.vedatmilor.content.overlays.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.content.overlays.IOverlayDataStore;
import com.galvivan.vedatmilor.content.overlays.IOverlayView;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.WebviewOverlay;
import com.galvivan.vedatmilor.jsapi.ReadingApiMediator;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;

/** A web page overlay; a trusted article's pages get the reading JS API. READY when the page has loaded. */
public class WebOverlayView extends WebView implements IOverlayView {
	private final WebviewOverlay _overlay;
	private final ContentLifecycleDelegate _lifecycleDelegate;

	public WebOverlayView(Context context, Article article, WebviewOverlay overlay, IOverlayDataStore store,
			ActivityLifecycleService lifecycleService, SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		// getLifecycleDelegate hands this out, so that a ContentReadyHandler holding the view
		// among its contents can follow its ready state.
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		WebSettings settings = getSettings();
		// Needed for the page's own scripts and for the reading JS API that is attached below.
		settings.setJavaScriptEnabled(true);
		// folio pages are file:// URIs in the app's files
		settings.setAllowFileAccess(true);
		// A ReadingApiMediator is constructed with this view only when the article's
		// isTrustedContent() is true. Other pages load without it.
		if (article.isTrustedContent()) {
			new ReadingApiMediator(this);
		}
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The view's only state change happens here. It fires after loading, not at
				// construction.
				_lifecycleDelegate.setReadyState(ReadyState.READY);
			}
		});
		// Loading starts last, after the client is set, so the finish of the first page is not
		// missed.
		loadUrl(overlay.uri.toString());
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
