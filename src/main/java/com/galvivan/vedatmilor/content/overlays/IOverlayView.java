package com.galvivan.vedatmilor.content.overlays;

import android.view.View;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.foliomodel.Overlay;

/** The content built for one overlay of an article. */
public interface IOverlayView extends IContent {
	View getView();

	Overlay getData();
}
