/*
 * Keeps the signed-in user name and token under the instance lock. signIn gets a token from
 * EntitlementServer, stores the pair and then fires two signals. isAuthenticated and the getters
 * read the stored pair.
 */
package com.galvivan.vedatmilor.entitlement;

import com.galvivan.vedatmilor.auth.AuthenticationProvider;
import com.galvivan.vedatmilor.signal.Signal;
import com.galvivan.vedatmilor.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The signed-in user and the token the sign-in server issued. */
@Singleton
public class EntitlementService implements AuthenticationProvider {
    private final Signal<Boolean> _authenticationChangedSignal;
    private final Signal<String> _tokenChangedSignal;
    private String _userName;
    private String _token;

    @Inject
    public EntitlementService(SignalFactory signalFactory) {
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
    }

    /** Returns true when the server accepted the credentials; a refusal keeps the current user. */
    public boolean signIn(String user, String password) {
        // The server call runs outside the lock, so readers are not blocked while it waits. A null
        // token means refusal.
        String token = EntitlementServer.signIn(user, password);
        if (token == null) {
            return false;
        }
        // Both fields change under one lock, so no reader sees the new user with the old token.
        synchronized (this) {
            _userName = user;
            _token = token;
        }
        // Dispatched after the lock is released: the token first, then true. Authentication
        // listeners can therefore already read the new token.
        _tokenChangedSignal.dispatch(token);
        _authenticationChangedSignal.dispatch(true);
        return true;
    }

    @Override
    public synchronized boolean isAuthenticated() {
        // Authentication means a token is stored, and no method shown here clears it.
        return _token != null;
    }

    public synchronized String getToken() {
        return _token;
    }

    public synchronized String getUserName() {
        return _userName;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }
}
