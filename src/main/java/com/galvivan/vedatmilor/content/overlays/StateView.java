/*
 * Lays out the overlays of one multi-state state and combines their readiness. For each overlay,
 * the constructor asks the factory for a view, places it at its bounds for the orientation, puts
 * any button or multi-state tracker under the parent tracker, and subscribes to the child's ready
 * state. onDispatch recomputes the combined state on every child change, and once at the end of
 * construction.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivan.vedatmilor.analytics.overlays.OverlayTracker;
import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.foliomodel.MultiStateOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.folioview.controller.FolioViewUtils;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/** The overlays of one multi-state state, placed at their bounds (relative to the multi-state overlay). */
public class StateView extends FrameLayout implements IContent, Signal.Handler<IContent> {
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final List<IOverlayView> _children = new ArrayList<IOverlayView>();

	public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore store, Orientation orientation,
			OverlayFactory factory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils, OverlayTracker parentTracker,
			SignalFactory signalFactory) {
		super(context);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		for (Overlay overlay : state.overlays) {
			Rect bounds = folioViewUtils.getBounds(overlay, orientation);
			// Overlays with no bounds for this orientation, or that the factory cannot build, are
			// left out of the state entirely, including its readiness.
			IOverlayView view = bounds == null ? null : factory.contentForOverlay(context, article, overlay, store, orientation);
			if (view == null) {
				continue;
			}
			OverlayTracker tracker = view instanceof ButtonOverlayView ? ((ButtonOverlayView) view).getTracker()
					: view instanceof MultiStateOverlayView ? ((MultiStateOverlayView) view).getTracker() : null;
			if (tracker != null) {
				tracker.setParent(parentTracker);
			}
			// The bounds give the size, and their top-left corner becomes the margins that place
			// the child within this frame.
			LayoutParams params = new LayoutParams(bounds.width(), bounds.height());
			params.leftMargin = bounds.left;
			params.topMargin = bounds.top;
			addView(view.getView(), params);
			_children.add(view);
			view.getLifecycleDelegate().addReadyToDisplayHandler(this);
		}
		// Sets the initial state; a state with no overlays is READY.
		onDispatch(null);
	}

	/** The state is as ready as its least ready overlay. */
	@Override
	public void onDispatch(IContent content) {
		ReadyState ready = ReadyState.READY;
		for (IOverlayView child : _children) {
			ReadyState childState = child.getLifecycleDelegate().getReadyState();
			// Keeps the child state with the lowest ordinal, so the declaration order of the
			// ReadyState constants decides which state counts as less ready.
			if (childState.ordinal() < ready.ordinal()) {
				ready = childState;
			}
		}
		_lifecycleDelegate.setReadyState(ready);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}

	@Override
	public View getView() {
		return this;
	}
}
