package app.text;

import android.text.TextUtils;

import java.io.File;

/**
 * Small text and path helpers.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    /** Starts a builder with the given text. */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** Whether a file exists at the path. */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
