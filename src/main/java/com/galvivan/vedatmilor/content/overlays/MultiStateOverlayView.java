/*
 * Holds one full-size StateView per state of a multi-state overlay and makes only the current one
 * visible. The index is read from the data store when the view is built and written back on every
 * change, so a rebuilt view reopens on the same state. The view's readiness mirrors the visible
 * state, because each StateView reports changes to onDispatch. With auto-play, a positive delay
 * and more than one state, an attached view steps through the states on a posted task that stops
 * on activity pause or detach and restarts on resume.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivan.vedatmilor.analytics.overlays.OverlayTracker;
import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.content.overlays.binding.OverlayBindingActionService;
import com.galvivan.vedatmilor.foliomodel.MultiStateOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/** Shows one state of a multi-state overlay at a time; the index is kept in the data store under the overlay id. */
public class MultiStateOverlayView extends FrameLayout implements IOverlayView, Signal.Handler<IContent> {
	/** Builds the task that advances an auto-playing slideshow and schedules itself again. */
	public static class PlaySlideshowTaskFactory {
		public Runnable createTask(final MultiStateOverlayView view) {
			return new Runnable() {
				@Override
				public void run() {
					// A task that stopSlideshow has discarded, or that a newer task has replaced,
					// no longer matches here and ends without advancing or reposting.
					if (view._slideshowTask == this) {
						// showState wraps the index, so the slideshow loops from the last state
						// back to the first.
						view.showState(view._index + 1);
						view.postDelayed(this, view._overlay.delay);
					}
				}
			};
		}
	}

	private final MultiStateOverlay _overlay;
	private final IOverlayDataStore _store;
	private final ActivityLifecycleService _lifecycleService;
	private final PlaySlideshowTaskFactory _taskFactory;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final OverlayTracker _tracker;
	private final List<StateView> _stateViews = new ArrayList<StateView>();
	private final Signal.Handler<Activity> _pauseHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			stopSlideshow();
		}
	};
	private final Signal.Handler<Activity> _resumeHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			startSlideshow();
		}
	};
	/**
	 * Non-null only while a slideshow is scheduled; startSlideshow and stopSlideshow keep it in
	 * step with the posted runnable.
	 */
	private Runnable _slideshowTask;
	private int _index;

	public MultiStateOverlayView(Article article, MultiStateOverlay overlay, IOverlayDataStore store, Context context, Orientation orientation,
			OverlayFactory factory, ActivityLifecycleService lifecycleService, PlaySlideshowTaskFactory taskFactory, SignalFactory signalFactory,
			ThreadUtils threadUtils, OverlayBindingActionService bindingService) {
		super(context);
		_overlay = overlay;
		_store = store;
		_lifecycleService = lifecycleService;
		_taskFactory = taskFactory;
		_tracker = new OverlayTracker(overlay, null);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		for (MultiStateOverlay.State state : overlay.states) {
			StateView view = factory.createStateView(context, article, state, store, orientation, _tracker);
			_stateViews.add(view);
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			view.getLifecycleDelegate().addReadyToDisplayHandler(this);
		}
		// Only an Integer counts as a saved index; a missing value or one of another type starts
		// at state 0.
		Object index = store.getData(overlay.id);
		showState(index instanceof Integer ? (Integer) index : 0);
	}

	public OverlayTracker getTracker() {
		return _tracker;
	}

	/** Shows the state at index (wrapping around) and records it in the data store. */
	void showState(int index) {
		int count = _stateViews.size();
		if (count == 0) {
			_lifecycleDelegate.setReadyState(ReadyState.READY);
			return;
		}
		// Wraps any int into range, negative ones included, so with 3 states -1 gives 2 and 4
		// gives 1.
		_index = (index % count + count) % count;
		_store.setData(_overlay.id, _index);
		for (int i = 0; i < count; i++) {
			// INVISIBLE rather than GONE keeps the hidden states laid out at full size.
			_stateViews.get(i).setVisibility(i == _index ? View.VISIBLE : View.INVISIBLE);
		}
		onDispatch(null);
	}

	/** Follows the ready state of the shown state. */
	@Override
	public void onDispatch(IContent content) {
		// A change in any state arrives here, but only the shown state's ready state is copied;
		// showState calls this after switching so that readiness follows the new state.
		_lifecycleDelegate.setReadyState(_stateViews.get(_index).getLifecycleDelegate().getReadyState());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (_overlay.autoPlay && _overlay.delay > 0 && _stateViews.size() > 1) {
			_lifecycleService.getActivityPausedSignal().add(_pauseHandler);
			_lifecycleService.getActivityResumedSignal().add(_resumeHandler);
			startSlideshow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		_lifecycleService.getActivityPausedSignal().remove(_pauseHandler);
		_lifecycleService.getActivityResumedSignal().remove(_resumeHandler);
		stopSlideshow();
		super.onDetachedFromWindow();
	}

	private void startSlideshow() {
		// Does nothing when a task is already scheduled, so a resume during playback cannot start
		// a second chain; the first advance comes one delay after starting.
		if (_slideshowTask == null) {
			_slideshowTask = _taskFactory.createTask(this);
			postDelayed(_slideshowTask, _overlay.delay);
		}
	}

	private void stopSlideshow() {
		if (_slideshowTask != null) {
			removeCallbacks(_slideshowTask);
			_slideshowTask = null;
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
