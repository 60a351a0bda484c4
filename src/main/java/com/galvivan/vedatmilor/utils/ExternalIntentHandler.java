/*
 * Wraps each URI in an ACTION_VIEW intent. canHandleUri asks the package manager whether any
 * activity resolves it, and openUri starts that activity.
 */
package com.galvivan.vedatmilor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Opens URIs in the activities of other applications. */
@Singleton
public class ExternalIntentHandler {
    private final Context _context;

    @Inject
    public ExternalIntentHandler(Context context) {
        _context = context;
    }

    public boolean canHandleUri(Uri uri) {
        return intentFor(uri).resolveActivity(_context.getPackageManager()) != null;
    }

    public void openUri(Uri uri) {
        // NEW_TASK lets the start succeed when the injected Context is not an activity.
        _context.startActivity(intentFor(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Intent intentFor(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
