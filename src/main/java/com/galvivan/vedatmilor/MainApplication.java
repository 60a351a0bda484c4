/*
 * Builds the app's dependency graph from MainModule, runs its static injections, initialises the
 * reader library and registers the activity lifecycle service so getCurrentActivity can report the
 * current activity.
 */
package com.galvivan.vedatmilor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.adobe.reader.ARApp;
import com.galvivan.vedatmilor.utils.ActivityLifecycleService;

import dagger.ObjectGraph;

/** Creates the object graph and starts the app's services. */
public class MainApplication extends Application
{
    public static final String VIEWER_VERSION = "1.0";

    private static MainApplication _instance;
    private ObjectGraph _applicationGraph;
    private ActivityLifecycleService _activityLifecycleService;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before the graph is built so getAppContext already answers for objects created
        // during onCreate; it and getCurrentActivity give usable results only after this method
        // has run.
        _instance = this;
        _applicationGraph = ObjectGraph.create(new MainModule(this));
        // ARApp.init wraps the injected bitmap pool, so the statics are injected first.
        _applicationGraph.injectStatics();
        ARApp.init(this);
        _activityLifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
        registerActivityLifecycleCallbacks(_activityLifecycleService);
    }

    public static Context getAppContext()
    {
        return _instance;
    }

    public static Activity getCurrentActivity()
    {
        return _instance._activityLifecycleService.getCurrentActivity();
    }

    public ObjectGraph getApplicationGraph()
    {
        return _applicationGraph;
    }
}
