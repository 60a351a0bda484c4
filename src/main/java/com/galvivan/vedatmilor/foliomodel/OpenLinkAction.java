/*
 * A link to open, with flags for confirmation and in-application opening. All its fields are
 * final. A null uri makes OverlayBindingActionService.performAction log the action and do nothing.
 */
package com.galvivan.vedatmilor.foliomodel;

import android.net.Uri;

/** Opens a URI, optionally after the reader confirms. */
public class OpenLinkAction {
    public final Uri uri;
    public final boolean requestNavigationConfirmation;
    public final boolean openInApplication;

    public OpenLinkAction(Uri uri, boolean requestNavigationConfirmation, boolean openInApplication) {
        this.uri = uri;
        this.requestNavigationConfirmation = requestNavigationConfirmation;
        this.openInApplication = openInApplication;
    }
}
