/*
 * Follows activity lifecycle callbacks from the Application and passes them to listeners. A resume
 * records the activity as current and then dispatches it on the resumed signal. A pause only
 * dispatches on the paused signal. A destroy clears the current activity only when it is the one
 * held. The other callbacks do nothing. Listeners subscribe through the two signal getters, and
 * callbacks arrive only once the service is registered with the Application.
 */
package com.galvivan.vedatmilor.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Keeps the resumed activity and signals when an activity pauses or resumes. */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {
    private final Signal<Activity> _activityPausedSignal;
    private final Signal<Activity> _activityResumedSignal;
    /**
     * The last resumed activity. It stays set through pause and stop, so it can be an activity
     * that is no longer in front.
     */
    private Activity _currentActivity;

    @Inject
    public ActivityLifecycleService(SignalFactory signalFactory) {
        _activityPausedSignal = signalFactory.createSignal();
        _activityResumedSignal = signalFactory.createSignal();
    }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    public Signal<Activity> getActivityPausedSignal() {
        return _activityPausedSignal;
    }

    public Signal<Activity> getActivityResumedSignal() {
        return _activityResumedSignal;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before dispatching, so a handler that calls getCurrentActivity sees the activity
        // that just resumed.
        _currentActivity = activity;
        _activityResumedSignal.dispatch(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause leaves _currentActivity unchanged.
        _activityPausedSignal.dispatch(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity because the next activity can resume before the previous one is
        // destroyed; that late destroy must not clear the newer reference.
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
