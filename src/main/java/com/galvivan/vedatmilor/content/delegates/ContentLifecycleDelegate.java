/*
 * Stores a content's ready state, starting at NOT_READY, and fires its ready signal with the
 * owning content each time setReadyState changes the state; handlers read the new state back
 * through getReadyState.
 */
package com.galvivan.vedatmilor.content.delegates;

import com.galvivan.vedatmilor.content.IContent;
import com.galvivan.vedatmilor.signal.Signal;

/** Holds a content's ready state and dispatches the content when the state changes. */
public class ContentLifecycleDelegate implements IContentLifecycle {
    private final IContent _content;
    private final Signal<IContent> _readySignal;
    private ReadyState _readyState = ReadyState.NOT_READY;

    public ContentLifecycleDelegate(final IContent content, final Signal<IContent> readySignal) {
        _content = content;
        _readySignal = readySignal;
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    public void setReadyState(final ReadyState readyState) {
        // Setting the same state again fires nothing, and a handler added after a change does not
        // hear about it.
        if (_readyState != readyState) {
            _readyState = readyState;
            _readySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(final Signal.Handler<IContent> handler) {
        _readySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(final Signal.Handler<IContent> handler) {
        _readySignal.remove(handler);
    }
}
