package com.galvivan.vedatmilor.content.delegates;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.signal.Signal;

/** The ready state of a piece of content, and a signal fired when it changes. */
public interface IContentLifecycle {
    enum ReadyState { NOT_READY, PREVIEW, READY }

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
