/*
 * Holds at most one MediaPlayer at a time: play stops whatever is playing, prepares a new player
 * synchronously from the URI's path and starts it, and stop, called directly or on completion,
 * releases the player and dispatches the URI that was playing. Views sharing this singleton tell
 * their own playback apart by that URI.
 */
package com.galvivan.vedatmilor.content;

import android.media.MediaPlayer;
import android.net.Uri;

import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Plays one audio URI at a time; the stopped signal carries the URI that stopped. */
@Singleton
public class MediaPlaybackManager {
    private final Signal<Uri> _stoppedSignal;
    private MediaPlayer _player;
    private Uri _uri;

    @Inject
    public MediaPlaybackManager(final SignalFactory signalFactory) {
        _stoppedSignal = signalFactory.createSignal();
    }

    public void play(final Uri uri) {
        // Stopping first dispatches the stopped signal for the previous URI before the new one
        // starts.
        stop();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(uri.getPath());
            player.prepare();
        } catch (Exception e) {
            DpsLog.w(DpsLogCategory.OVERLAYS, e, "MediaPlaybackManager: cannot play %s", uri);
            player.release();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                // Ignores a completion from a player that has already been replaced.
                if (mp == _player) stop();
            }
        });
        _player = player;
        _uri = uri;
        player.start();
    }

    public void stop() {
        if (null == _player) return;
        // Captured before the fields are cleared; they are cleared before the dispatch, so
        // handlers that call isPlaying see nothing playing.
        final Uri uri = _uri;
        try {
            _player.stop();
        } catch (IllegalStateException e) {
            DpsLog.w(DpsLogCategory.OVERLAYS, e, "MediaPlaybackManager: stop failed");
        }
        _player.release();
        _player = null;
        _uri = null;
        _stoppedSignal.dispatch(uri);
    }

    public boolean isPlaying(final Uri uri) {
        return null != _player && null != uri && uri.equals(_uri);
    }

    public Signal<Uri> getStoppedSignal() {
        return _stoppedSignal;
    }
}
