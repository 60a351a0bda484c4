/*
 * Shows an image-pan overlay's single asset inside fixed bounds and lets the user drag it. The
 * bitmap is decoded from the asset's file in the constructor, so the view is READY at once. On
 * every size change and touch move, panBy recomputes the scale, clamps the accumulated offset and
 * applies both through the image matrix.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.foliomodel.ImagePanOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.RasterAsset;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.SignalFactory;

/** An image larger than its bounds, dragged within them; it always covers the view. */
public class ImagePanOverlayView extends ImageView implements IOverlayView {
	private final ImagePanOverlay _overlay;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final Matrix _matrix = new Matrix();
	/**
	 * Zero when the asset is not a raster asset or declares no dimension; panBy then uses a factor
	 * of 1 in its place.
	 */
	private final int _assetWidth;
	private float _dx, _dy, _lastX, _lastY;

	public ImagePanOverlayView(Context context, Article article, ImagePanOverlay overlay, Orientation orientation, SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		// a raster asset's declared width is the width it is shown at
		_assetWidth = overlay.asset instanceof RasterAsset && ((RasterAsset) overlay.asset).dimension != null
				? ((RasterAsset) overlay.asset).dimension.width : 0;
		setScaleType(ScaleType.MATRIX);
		setImageBitmap(overlay.asset == null ? null : BitmapFactory.decodeFile(overlay.asset.uri.getPath()));
		_lifecycleDelegate.setReadyState(ReadyState.READY);
	}

	private void panBy(float dx, float dy) {
		Drawable image = getDrawable();
		if (image == null || getWidth() == 0 || image.getIntrinsicWidth() <= 0) {
			return;
		}
		int width = image.getIntrinsicWidth();
		int height = image.getIntrinsicHeight();
		// The largest of the three factors wins, so the image meets the declared width and still
		// covers the view. For example, a 400x300 view, an 800x600 bitmap and a declared width of
		// 1000 give max(1.25, 0.5, 0.5) = 1.25, which draws the image at 1000x750.
		float scale = Math.max(_assetWidth > 0 ? (float) _assetWidth / width : 1f,
				Math.max((float) getWidth() / width, (float) getHeight() / height));
		// Each offset stays between zero and the negative overhang, so no gap shows at any edge;
		// in the example above, _dx lies in [-600, 0] and _dy in [-450, 0].
		_dx = Math.max(getWidth() - width * scale, Math.min(0, _dx + dx));
		_dy = Math.max(getHeight() - height * scale, Math.min(0, _dy + dy));
		_matrix.setScale(scale, scale);
		_matrix.postTranslate(_dx, _dy);
		setImageMatrix(_matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		panBy(0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// the drag belongs to the image, not to a scrolling parent
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			panBy(event.getX() - _lastX, event.getY() - _lastY);
		}
		// Recorded on every event, ACTION_DOWN included, so the first move is measured from where
		// the finger landed rather than from the previous gesture.
		_lastX = event.getX();
		_lastY = event.getY();
		// Claiming every event keeps the rest of the gesture's MOVE events coming to this view.
		return true;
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
