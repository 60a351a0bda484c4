package com.galvivan.vedatmilor.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Injected into the overlay views; none of them calls a member yet. */
@Singleton
public class MediaUtils {
    @Inject
    public MediaUtils() {
    }
}
