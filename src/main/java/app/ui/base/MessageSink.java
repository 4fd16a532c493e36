/*
 * Shows a message either for a given duration or with a success flag.
 */
package app.ui.base;

import org.jetbrains.annotations.NotNull;

public interface MessageSink {

    void showMessage(@NotNull String msg, int duration);

    void showMessage(@NotNull String msg, boolean success);
}
