/*
 * Static logging helpers: each formats its message with String.format and logs it with the
 * category's enum name as the tag. For example, w(OVERLAYS, "no article for %s", uri) logs a
 * warning tagged "OVERLAYS". The private constructor prevents instances.
 */
package com.galvivan.vedatmilor.debug.log;

import android.util.Log;

/** Formatted logging to android.util.Log, tagged with the category. */
public final class DpsLog {
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        // The formatting runs before Log is called, so a format that does not match its arguments
        // throws here.
        Log.v(category.name(), String.format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), String.format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), String.format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), String.format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), String.format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // String.valueOf logs a null message as the text "null".
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }
}
