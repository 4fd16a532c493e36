/*
 * Writes debug messages to Logcat only while the static enabled flag is set. The flag starts
 * false, so nothing is logged until setEnabled turns it on.
 */
package app.base.util;

import android.util.Log;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static boolean enabled;

    // Bit 1 of defaultsMask defaults enabled to false, bit 2 defaults the tag
    public static void setEnabledWithDefaults(Logger logger, boolean enabled, String tag, int defaultsMask) {
        // A mask of 3 replaces both arguments, so logging is disabled under the default tag. A
        // mask of 0 uses both arguments as given.
        logger.setEnabled((defaultsMask & 1) != 0 ? false : enabled, (defaultsMask & 2) != 0 ? "pf-spade-proj" : tag);
    }

    public final void setEnabled(boolean enabled, @NotNull String tag) {
        if (tag != null) {
            Logger.enabled = enabled;
        } else {
            Intrinsics.throwNpe("tag");
            throw null;
        }
    }

    @JvmStatic
    public static final void log(@NotNull String tag, @Nullable Object message) {
        if (tag == null) {
            Intrinsics.throwNpe("tag");
            throw null;
        } else if (enabled) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            Log.d(tag, String.valueOf(message));
        }
    }
}
