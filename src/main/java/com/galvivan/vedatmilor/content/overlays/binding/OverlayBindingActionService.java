/*
 * Routes an overlay's link action to one of two places. performAction drops actions without a URI,
 * finds an activity and, if the action asks for it, shows a confirmation dialog before opening.
 * openLink then sends navto links to the shared FolioViewModel, which moves the reader, and hands
 * every other scheme to ExternalIntentHandler.
 */
package com.galvivan.vedatmilor.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.galvivan.vedatmilor.MainApplication;
import com.galvivan.vedatmilor.R;
import com.galvivan.vedatmilor.debug.log.DpsLog;
import com.galvivan.vedatmilor.debug.log.DpsLogCategory;
import com.galvivan.vedatmilor.foliomodel.OpenLinkAction;
import com.galvivan.vedatmilor.folioview.model.FolioViewModel;
import com.galvivan.vedatmilor.utils.ExternalIntentHandler;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Performs overlay actions: a navto://<articleId>#<anchor> link moves the reader, any other link opens outside. */
@Singleton
public class OverlayBindingActionService {
	static final String NAVTO_SCHEME = "navto";
	private final ExternalIntentHandler _externalIntentHandler;
	private final FolioViewModel _folioViewModel;

	@Inject
	public OverlayBindingActionService(ExternalIntentHandler externalIntentHandler, FolioViewModel folioViewModel) {
		_externalIntentHandler = externalIntentHandler;
		_folioViewModel = folioViewModel;
	}

	/** Opens the action's link; when it asks for confirmation, a dialog on the activity asks first. */
	public void performAction(Context context, final OpenLinkAction action) {
		// Guards openLink, which calls methods on the URI. The action is logged and dropped.
		if (action.uri == null) {
			DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayBindingActionService: action without a URI");
			return;
		}
		// A non-activity context, such as the application, falls back to MainApplication's current
		// activity, which may itself be null.
		Activity activity = context instanceof Activity ? (Activity) context : MainApplication.getCurrentActivity();
		// With no activity to host the dialog, the confirmation is skipped and the link opens at
		// once.
		if (action.requestNavigationConfirmation && activity != null) {
			new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.overlay_link_confirm, action.uri))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only for the OK button; cancel has a null listener, so it just
							// dismisses the dialog.
							openLink(action.uri);
						}
					})
					.setNegativeButton(android.R.string.cancel, null).show();
		}
		else {
			openLink(action.uri);
		}
	}

	private void openLink(Uri uri) {
		if (NAVTO_SCHEME.equalsIgnoreCase(uri.getScheme())) {
			if (!_folioViewModel.goToArticle(uri.getAuthority(), uri.getFragment())) {
				DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayBindingActionService: no article for %s", uri);
			}
		}
		else {
			_externalIntentHandler.openUri(uri);
		}
	}
}
