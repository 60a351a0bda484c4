/*
 * Renders a button overlay's art for the given orientation and runs its click actions. The
 * constructor picks the normal and down assets for that orientation and builds a renderer for each
 * one present. Rendering starts on the first attach, and each delivered bitmap goes through
 * updateImage, which also runs on every pressed-state change. The lifecycle delegate reports READY
 * once the normal art arrives, or at once when there is none, so the down art never holds up
 * readiness. A click walks the overlay's bindings and performs each CLICK action through the
 * binding service.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.galvivan.vedatmilor.analytics.overlays.OverlayTracker;
import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.IRenderer;
import com.galvivan.vedatmilor.content.RendererFactory;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.content.overlays.binding.OverlayBindingActionService;
import com.galvivan.vedatmilor.foliomodel.Asset;
import com.galvivan.vedatmilor.foliomodel.ButtonOverlay;
import com.galvivan.vedatmilor.foliomodel.OnEventOverlayBinding;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.BitmapUtils;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

/** A button overlay: normal art, down art while pressed; a click performs its CLICK bindings. */
public class ButtonOverlayView extends ImageView implements IOverlayView, View.OnClickListener {
	private final ButtonOverlay _overlay;
	private final OverlayBindingActionService _bindingService;
	private final OverlayTracker _tracker;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final IRenderer _normalRenderer;
	private final IRenderer _downRenderer;
	private Bitmap _normal;
	private Bitmap _down;
	/**
	 * Set on the first attach so that detaching and re-attaching the view does not render both
	 * assets a second time.
	 */
	private boolean _renderStarted;

	public ButtonOverlayView(Article article, ButtonOverlay overlay, IOverlayDataStore store, Context context, Orientation orientation,
			OverlayBindingActionService bindingService, RendererFactory rendererFactory, SignalFactory signalFactory, ThreadUtils threadUtils,
			BitmapUtils bitmapUtils) {
		super(context);
		_overlay = overlay;
		_bindingService = bindingService;
		// The tracker starts with no parent; when the button sits inside a multi-state state,
		// StateView attaches it to that overlay's tracker through getTracker.
		_tracker = new OverlayTracker(overlay, null);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		boolean portrait = orientation == Orientation.PORTRAIT;
		Asset normal = portrait ? overlay.portraitNormalAsset : overlay.landscapeNormalAsset;
		Asset down = portrait ? overlay.portraitDownAsset : overlay.landscapeDownAsset;
		_normalRenderer = normal == null ? null : rendererFactory.rendererForAsset(article, normal);
		_downRenderer = down == null ? null : rendererFactory.rendererForAsset(article, down);
		setScaleType(ScaleType.FIT_XY);
		setOnClickListener(this);
		if (overlay.contentDescriptionForAutomation != null) {
			setContentDescription(overlay.contentDescriptionForAutomation);
		}
		// without normal art (a bare hyperlink hot-spot) there is nothing to wait for
		if (_normalRenderer == null) {
			_lifecycleDelegate.setReadyState(ReadyState.READY);
		}
	}

	public OverlayTracker getTracker() {
		return _tracker;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (_renderStarted) {
			return;
		}
		_renderStarted = true;
		if (_normalRenderer != null) {
			_normalRenderer.render(new Signal.Handler<Bitmap>() {
				@Override
				public void onDispatch(Bitmap bitmap) {
					// Only the normal bitmap decides readiness; the down bitmap's handler below
					// just refreshes the image.
					_normal = bitmap;
					updateImage();
					_lifecycleDelegate.setReadyState(ReadyState.READY);
				}
			});
		}
		if (_downRenderer != null) {
			_downRenderer.render(new Signal.Handler<Bitmap>() {
				@Override
				public void onDispatch(Bitmap bitmap) {
					_down = bitmap;
					updateImage();
				}
			});
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		// Calling updateImage here swaps between down and normal art on each press and release.
		super.setPressed(pressed);
		updateImage();
	}

	private void updateImage() {
		// While pressed, falls back to normal art if the down art is missing or not yet rendered;
		// before the normal bitmap arrives this sets a null bitmap, so the view stays blank.
		setImageBitmap(isPressed() && _down != null ? _down : _normal);
	}

	@Override
	public void onClick(View view) {
		// Bindings run in list order, so two CLICK bindings each get a tracking event followed by
		// their action; bindings of other types, or with no action, are skipped.
		for (OnEventOverlayBinding binding : _overlay.bindings) {
			if (binding.type == OnEventOverlayBinding.Type.CLICK && binding.action != null) {
				_tracker.trackInteraction("click " + binding.action.uri);
				_bindingService.performAction(getContext(), binding.action);
			}
		}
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
