package com.galvivan.vedatmilor.auth;

import com.galvivan.vedatmilor.signal.Signal;

/** Tells whether a user is signed in, and signals each change. */
public interface AuthenticationProvider {
    boolean isAuthenticated();

    Signal<Boolean> getAuthenticationChangedSignal();
}
