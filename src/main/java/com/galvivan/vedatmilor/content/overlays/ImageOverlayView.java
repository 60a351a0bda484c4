/*
 * Shows one asset of an image overlay through an AssetView, which is given the asset, renderer and
 * content type. This subclass adds only the scale mode and keeps the overlay so getData can report
 * which overlay the view belongs to.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.content.Context;

import com.galvivan.vedatmilor.content.AssetView;
import com.galvivan.vedatmilor.content.IRenderer;
import com.galvivan.vedatmilor.content.LoadPriority.ContentType;
import com.galvivan.vedatmilor.foliomodel.Asset;
import com.galvivan.vedatmilor.foliomodel.ImageOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.SignalFactory;

/** One rendered asset of an image overlay. */
public class ImageOverlayView extends AssetView implements IOverlayView {
	private final ImageOverlay _overlay;

	public ImageOverlayView(Context context, Article article, ImageOverlay overlay, Asset asset, Orientation orientation, IRenderer renderer,
			ContentType contentType, SignalFactory signalFactory, boolean fillHorizontally) {
		super(context, asset, renderer, contentType, signalFactory);
		_overlay = overlay;
		// raster art is stretched to the overlay's bounds, PDF art keeps its aspect ratio
		setScaleType(fillHorizontally ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
	}

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
