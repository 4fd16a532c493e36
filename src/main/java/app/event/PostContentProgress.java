/*
 * Immutable event that carries an upload or post progress value. Equality and hashCode depend only
 * on that value, so two events with the same progress compare equal.
 */
package app.event;

import androidx.annotation.IntRange;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostContentProgress {
    public final int progress;

    /**
     * IntRange only informs static analysis. The constructor stores any int, so -1 or 150 would
     * pass through unchanged.
     */
    public PostContentProgress(@IntRange(from = 0, to = 100) int progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PostContentProgress) {
                PostContentProgress postContentProgress = (PostContentProgress) o;
                if (progress == postContentProgress.progress) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return progress;
    }

    @Override
    @NotNull
    public String toString() {
        return "PostContentProgress(progress=" + progress + ")";
    }
}
