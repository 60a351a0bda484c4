package com.galvivan.vedatmilor.signal;

import java.util.ArrayList;
import java.util.List;

/** A list of handlers that each dispatched value is handed to. */
public class Signal<T> {
    public interface Handler<T> {
        void onDispatch(T data);
    }

    private final List<Handler<T>> _handlers = new ArrayList<Handler<T>>();

    public synchronized void add(Handler<T> handler) {
        if (!_handlers.contains(handler)) {
            _handlers.add(handler);
        }
    }

    public synchronized void remove(Handler<T> handler) {
        _handlers.remove(handler);
    }

    public void dispatch(T data) {
        // A copy, so a handler may add or remove handlers while the signal dispatches.
        List<Handler<T>> handlers;
        synchronized (this) {
            handlers = new ArrayList<Handler<T>>(_handlers);
        }
        for (Handler<T> handler : handlers) {
            handler.onDispatch(data);
        }
    }
}
