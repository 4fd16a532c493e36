/*
 * Holds no state: the constructor only rejects a null Application and keeps no reference to it.
 */
package app.init;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppBootstrap {
    public AppBootstrap(@NotNull Application application) {
        if (application == null) {
            Intrinsics.throwNpe("application");
            throw null;
        }
    }

    // Intentionally empty.
    public final void init() {
    }
}
