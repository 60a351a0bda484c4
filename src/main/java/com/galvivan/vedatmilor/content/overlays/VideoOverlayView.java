/*
 * Plays a video overlay's URI in a VideoView with a media controller and keeps the playback
 * position in the view model. Readiness starts at PREVIEW and becomes READY when the player is
 * prepared or reports an error. Preparation seeks to the position stored in the model. While the
 * view is attached, an activity pause pauses playback and saves the position; detaching
 * unsubscribes and then does the same.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.content.overlays.binding.OverlayBindingActionService;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.folioview.model.VideoOverlayViewModel;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;

/** A video overlay; its position is kept in its VideoOverlayViewModel when it pauses or goes away. */
public class VideoOverlayView extends VideoView implements IOverlayView {
	private final VideoOverlayViewModel _model;
	private final ActivityLifecycleService _lifecycleService;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final Signal.Handler<Activity> _pauseHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			pauseAndKeepPosition();
		}
	};
	/**
	 * Set only by the prepared listener; until then, pausing saves no position.
	 */
	private boolean _prepared;

	public VideoOverlayView(Context context, Article article, VideoOverlayViewModel model, Orientation orientation,
			OverlayBindingActionService bindingService, ActivityLifecycleService lifecycleService, SignalFactory signalFactory) {
		super(context);
		_model = model;
		_lifecycleService = lifecycleService;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		// the surface can be shown at once; READY once the video is prepared
		_lifecycleDelegate.setReadyState(ReadyState.PREVIEW);
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				_prepared = true;
				// Restores the position held in the model, for example one saved by an earlier
				// pause or detach.
				seekTo(_model.getPosition());
				_lifecycleDelegate.setReadyState(ReadyState.READY);
			}
		});
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				DpsLog.w(DpsLogCategory.OVERLAYS, "VideoOverlayView error %d/%d on %s", what, extra, _model.getOverlay().uri);
				// An error still ends in READY, so anything waiting on this view's readiness is
				// not held back by a video that cannot play.
				_lifecycleDelegate.setReadyState(ReadyState.READY);
				// Returning true marks the error as handled, so VideoView neither shows its own
				// error dialog nor calls a completion listener.
				return true;
			}
		});
		setMediaController(new MediaController(context));
		setVideoURI(model.getOverlay().uri);
	}

	private void pauseAndKeepPosition() {
		if (_prepared) {
			// Skipped before preparation, so an unprepared player leaves the saved position
			// untouched.
			_model.setPosition(getCurrentPosition());
		}
		pause();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		_lifecycleService.getActivityPausedSignal().add(_pauseHandler);
	}

	@Override
	protected void onDetachedFromWindow() {
		_lifecycleService.getActivityPausedSignal().remove(_pauseHandler);
		pauseAndKeepPosition();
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
		return _model.getOverlay();
	}
}
