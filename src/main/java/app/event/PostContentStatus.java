/*
 * Immutable event that carries an integer status code. Equality compares only that code, and no
 * set of valid codes is checked here.
 */
package app.event;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostContentStatus {
    public final int status;

    public PostContentStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof PostContentStatus) {
                PostContentStatus postContentStatus = (PostContentStatus) o;
                if (status == postContentStatus.status) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The status itself serves as the hash, so equal statuses always hash alike.
        return status;
    }

    @Override
    @NotNull
    public String toString() {
        return "PostContentStatus(status=" + status + ")";
    }
}
