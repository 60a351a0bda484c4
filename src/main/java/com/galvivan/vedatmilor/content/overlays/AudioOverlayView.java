/*
 * Shows a play or pause icon for an audio overlay and toggles playback through the shared
 * MediaPlaybackManager on click. Because the manager plays one URI at a time, the view learns of
 * any stop through the manager's stopped signal, reacts only to its own URI, cancels its
 * notification and refreshes the icon. While attached it stops its playback whenever an
 * activity-paused signal arrives, and detaching stops it too. It is READY from construction, since
 * nothing has to load.
 */
package com.galvivan.vedatmilor.content.overlays;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RemoteViews;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.content.MediaPlaybackManager;
import com.galvivan.vedatmilor.content.delegates.ContentLifecycleDelegate;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;
import com.galvivan.vedatmilor.content.delegates.IContentLifecycle.ReadyState;
import com.galvivan.vedatmilor.content.overlays.binding.OverlayBindingActionService;
import com.galvivan.vedatmilor.foliomodel.AudioOverlay;
import com.galvivan.vedatmilor.foliomodel.Overlay;
import com.galvivan.vedatmilor.image.BitmapFactory;
import com.galvivan.vedatmilor.model.Article;
import com.galvivan.vedatmilor.model.Orientation;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;
import com.galvivan.vedatmilor.utils.BitmapUtils;
import com.galvivan.vedatmilor.utils.MediaUtils;
import com.galvivan.vedatmilor.utils.concurrent.BackgroundExecutor;
import com.galvivan.vedatmilor.utils.concurrent.ThreadUtils;

/** A play/stop button for an audio overlay; a notification (tagged with the URI) shows while it plays. */
public class AudioOverlayView extends ImageButton implements IOverlayView, View.OnClickListener {
	/**
	 * Each audio notification uses this ID with the overlay's URI string as the tag, so each URI
	 * has its own notification slot and cancelling one leaves the others.
	 */
	static final int NOTIFICATION_ID = 1;
	static final String CHANNEL_ID = "audio";
	private final AudioOverlay _overlay;
	private final MediaPlaybackManager _mediaManager;
	private final ActivityLifecycleService _lifecycleService;
	private final ContentLifecycleDelegate _lifecycleDelegate;
	private final Signal.Handler<Uri> _stoppedHandler = new Signal.Handler<Uri>() {
		@Override
		public void onDispatch(Uri uri) {
			// The manager is shared by all audio overlays, so stops of other overlays' URIs arrive
			// here as well and are ignored; when another overlay starts playing, the stop of this
			// overlay's URI does arrive and clears its icon and notification.
			if (isOwnUri(uri)) {
				onStopped();
			}
		}
	};
	private final Signal.Handler<Activity> _pauseHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			// Reacts to a pause of any activity, not only the one showing this view.
			stop();
		}
	};

	public AudioOverlayView(Context context, Article article, AudioOverlay overlay, Orientation orientation, OverlayBindingActionService bindingService,
			BackgroundExecutor executor, ActivityLifecycleService lifecycleService, ThreadUtils threadUtils, MediaUtils mediaUtils,
			MediaPlaybackManager mediaManager, BitmapFactory bitmapFactory, BitmapUtils bitmapUtils, SignalFactory signalFactory) {
		super(context);
		_overlay = overlay;
		_mediaManager = mediaManager;
		_lifecycleService = lifecycleService;
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory.<IContent>createSignal());
		setOnClickListener(this);
		updateIcon();
		_lifecycleDelegate.setReadyState(ReadyState.READY);
	}

	private boolean isOwnUri(Uri uri) {
		return _overlay.uri != null && _overlay.uri.equals(uri);
	}

	@Override
	public void onClick(View view) {
		if (_overlay.uri == null) {
			return;
		}
		// A second tap on the same overlay stops it; a tap while another URI plays starts this
		// one, which stops the other through play.
		if (_mediaManager.isPlaying(_overlay.uri)) {
			stop();
		}
		else {
			_mediaManager.play(_overlay.uri);
			updateIcon();
			// play returns quietly when preparation fails, so the notification is shown only if
			// playback really started.
			if (_mediaManager.isPlaying(_overlay.uri)) {
				showNotification();
			}
		}
	}

	// The manager's stopped signal reaches _stoppedHandler, which cancels the notification.
	private void stop() {
		// Only this overlay's own playback is stopped, so detaching or pausing one audio view
		// leaves another overlay's sound playing.
		if (_overlay.uri != null && _mediaManager.isPlaying(_overlay.uri)) {
			_mediaManager.stop();
		}
	}

	private void onStopped() {
		notificationManager().cancel(_overlay.uri.toString(), NOTIFICATION_ID);
		updateIcon();
	}

	private void updateIcon() {
		boolean playing = _overlay.uri != null && _mediaManager.isPlaying(_overlay.uri);
		setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void showNotification() {
		Context context = getContext();
		OverlayFactory factory = ((MainApplication) context.getApplicationContext()).getApplicationGraph().get(OverlayFactory.class);
		// The title is formatted with the URI's last path segment.
		String title = context.getString(R.string.audio_notification_title, _overlay.uri.getLastPathSegment());
		RemoteViews views = factory.getViewForAudioNotification();
		views.setTextViewText(R.id.audio_notification_title, title);
		Notification notification = factory.getBuilderForAudioNotification(context).setSmallIcon(android.R.drawable.ic_media_play)
				.setContentTitle(title).setContent(views).setOngoing(true).getNotification();
		NotificationManager manager = notificationManager();
		// Creating a channel that already exists with the same values does not change it, so this
		// runs on every play.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.audio_notification_channel),
				NotificationManager.IMPORTANCE_LOW));
		// the compat builder predates channels: rebuild the notification on one so Android 8+ shows it
		manager.notify(_overlay.uri.toString(), NOTIFICATION_ID,
				Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		_mediaManager.getStoppedSignal().add(_stoppedHandler);
		_lifecycleService.getActivityPausedSignal().add(_pauseHandler);
		// The view was not listening while detached, so the icon is refreshed from the manager's
		// current state.
		updateIcon();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping before the stopped handler is removed lets its dispatch still reach this view,
		// which cancels the notification and resets the icon.
		stop();
		_mediaManager.getStoppedSignal().remove(_stoppedHandler);
		_lifecycleService.getActivityPausedSignal().remove(_pauseHandler);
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
