// STAND-IN for the publisher's sign-in (entitlement) server, which no machine here can reach.
// It accepts any non-empty user name and password and issues a fresh random token.
package com.galvivan.vedatmilor.entitlement;

import java.util.UUID;

public final class EntitlementServer {
    private EntitlementServer() {
    }

    /** A fresh token for a non-empty user and password, else null. */
    public static String signIn(String user, String password) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return null;
        }
        return UUID.randomUUID().toString();
    }
}
