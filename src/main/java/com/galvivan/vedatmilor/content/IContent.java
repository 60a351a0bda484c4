package com.galvivan.vedatmilor.content;

import android.view.View;

import com.galvivan.vedatmilor.content.delegates.IContentLifecycle;

/** A displayable piece of content with a ready-state lifecycle. */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();

    View getView();
}
