/*
 * Plays an image-sequence overlay as a flip-book. The constructor decodes each image file,
 * dropping any that fail, shows the first frame and reports READY at once. When attached with at
 * least two frames and a positive fps, the view subscribes to activity pause and resume and starts
 * a self-rescheduling chain, in which _nextFrame calls nextFrame, which advances and posts again
 * through start. Pausing removes the pending post, resuming or re-attaching posts again, and
 * detaching removes both the post and the subscriptions.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.foliomodel.Asset;
import com.galvivan.vedatmilor.foliomodel.ImageSequenceOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;
import com.galvivan.vedatmilor.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/** Cycles the overlay's images at its fps while attached; stops when the activity pauses, and goes on when it resumes. */
public class ImageSequenceOverlayView extends ImageView implements IOverlayView {
	private final ImageSequenceOverlay _overlay;
	private final ActivityLifecycleService _lifecycleService;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final List<Bitmap> _frames = new ArrayList<Bitmap>();
	private final Signal.Handler<Activity> _pauseHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			removeCallbacks(_nextFrame);
		}
	};
	private final Signal.Handler<Activity> _resumeHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			start();
		}
	};
	private final Runnable _nextFrame = new Runnable() {
		@Override
		public void run() {
			nextFrame();
		}
	};
	/**
	 * Index of the frame on screen; it survives pauses and detaches, so playback continues from
	 * where it stopped.
	 */
	private int _frame;

	public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context, Orientation orientation, BitmapUtils bitmapUtils,
			ActivityLifecycleService lifecycleService) {
		super(context);
		_overlay = overlay;
		_lifecycleService = lifecycleService;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, new Signal<IContent>());
		if (overlay.images != null) {
			for (Asset image : overlay.images) {
				Bitmap bitmap = BitmapFactory.decodeFile(image.uri.getPath());
				if (bitmap != null) {
					_frames.add(bitmap);
				}
			}
		}
		setScaleType(ScaleType.FIT_XY);
		if (!_frames.isEmpty()) {
			setImageBitmap(_frames.get(0));
		}
		_lifecycleDelegate.setReadyState(ReadyState.READY);
	}

	private void nextFrame() {
		// Wraps to the first frame, so with 3 frames index 2 becomes 0; the attach guard ensures
		// there are at least two frames whenever this runs.
		_frame = (_frame + 1) % _frames.size();
		setImageBitmap(_frames.get(_frame));
		start();
	}

	/** Shows the next frame after one frame's time. */
	private void start() {
		// Removing any pending post first keeps a single chain alive, so a resume while already
		// running does not double the frame rate.
		removeCallbacks(_nextFrame);
		// Integer division gives the period in milliseconds, so fps 24 gives 41; above 1000 fps
		// the result would be 0, so it is raised to 1.
		postDelayed(_nextFrame, Math.max(1, 1000 / _overlay.fps));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (_frames.size() > 1 && _overlay.fps > 0) {
			_lifecycleService.getActivityPausedSignal().add(_pauseHandler);
			_lifecycleService.getActivityResumedSignal().add(_resumeHandler);
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(_nextFrame);
		_lifecycleService.getActivityPausedSignal().remove(_pauseHandler);
		_lifecycleService.getActivityResumedSignal().remove(_resumeHandler);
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

	@Override
	public Overlay getData() {
		return _overlay;
	}
}
