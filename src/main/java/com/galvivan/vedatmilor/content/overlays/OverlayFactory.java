/*
 * Turns a folio model Overlay into an IOverlayView for a given article and orientation.
 * contentForOverlay dispatches on the overlay's runtime type and passes each view the
 * collaborators injected into this singleton. Image overlays may be wrapped in a crossfade that
 * combines a thumbnail placeholder, the main asset and a PDF viewport. Hyperlinks are rewritten as
 * synthetic button overlays with a click-to-open-link binding. Multi-state views receive this
 * factory itself, so they can call back into createStateView and build nested content. The fields
 * are set by field injection after construction, so no method here works on an instance that has
 * not been injected.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.analytics.overlays.OverlayTracker;
import com.galvivan.vedatmilor.content.LoadPriority.ContentType;
import com.galvivan.vedatmilor.content.MediaPlaybackManager;
import com.galvivan.vedatmilor.content.RendererFactory;
import com.galvivan.vedatmilor.content.overlays.binding.OverlayBindingActionService;
import com.galvivan.vedatmilor.content.overlays.web.WebOverlayView;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.Asset;
import com.galvivan.vedatmilor.foliomodel.AudioOverlay;
import com.galvivan.vedatmilor.foliomodel.ButtonOverlay;
import com.galvivan.vedatmilor.foliomodel.Dimension;
import com.galvivan.vedatmilor.foliomodel.HyperlinkOverlay;
import com.galvivan.vedatmilor.foliomodel.ImageOverlay;
import com.galvivan.vedatmilor.foliomodel.ImagePanOverlay;
import com.galvivan.vedatmilor.foliomodel.ImageSequenceOverlay;
import com.galvivan.vedatmilor.foliomodel.MultiStateOverlay;
import com.galvivan.vedatmilor.foliomodel.OnEventOverlayBinding;
import com.galvivan.vedatmilor.foliomodel.OpenLinkAction;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.PdfAsset;
import com.galvivan.vedatmilor.foliomodel.RasterAsset;
import com.galvivan.vedatmilor.foliomodel.ScrollableFrameOverlay;
import com.galvivan.vedatmilor.foliomodel.VideoOverlay;
import com.galvivan.vedatmilor.foliomodel.WebviewOverlay;
import com.galvivan.vedatmilor.folioview.controller.FolioViewUtils;
import com.galvivan.vedatmilor.folioview.model.FolioViewModel;
import com.galvivan.vedatmilor.folioview.model.VideoOverlayViewModel;
import com.galvivan.vedatmilor.image.BitmapFactory;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.pdf.PdfManager;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;
import com.galvivan.vedatmilor.utils.BitmapUtils;
import com.galvivan.vedatmilor.utils.MediaUtils;
import com.galvivan.vedatmilor.utils.concurrent.BackgroundExecutor;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class OverlayFactory {
	@Inject RendererFactory _rendererFactory;
	@Inject BitmapFactory _bitmapFactory;
	@Inject PdfManager _pdfManager;
	@Inject FolioViewModel _folioViewModel;
	@Inject ThreadUtils _threadUtils;
	@Inject SignalFactory _signalFactory;
	@Inject ActivityLifecycleService _activityLifecycleService;
	@Inject OverlayBindingActionService _bindingService;
	@Inject BitmapUtils _bitmapUtils;
	@Inject BackgroundExecutor _executor;
	@Inject MediaPlaybackManager _mediaManager;
	@Inject MediaUtils _mediaUtils;
	@Inject FolioViewUtils _folioViewUtils;

	/**
	 * Checks the overlay types in order, and the first instanceof match wins. It returns null for
	 * any type not listed. The image and hyperlink branches can also return null when the asset or
	 * bounds for the current orientation are missing, so callers must handle a null view.
	 */
	public IOverlayView contentForOverlay(Context context, Article article, Overlay overlay, IOverlayDataStore store, Orientation orientation) {
		IOverlayView overlayView = null;
		if (overlay instanceof ImageOverlay) {
			overlayView = contentForImageOverlay(context, article, (ImageOverlay) overlay, orientation);
		}
		else if (overlay instanceof HyperlinkOverlay) {
			overlayView = contentForHyperlinkOverlay(context, article, (HyperlinkOverlay) overlay, store, orientation);
		}
		else if (overlay instanceof MultiStateOverlay) {
			overlayView = contentForContainerOverlay(context, article, (MultiStateOverlay) overlay, store, orientation);
		}
		else if (overlay instanceof ButtonOverlay) {
			overlayView = contentForButtonOverlay(context, article, (ButtonOverlay) overlay, store, orientation);
		}
		else if (overlay instanceof WebviewOverlay) {
			overlayView = new WebOverlayView(context, article, (WebviewOverlay) overlay, store, _activityLifecycleService, _signalFactory);
		}
		else if (overlay instanceof VideoOverlay) {
			// The view model comes from the shared FolioViewModel rather than from the overlay.
			// The result is cast, so that lookup must return a VideoOverlayViewModel for every
			// video overlay.
			overlayView = new VideoOverlayView(context, article, (VideoOverlayViewModel) _folioViewModel.getOverlay(overlay, article), orientation, _bindingService, _activityLifecycleService, _signalFactory);
		}
		else if (overlay instanceof ScrollableFrameOverlay) {
			overlayView = new ScrollableFrameOverlayView(context, article, (ScrollableFrameOverlay) overlay, orientation,
					_signalFactory);
		}
		else if (overlay instanceof ImageSequenceOverlay) {
			overlayView = new ImageSequenceOverlayView(article, (ImageSequenceOverlay) overlay, context, orientation, _bitmapUtils, _activityLifecycleService);
		}
		else if (overlay instanceof ImagePanOverlay) {
			overlayView = new ImagePanOverlayView(context, article, (ImagePanOverlay) overlay, orientation, _signalFactory);
		}
		else if (overlay instanceof AudioOverlay) {
			overlayView = new AudioOverlayView(context, article, (AudioOverlay) overlay, orientation, _bindingService, _executor,
					_activityLifecycleService, _threadUtils, _mediaUtils, _mediaManager, _bitmapFactory, _bitmapUtils, _signalFactory);
		}
		return overlayView;
	}

	/**
	 * Only Orientation.PORTRAIT selects the portrait asset and thumbnail; any other value falls
	 * through to the landscape pair. When the chosen asset is null, the method logs a warning and
	 * returns null.
	 */
	private IOverlayView contentForImageOverlay(Context context, Article article, ImageOverlay overlay, Orientation orientation) {
		IOverlayView overlayView = null;
		boolean isPortrait = orientation == Orientation.PORTRAIT;

		final Asset assetToUse;
		final Asset pdfThumbnailToUse;
		if (isPortrait) {
			assetToUse = overlay.portraitAsset;
			pdfThumbnailToUse = overlay.portraitPdfThumbnail;
		}
		else {
			assetToUse = overlay.landscapeAsset;
			pdfThumbnailToUse = overlay.landscapePdfThumbnail;
		}

		if (assetToUse == null) {
			DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
		}
		else {
			boolean isPdf = assetToUse instanceof PdfAsset;
			// PDF assets are not stretched horizontally, while raster and other assets are.
			boolean fillHorizontally = !isPdf;

			ImageOverlayView thumbnailPlaceholder = null;
			// The placeholder always shows the thumbnail asset but chooses its renderer by type.
			// For a PDF main asset it renders the thumbnail itself; otherwise it uses the renderer
			// for the main asset.
			if (pdfThumbnailToUse != null) {
				thumbnailPlaceholder = new ImageOverlayView(context, article, overlay, pdfThumbnailToUse, orientation,
						(isPdf) ? _rendererFactory.rendererForAsset(article, pdfThumbnailToUse) : _rendererFactory.rendererForAsset(
								article, assetToUse), ContentType.OVERLAY_BACKGROUND, _signalFactory, fillHorizontally);
			}

			// For PDFs, the preload renderer differs from the viewport renderer only in the last
			// boolean passed to rendererForPdfAsset (false here, true below).
			final ImageOverlayView preload = new ImageOverlayView(context, article, overlay, assetToUse, orientation, (isPdf) ? _rendererFactory
					.rendererForPdfAsset(article, (PdfAsset) assetToUse, true, false) : _rendererFactory.rendererForAsset(article,
					assetToUse), ContentType.OVERLAY, _signalFactory, fillHorizontally);

			ImageOverlayView viewport = null;
			// Only PDF assets get a viewport layer.
			if (isPdf) {
				viewport = new ImageOverlayView(context, article, overlay, assetToUse, orientation, _rendererFactory.rendererForPdfAsset(
						article, (PdfAsset) assetToUse, true, true), ContentType.OVERLAY_VIEWPORT, _signalFactory, fillHorizontally);
			}

			// A raster asset with no thumbnail has both optional layers null, so the plain preload
			// view is returned. A PDF always has a viewport and is therefore always wrapped in a
			// CrossfadeOverlayView, with any missing layer passed as null.
			if (viewport != null || thumbnailPlaceholder != null) {
				overlayView = new CrossfadeOverlayView(context, ContentType.OVERLAY, thumbnailPlaceholder, preload, viewport, _signalFactory,
						article, overlay, -1);
			}
			else {
				overlayView = preload;
			}

			// The description is set on the outermost view that is returned, which is the
			// crossfade wrapper whenever one was built.
			if (overlay.contentDescriptionForAutomation != null) {
				overlayView.getView().setContentDescription(overlay.contentDescriptionForAutomation);
			}
		}

		return overlayView;
	}

	/**
	 * Returns null when the hyperlink has no bounds for the current orientation. Otherwise it
	 * builds a throwaway ButtonOverlay with the same id and both sets of bounds, then renders it
	 * through the normal button path.
	 */
	private ButtonOverlayView contentForHyperlinkOverlay(Context context, Article article, HyperlinkOverlay hyperlinkOverlay,
			IOverlayDataStore parentStore, Orientation orientation) {
		ButtonOverlayView overlayView = null;

		boolean isPortrait = orientation == Orientation.PORTRAIT;
		Rect bounds;
		if (isPortrait) {
			bounds = hyperlinkOverlay.portraitBounds;
		}
		else {
			bounds = hyperlinkOverlay.landscapeBounds;
		}

		if (bounds != null) {
			ButtonOverlay buttonOverlay = new ButtonOverlay(hyperlinkOverlay.id);
			buttonOverlay.portraitBounds = hyperlinkOverlay.portraitBounds;
			buttonOverlay.landscapeBounds = hyperlinkOverlay.landscapeBounds;
			buttonOverlay.contentDescriptionForAutomation = hyperlinkOverlay.contentDescriptionForAutomation;
			// Adds exactly one CLICK binding whose action opens the hyperlink's URI. It carries
			// over the navigation-confirmation and open-in-application flags.
			OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
			binding.action = new OpenLinkAction(hyperlinkOverlay.uri, hyperlinkOverlay.requestNavigationConfirmation,
					hyperlinkOverlay.openInApplication);
			buttonOverlay.bindings.add(binding);

			if (hyperlinkOverlay.upStateAssetUri != null) {
				// A single RasterAsset serves both orientations and is sized from the current
				// orientation's bounds. For example, 100x40 portrait bounds give a Dimension(100,
				// 40), which is also used as the landscape asset.
				buttonOverlay.portraitNormalAsset = buttonOverlay.landscapeNormalAsset = new RasterAsset(hyperlinkOverlay.upStateAssetUri,
						new Dimension(bounds.width(), bounds.height()));
			}
			if (hyperlinkOverlay.downStateAssetUri != null) {
				buttonOverlay.portraitDownAsset = buttonOverlay.landscapeDownAsset = new RasterAsset(hyperlinkOverlay.downStateAssetUri,
						new Dimension(bounds.width(), bounds.height()));
			}

			overlayView = contentForButtonOverlay(context, article, buttonOverlay, parentStore, orientation);
			// Switches off the button view's own tracking for this synthetic button.
			overlayView.getTracker().setOwnTrackingEnabled(false);
		}

		return overlayView;
	}

	private ButtonOverlayView contentForButtonOverlay(Context context, Article article, ButtonOverlay buttonOverlay,
			IOverlayDataStore parentStore, Orientation orientation) {
		return new ButtonOverlayView(article, buttonOverlay, parentStore, context, orientation, _bindingService, _rendererFactory,
				_signalFactory, _threadUtils, _bitmapUtils);
	}

	/**
	 * Passes this factory so the container view can create nested overlay and state views. A new
	 * PlaySlideshowTaskFactory is made on each call.
	 */
	private MultiStateOverlayView contentForContainerOverlay(Context context, Article article, MultiStateOverlay container,
			IOverlayDataStore parentStore, Orientation orientation) {
		return new MultiStateOverlayView(article, container, parentStore, context, orientation, this, _activityLifecycleService,
				new MultiStateOverlayView.PlaySlideshowTaskFactory(), _signalFactory, _threadUtils, _bindingService);
	}

	/**
	 * Package-private hook used by multi-state content to build one view per state. It passes the
	 * parent's tracker through so the state view can use it.
	 */
	StateView createStateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore parentStore, Orientation orientation,
			OverlayTracker parentTracker) {
		return new StateView(context, article, state, parentStore, orientation, this, _folioViewUtils, _threadUtils, parentTracker,
				_signalFactory);
	}

	/**
	 * Takes the package name from the application context, not from a caller's context, and
	 * inflates the audio_notification layout into fresh RemoteViews on every call.
	 */
	RemoteViews getViewForAudioNotification() {
		return new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.audio_notification);
	}

	/**
	 * Returns a new, unconfigured builder for each call, bound to the given context.
	 */
	NotificationCompat.Builder getBuilderForAudioNotification(Context context) {
		return new NotificationCompat.Builder(context);
	}
}
