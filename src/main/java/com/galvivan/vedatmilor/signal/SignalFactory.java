package com.galvivan.vedatmilor.signal;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Creates signals for the injected classes. */
@Singleton
public class SignalFactory {
    @Inject
    public SignalFactory() {
    }

    public <T> Signal<T> createSignal() {
        return new Signal<T>();
    }
}
