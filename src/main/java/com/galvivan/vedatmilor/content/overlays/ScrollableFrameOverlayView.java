/*
 * Shows a scrollable-frame overlay as a vertical ScrollView holding one ImageView, whose bitmap is
 * decoded from the content file in the constructor. A missing content asset or a failed decode is
 * logged and leaves the image empty. Because decoding happens at once, the view reports READY as
 * soon as it is built.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.foliomodel.ScrollableFrameOverlay;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.SignalFactory;

/** A frame whose content image, scaled to its width, scrolls vertically. */
public class ScrollableFrameOverlayView extends ScrollView implements IOverlayView {
	private final ScrollableFrameOverlay _overlay;
	private final ContentLifecycleDelegate _lifecycleDelegate;

	public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay overlay, Orientation orientation,
			SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		Bitmap bitmap = overlay.content == null ? null : BitmapFactory.decodeFile(overlay.content.uri.getPath());
		if (bitmap == null) {
			DpsLog.w(DpsLogCategory.OVERLAYS, "ScrollableFrameOverlayView no image for %s", overlay.id);
		}
		ImageView image = new ImageView(context);
		// With adjustViewBounds, full width and wrapped height, the image keeps its aspect ratio
		// at the frame's width. For example, a 1000x3000 bitmap in a frame 400 pixels wide is
		// drawn 1200 pixels tall, which leaves 800 pixels of scrolling in a frame 400 pixels high.
		image.setAdjustViewBounds(true);
		image.setImageBitmap(bitmap);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		_lifecycleDelegate.setReadyState(ReadyState.READY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// the drag scrolls the frame, not a scrolling parent
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The ScrollView still decides whether the gesture becomes a scroll or passes on to the
		// image.
		return super.onInterceptTouchEvent(event);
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
