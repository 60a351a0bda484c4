/*
 * Wraps an image overlay's thumbnail, preload and viewport views in a CrossfadeView, which fades
 * between them over fadeMs milliseconds; this subclass only keeps the ImageOverlay so getData can
 * return it.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.content.Context;

import com.galvivan.vedatmilor.content.CrossfadeView;
import com.galvivan.vedatmilor.content.LoadPriority.ContentType;
import com.galvivan.vedatmilor.foliomodel.ImageOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.signal.SignalFactory;

/** An image overlay whose thumbnail, preload and viewport layers crossfade. */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView {
	private final ImageOverlay _overlay;

	public CrossfadeOverlayView(Context context, ContentType contentType, ImageOverlayView thumb, ImageOverlayView preload,
			ImageOverlayView viewport, SignalFactory signalFactory, Article article, ImageOverlay overlay, int fadeMs) {
		super(context, contentType, thumb, preload, viewport, signalFactory, fadeMs);
		_overlay = overlay;
	}

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
