/*
 * Serializes objects to JSON with Gson.
 */
package app.base.util;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GsonUtils {
    public static final GsonUtils INSTANCE = new GsonUtils();
    public static Gson gson;

    @NotNull
    public final Gson getGson() {
        // Uses the static gson when it is set. Otherwise it builds a new Gson on each call without
        // storing it.
        Gson instance = gson;
        return instance != null ? instance : new Gson();
    }

    @Nullable
    public final <T> String toJson(@Nullable T object) {
        if (object == null) {
            return null;
        }
        return getGson().toJson(object);
    }
}
